/*
 * One repeating animator moves a shared progress from 0 to 1, and onDraw paints rippleCount filled
 * circles whose phases are spread evenly over that cycle. As a result, a new ring starts at the
 * centre while older ones are still growing. Nothing is drawn unless the animator runs, and
 * detaching stops it.
 */
package syvelio.app.effect.ripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Water ripples around the record button: rings that grow from the centre to the view's edge and
 * fade while they grow. startRipple() sets them going, stopRipple() clears them; colour and number
 * of rings can change at any time.
 */
public class ShapeRipple extends View
{
    private static final long DURATION = 1500L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int rippleColor = Color.parseColor("#FF7B8C");

    private int rippleCount = 3;

    private ValueAnimator animator;

    private float progress;

    public ShapeRipple(Context context)
    {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public ShapeRipple(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public ShapeRipple(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRippleColor(int color)
    {
        rippleColor = color;
        invalidate();
    }

    public int getRippleColor()
    {
        return rippleColor;
    }

    /**
     * 同时出现的波纹个数（至少1个）
     */
    public void setRippleCount(int count)
    {
        // The next frame spaces the rings evenly for the new count.
        rippleCount = Math.max(1, count);
        invalidate();
    }

    public int getRippleCount()
    {
        return rippleCount;
    }

    public boolean isRippleRunning()
    {
        return animator != null && animator.isRunning();
    }

    public void startRipple()
    {
        // A running animator is kept, so repeated calls neither stack listeners nor reset the
        // phase.
        if (isRippleRunning())
            return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing keeps the gaps between rings constant, and the infinite repeat wraps
        // progress back to 0 every 1500 ms.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRipple()
    {
        if (animator != null)
        {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        // Erases the rings, since onDraw returns early once the animator is gone.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (!isRippleRunning())
            return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Using the shorter half-side keeps the rings inside a non-square view.
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < rippleCount; i++)
        {
            // Ring i is offset by i/rippleCount; e.g. 3 rings at progress 0.5 have phases 0.5,
            // 0.833 and 0.167.
            float p = (progress + (float) i / rippleCount) % 1f;
            // Fades as the ring grows; e.g. at phase 0.5 an alpha of 255 becomes 127, and it
            // reaches 0 at the edge.
            int alpha = (int) (Color.alpha(rippleColor) * (1f - p));
            paint.setColor(Color.argb(alpha, Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor)));
            canvas.drawCircle(cx, cy, maxRadius * p, paint);
        }
    }
}
