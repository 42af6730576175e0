/*
 * Draws an indicator dot as a bitmap resource scaled into a square around the given center.
 * prepare must run before draw, because it creates the reused bounds rectangle and decodes the
 * bitmap only once.
 */
package app.indicator.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapShape extends IndicatorShape {

    private final int resourceId;
    private Bitmap bitmap;
    private Rect bounds;

    public BitmapShape(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public void prepare(Context context, Paint paint) {
        bounds = new Rect();
        bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY,
                     float radius, int alpha, int position, Paint paint) {
        int r = (int) radius;

        // The alpha argument is treated as a packed ARGB colour, and only its top byte becomes the
        // paint alpha; for example, 0x80FFFFFF gives 0x80 = 128.
        paint.setAlpha((alpha >> 24) & 0xff);

        bounds.set(centerX - r, centerY - r, centerX + r, centerY + r);

        // A null source rectangle scales the whole bitmap into bounds, which is a square with side
        // 2r, where r is the truncated radius (4.7 gives 4, so 8 pixels).
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
