/*
 * Draws a five-pointed star as one closed path, centred on the given point. prepare creates the
 * Path that each draw fills and then clears.
 */
package app.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class StarShape extends IndicatorShape {

    private Path path;

    @Override
    public void prepare(Context context, Paint paint) {
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY, float radius,
                     int alpha, int position, Paint paint) {
        float startx;
        float starty;

        // startx and starty are the top-left of the 2r square. Each vertex is a fraction of the
        // radius from that corner, so 1.0r lands on the center column and the star spans x from
        // 0.5r to 1.5r.
        startx = centerX - radius;
        starty = centerY - radius;

        path.moveTo(startx + radius / 2f, starty + radius * 0.84f);
        path.lineTo(startx + radius * 1.5f, starty + radius * 0.84f);
        path.lineTo(startx + radius * 0.68f, starty + radius * 1.45f);
        path.lineTo(startx + radius *    1f, starty + radius / 2f);
        path.lineTo(startx + radius * 1.32f, starty + radius * 1.45f);
        path.lineTo(startx + radius / 2f, starty + radius * 0.84f);
        path.close();

        paint.setColor(alpha);

        canvas.drawPath(path, paint);
        // Resetting clears the points so that the next draw does not append a second star to this
        // one.
        path.reset();
    }
}
