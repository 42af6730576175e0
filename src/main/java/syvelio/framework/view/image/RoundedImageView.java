/*
 * Draws the image clipped to a rounded rectangle or an oval, then strokes an optional border along
 * the same shape. The setters only store values and call invalidate, and onDraw rebuilds the shape
 * from them on every draw. When choosing the shape, oval wins over the per-corner radii, and the
 * per-corner radii win over the single cornerRadius.
 */
package syvelio.framework.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners (or an oval), with an optional border.
 */
public class RoundedImageView extends AppCompatImageView
{
    /**
     * Reused on every draw and reset first; with per-corner radii it also serves as the border's
     * outline.
     */
    private final Path clipPath = new Path();

    private final RectF rect = new RectF();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Set to 8dp in the constructor; never negative when set through setCornerRadius(float).
     */
    private float cornerRadius;

    /** Radii of each corner (x, y pairs from the top-left clockwise), or null when all are cornerRadius. */
    private float[] cornerRadii;

    private boolean oval = false;

    private float borderWidth = 0;

    private int borderColor = Color.WHITE;

    public RoundedImageView(Context context)
    {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Converts 8dp to pixels; for example, density 2 gives 16 px.
        cornerRadius = 8 * getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public float getCornerRadius()
    {
        return cornerRadius;
    }

    public void setCornerRadius(float radius)
    {
        cornerRadius = Math.max(0, radius);
        // Clearing the per-corner radii makes the single radius the one onDraw uses again.
        cornerRadii = null;
        invalidate();
    }

    public void setRadius(float radius)
    {
        setCornerRadius(radius);
    }

    /** Each corner's own radius. */
    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight)
    {
        // Path.addRoundRect wants x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the bottom two parameters are swapped into that order.
        cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }

    public void setOval(boolean oval)
    {
        this.oval = oval;
        invalidate();
    }

    public boolean isOval()
    {
        return oval;
    }

    public void setBorderWidth(float width)
    {
        borderWidth = Math.max(0, width);
        invalidate();
    }

    public void setBorderColor(int color)
    {
        borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The stroke is centred on the shape's edge, so the shape is inset by half the border
        // width to keep it inside the view; for example, a width of 4 gives a rect from 2 to
        // width-2.
        float half = borderWidth / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        clipPath.reset();
        if (oval)
            clipPath.addOval(rect, Path.Direction.CW);
        else if (cornerRadii != null)
            clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        else
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Save and restore keep the clip on the picture only, so the border drawn afterwards is
        // not cut by it.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0)
        {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The border follows the same shape branch as the clip, so outline and picture edge
            // match.
            if (oval)
                canvas.drawOval(rect, borderPaint);
            else if (cornerRadii != null)
                canvas.drawPath(clipPath, borderPaint);
            else
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
