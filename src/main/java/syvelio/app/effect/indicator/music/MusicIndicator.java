/*
 * Draws three bars whose heights follow a sine of the uptime clock. It redraws itself about every
 * 50 ms while visible and attached, so no animator or timer has to be started or stopped.
 */
package syvelio.app.effect.indicator.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "playing" mark of a live room: a few bars that bounce up and down while the view is shown.
 */
public class MusicIndicator extends View
{
    private static final int BAR_COUNT = 3;

    private static final long PERIOD_MS = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MusicIndicator(Context context)
    {
        this(context, null);
    }

    public MusicIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    private int[] barColors;

    public void setBarColor(int color)
    {
        barColors = null;
        paint.setColor(color);
        invalidate();
    }

    /** One colour per bar (repeated when there are fewer colours than bars). */
    public void setBarColor(int[] colors)
    {
        barColors = colors == null || colors.length == 0 ? null : colors;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (12 * d), widthMeasureSpec), resolveSize((int) (12 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float w = getWidth(), h = getHeight();
        // Seven equal slots: the bars fill slots 1, 3 and 5, with gaps between them and at both
        // ends; e.g. 12px wide gives slots of about 1.71px.
        float gap = w / (BAR_COUNT * 2 + 1);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < BAR_COUNT; i++)
        {
            // Each bar is shifted a third of the period so they peak at different times; a level
            // from 0.3 to 1.0 keeps every bar at least 30% of the height.
            double phase = ((t + i * PERIOD_MS / BAR_COUNT) % PERIOD_MS) / (double) PERIOD_MS;
            float level = (float) (0.3 + 0.7 * Math.abs(Math.sin(phase * Math.PI)));
            float left = gap + i * 2 * gap;
            if (barColors != null)
                paint.setColor(barColors[i % barColors.length]);
            canvas.drawRect(left, h * (1 - level), left + gap, h, paint);
        }
        // The redraw chain ends once the view is hidden or detached; only another invalidate, such
        // as from a colour setter, starts it again.
        if (getVisibility() == VISIBLE && isAttachedToWindow())
            postInvalidateDelayed(50);
    }
}
