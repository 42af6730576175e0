/*
 * A view that draws a list of GameSprite objects in insertion order and keeps redrawing by posting
 * an invalidate at the end of each onDraw until it is paused. onDraw throttles by time: within
 * half a frame interval of the last full frame each sprite gets redraw, otherwise draw, and the
 * frame time is reset. Touch events go to each sprite in order until one handles them. The generic
 * T lets the chaining methods return the subclass type.
 */
package syvelio.app.effect.game;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lib.app.effect.game.sprite.GameSprite;

import java.util.ArrayList;

public class AEGameView<T extends AEGameView> extends View
{
    private ArrayList<GameSprite> sprites = new ArrayList<>();
    private int fps = 60;
    /**
     * Computed once from fps on the first drawn frame, so later setFps calls do not change it; 60
     * fps gives 1000 / 60 = 16 ms. fps must not be 0 at that point.
     */
    private int frameInterval = -1;
    private long lastFrameTime = -1;
    private boolean paused = false;

    public AEGameView(Context context)
    {
        super(context);
    }

    public AEGameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AEGameView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public T addSprite(int index, GameSprite sprite)
    {
        // The index must lie between 0 and the current size, or ArrayList throws.
        sprites.add(index, sprite);
        return (T) this;
    }

    public T addSprite(GameSprite sprite)
    {
        sprites.add(sprite);
        return (T) this;
    }

    public T clearSprites()
    {
        sprites.clear();
        return (T) this;
    }

    public boolean isPaused()
    {
        return paused;
    }

    public void pause()
    {
        paused = true;
    }

    public void resume()
    {
        paused = false;
        // A paused onDraw returns without posting, so this invalidate is what restarts the drawing
        // loop.
        this.postInvalidate();
    }

    public T removeSprite(int index)
    {
        // Indices out of range are ignored.
        if (index >= 0 && index < sprites.size())
            sprites.remove(index);

        return (T) this;
    }

    public int getFps()
    {
        return fps;
    }

    public T removeSprite(GameSprite sprite)
    {
        sprites.remove(sprite);
        return (T) this;
    }

    public T setFps(int fps)
    {
        this.fps = fps;
        return (T) this;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (paused)
            return;

        if (frameInterval == -1)
            frameInterval = 1000 / fps;

        if (lastFrameTime == -1)
            lastFrameTime = System.currentTimeMillis();
        else if (System.currentTimeMillis() - lastFrameTime < frameInterval / 2)
        {
            for (int i = 0; i < sprites.size(); i++)
                sprites.get(i).redraw(canvas);

            this.postInvalidate();
            return;
        }

        lastFrameTime = System.currentTimeMillis();

        for (int i = 0; i < sprites.size(); i++)
        {
            GameSprite sp = sprites.get(i);
            sp.draw(canvas);
        }

        this.postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        for (int i = 0; i < sprites.size(); i++)
        {
            GameSprite sp = sprites.get(i);
            // Sprites earlier in the list get the event first; if none handle it, false is
            // returned and Android sends no more events of that gesture to this view.
            if (sp.handleTouch(event))
                return true;
        }

        return false;
    }
}
