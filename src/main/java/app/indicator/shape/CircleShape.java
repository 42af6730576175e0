/*
 * Draws the indicator as a circle in the paint's current style; prepare needs no setup.
 */
package app.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleShape extends IndicatorShape {

    @Override
    public void prepare(Context context, Paint paint) {

    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY, float radius,
                     int alpha, int position, Paint paint) {
        // The alpha argument is used as the whole ARGB colour, not only as an alpha value.
        paint.setColor(alpha);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
