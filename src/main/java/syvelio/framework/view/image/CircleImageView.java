/*
 * Draws its image clipped to a circle centred in the view, with an optional solid fill under it
 * and a stroked ring around it. Setters store a value and invalidate, and onDraw reads them on the
 * next draw; the image is first scaled to cover the view.
 */
package syvelio.framework.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image shown in a circle (avatars), with an optional ring around it (border width and colour).
 */
public class CircleImageView extends AppCompatImageView
{
    private final Path clipPath = new Path();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int borderWidth = 0;

    private int borderColor = Color.WHITE;

    private int fillColor = Color.TRANSPARENT;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context)
    {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public int getBorderWidth()
    {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth)
    {
        // Negative widths become 0, which also skips the ring.
        this.borderWidth = Math.max(0, borderWidth);
        invalidate();
    }

    public void setBorderWidth(float borderWidth)
    {
        // Rounds half up: 2.5 becomes 3, 2.4 becomes 2.
        setBorderWidth((int) (borderWidth + 0.5f));
    }

    public int getBorderColor()
    {
        return borderColor;
    }

    public void setBorderColor(int borderColor)
    {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setFillColor(int fillColor)
    {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float w = getWidth(), h = getHeight();
        // Uses the shorter side, so a 100×80 view gives radius 40 around (50, 40).
        float radius = Math.min(w, h) / 2f;
        float cx = w / 2f, cy = h / 2f;
        // Drawn before the image, so it shows only where the image is transparent or missing.
        if (fillColor != Color.TRANSPARENT)
        {
            fillPaint.setColor(fillColor);
            canvas.drawCircle(cx, cy, radius - borderWidth, fillPaint);
        }
        clipPath.reset();
        // The image stays inside the ring: radius 40 with border 4 clips it to radius 36; Math.max
        // keeps the radius from going negative.
        clipPath.addCircle(cx, cy, Math.max(0, radius - borderWidth), Path.Direction.CW);
        // Save and restore keep the clip from cutting the ring drawn afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0)
        {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so radius 38 with width 4 covers 36 to 40, filling
            // the space outside the image without passing the view's edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
