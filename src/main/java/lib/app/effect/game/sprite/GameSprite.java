package lib.app.effect.game.sprite;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Something a game view (syvelio.app.effect.game.AEGameView) draws on each frame and may hand
 * touches to: draw paints its current frame, handleTouch returns true when it took the touch.
 */
public abstract class GameSprite
{
    public abstract void draw(Canvas canvas);

    /** Paints the current frame again without moving on (a redraw before the next frame is due). */
    public void redraw(Canvas canvas)
    {
        draw(canvas);
    }

    public boolean handleTouch(MotionEvent event)
    {
        return false;
    }
}
