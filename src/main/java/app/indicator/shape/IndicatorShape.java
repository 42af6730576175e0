/*
 * Base type for indicator drawing strategies. Callers run prepare once with a context and paint,
 * then call draw for each dot with its center, radius, colour value and position. size and color
 * are plain public fields with accessors.
 */
package app.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class IndicatorShape {
    public int size;
    public int color;

    public abstract void prepare(Context context, Paint paint);

    public abstract void draw(Canvas canvas, int centerX,
                              int centerY, float radius, int alpha, int position,
                              Paint paint);

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public void setColor(int color){
        this.color = color;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
