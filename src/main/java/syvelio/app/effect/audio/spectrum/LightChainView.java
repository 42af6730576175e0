/*
 * Draws a volume meter of evenly spaced bars, each unitWidth wide and followed by a gap of the
 * same width. setLevel sets how many bars, counted from the starting edge, take the turn-on
 * colour. Every setter stores its value and invalidates. onDraw works out the bar count again from
 * the current width on every pass, so the meter follows layout changes without keeping any count
 * of its own.
 */
package syvelio.app.effect.audio.spectrum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A volume meter: a row of thin bars, of which the first "level" are lit (turn-on colour) and the
 * rest dark (turn-off colour). The bars light from the left edge (direction 1) or from the right
 * edge (direction 2), so two chains beside a button grow outward from it. A level above the number
 * of bars lights them all.
 */
public class LightChainView extends View
{
    public static final int DIRECTION_LEFT_TO_RIGHT = 1;

    public static final int DIRECTION_RIGHT_TO_LEFT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int direction = DIRECTION_LEFT_TO_RIGHT;

    private int level = 0;

    private int turnOnColor = Color.parseColor("#8671FF");

    private int turnOffColor = Color.parseColor("#D8D8D8");

    // 单个光条的宽度（像素），光条之间的间距与之相同
    private float unitWidth;

    public LightChainView(Context context)
    {
        super(context);
        init();
    }

    public LightChainView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LightChainView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化：默认光条宽度3dp，全部熄灭
     */
    public void init()
    {
        // Because init is public, a later call also puts the bar width back to 3dp and drops any
        // width set through setUnitWidthDP.
        unitWidth = 3 * getResources().getDisplayMetrics().density;
        level = 0;
        invalidate();
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
        invalidate();
    }

    public void setLevel(int level)
    {
        // A negative level becomes 0, which turns every bar off; nothing limits the upper end.
        this.level = Math.max(0, level);
        invalidate();
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * 全部熄灭
     */
    public void reset()
    {
        setLevel(0);
    }

    public void setTurnOnColor(int turnOnColor)
    {
        this.turnOnColor = turnOnColor;
        invalidate();
    }

    public void setTurnOffColor(int turnOffColor)
    {
        this.turnOffColor = turnOffColor;
        invalidate();
    }

    public void setUnitWidthDP(int dp)
    {
        // Never below 1px, so a dp of 0 still leaves a bar count that can be computed.
        this.unitWidth = Math.max(1f, dp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /**
     * 光条的个数
     */
    public int getUnitCount()
    {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each bar needs its own width plus one gap, but the last bar has no gap after it, hence
        // the added unitWidth. For example, with unitWidth 3 and width 20: (20+3)/6 gives 3 bars,
        // which fill 15px.
        return width <= 0 ? 0 : (int) ((width + unitWidth) / (unitWidth * 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Under wrap_content the height is 24dp; resolveSize keeps an exact height from the parent
        // and shrinks to an at-most limit.
        int defaultHeight = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int count = getUnitCount();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        for (int i = 0; i < count; i++)
        {
            paint.setColor(i < level ? turnOnColor : turnOffColor);
            // From the right, bar 0 starts one unitWidth before the right edge and ends on it;
            // later bars step left by two widths. Any direction other than 2 draws from the left.
            float start = direction == DIRECTION_RIGHT_TO_LEFT
                    ? right - (i * 2 + 1) * unitWidth
                    : left + i * 2 * unitWidth;
            canvas.drawRect(start, top, start + unitWidth, bottom, paint);
        }
    }
}
