package syvelio.app.effect.blur.blurkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that shows what lies behind it blurred: each time it draws, the parent is drawn into a
 * small bitmap (the area under this frame, shrunk by the downscale factor) and that bitmap is drawn
 * back stretched with filtering, which softens it. Children draw on top as usual.
 */
public class BlurLayout extends FrameLayout
{
    // 缩小倍数，越大越模糊
    private float downscaleFactor = 0.12f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private Bitmap blurBitmap;

    // 正在截取背景时不再绘制自己
    private boolean capturing = false;

    public BlurLayout(Context context)
    {
        super(context);
        setWillNotDraw(false);
    }

    public BlurLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setDownscaleFactor(float downscaleFactor)
    {
        if (downscaleFactor > 0f && downscaleFactor <= 1f)
            this.downscaleFactor = downscaleFactor;
        invalidate();
    }

    public float getDownscaleFactor()
    {
        return downscaleFactor;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The parent drawing into our bitmap comes back here: skip ourselves then.
        if (capturing)
            return;
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Bitmap blurred = captureBehind();
        if (blurred != null)
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        super.onDraw(canvas);
    }

    private Bitmap captureBehind()
    {
        if (!(getParent() instanceof View) || getWidth() <= 0 || getHeight() <= 0)
            return null;
        View parent = (View) getParent();
        int w = Math.max(1, (int) (getWidth() * downscaleFactor));
        int h = Math.max(1, (int) (getHeight() * downscaleFactor));
        if (blurBitmap == null || blurBitmap.getWidth() != w || blurBitmap.getHeight() != h)
            blurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurBitmap.eraseColor(0);
        Canvas small = new Canvas(blurBitmap);
        small.scale(downscaleFactor, downscaleFactor);
        small.translate(-getLeft(), -getTop());
        capturing = true;
        try
        {
            parent.draw(small);
        }
        finally
        {
            capturing = false;
        }
        return blurBitmap;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (blurBitmap != null)
        {
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }
}
