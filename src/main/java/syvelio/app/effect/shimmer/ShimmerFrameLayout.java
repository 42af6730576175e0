/*
 * An animator moves a band centre from past the left edge to past the right edge. dispatchDraw
 * paints the children into an offscreen layer, then draws a white gradient rectangle over them
 * with SRC_ATOP. stopShimmer and detaching cancel the animator, and without one the children draw
 * plainly.
 */
package syvelio.app.effect.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose children are swept by a band of light from left to right while the shimmer runs
 * (startShimmer / stopShimmer). The band is a translucent white gradient drawn over the children
 * only where they have drawn something.
 */
public class ShimmerFrameLayout extends FrameLayout
{
    // 一次扫光的时长，毫秒
    private static final long DURATION = 1200;

    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator animator;

    // 光带中心所在位置，0到1之间为控件宽度内
    private float progress = -1f;

    public ShimmerFrameLayout(Context context)
    {
        super(context);
        init();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setWillNotDraw(false);
        // SRC_ATOP keeps the destination's alpha, which is why the children must first be drawn
        // into their own layer.
        shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * 开始扫光（已在扫光时不重复开始）
     */
    public void startShimmer()
    {
        if (isShimmerStarted())
            return;
        // Starting at -0.5 puts the band's right end at -0.25 of the width, so it enters from
        // fully off screen and leaves the same way at 1.5.
        animator = ValueAnimator.ofFloat(-0.5f, 1.5f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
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

    /**
     * 停止扫光
     */
    public void stopShimmer()
    {
        if (animator != null)
        {
            animator.cancel();
            animator = null;
        }
        progress = -1f;
        invalidate();
    }

    public boolean isShimmerStarted()
    {
        return animator != null && animator.isStarted();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // With no animator, or before layout gives a size, the children draw directly and no layer
        // is made.
        if (animator == null || getWidth() <= 0 || getHeight() <= 0)
        {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer holds only the children's pixels, so SRC_ATOP tests those rather than what
        // lies behind this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // e.g. width 400 and progress 0.5 give a band from 100 to 300, brightest at 200; CLAMP
        // leaves the rest of the rectangle transparent.
        float center = progress * getWidth();
        float half = getWidth() / 4f;
        shimmerPaint.setShader(new LinearGradient(center - half, 0, center + half, 0,
                new int[]{Color.TRANSPARENT, Color.argb(0x99, 0xFF, 0xFF, 0xFF), Color.TRANSPARENT},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
        // Restoring composites the layer, band included, onto the real canvas.
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
