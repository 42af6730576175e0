/*
 * Fades a row of ColorAlphaSpans in as one group: each added span starts at alpha range times 255,
 * and setAlpha spreads one progress value across them in the order they were added.
 */
package app.richtext.style;

import java.util.ArrayList;

public class AlphaSpanGroup
{

    private final float range;
    private final ArrayList<ColorAlphaSpan> spans;

    public AlphaSpanGroup(float range)
    {
        this.range = range;
        this.spans = new ArrayList<>();
    }

    public void addSpan(ColorAlphaSpan span)
    {
        span.setAlpha((int) (range * 255));
        spans.add(span);
    }

    public float getRange()
    {
        return range;
    }

    /**
     * Fills spans front to back; for example, four spans at alpha 0.625 give 2.5 units, so two get
     * 255, the third (int)(0.5 * 255) = 127, and the last 0.
     */
    public void setAlpha(float alpha)
    {
        // 总数
        int count = spans.size();
        // 总的进度
        float totalProgress = 1.0f * count * alpha;
        // 逐个遍历
        for (int index = 0; index < count; index++)
        {
            ColorAlphaSpan span = spans.get(index);
            if (totalProgress >= 1)
            {
                span.setAlpha(255);
                totalProgress = totalProgress - 1.0f;
            }
            else
            {
                span.setAlpha((int) (totalProgress * 255));
                totalProgress = 0f;
            }
        }
    }

}
