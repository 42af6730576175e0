/*
 * Draws an upward-pointing isosceles triangle, with its apex at the top center and its base along
 * the bottom of the 2r square. prepare creates the reused Path.
 */
package app.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class TriangleShape extends IndicatorShape {

    private Path path;

    @Override
    public void prepare(Context context, Paint paint) {
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY, float radius,
                     int alpha, int position, Paint paint) {
        int r = (int) radius;

        path.moveTo(centerX, centerY - r);
        path.lineTo(centerX - r, centerY + r);
        path.lineTo(centerX + r, centerY + r);
        path.close();

        paint.setColor(alpha);

        canvas.drawPath(path, paint);
        // Clearing the path after drawing stops the next call from stacking another triangle onto
        // this path.
        path.reset();
    }
}
