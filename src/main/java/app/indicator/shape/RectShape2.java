/*
 * Draws the indicator as an axis-aligned square of side about twice the radius. It reuses one Rect
 * that prepare creates, so prepare must come first.
 */
package app.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class RectShape2 extends IndicatorShape {

    private Rect rect;

    @Override
    public void prepare(Context context, Paint paint) {
        rect = new Rect();
    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY, float radius,
                     int alpha, int position, Paint paint) {
        // Each edge is truncated on its own; for example, center 10 and radius 2.5 give left 7 and
        // right 12, so the width is 5 rather than a rounded 2r.
        rect.left = (int) (centerX - radius);
        rect.right = (int) (centerX + radius);
        rect.top = (int) (centerY - radius);
        rect.bottom = (int) (centerY + radius);

        // The alpha argument serves as the full ARGB colour.
        paint.setColor(alpha);

        canvas.drawRect(rect, paint);
    }
}
