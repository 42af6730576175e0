package base.ui.effect.game.container;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import app.game.sprite.Sprite;
import lib.app.effect.game.sprite.GameSprite;

/**
 * A group of sprites that a game view draws as one. Every frame draws each child; while running it
 * also advances them (Sprite.render with index 1), while stopped they stay where they are. Touches
 * go to the children, topmost (last added) first, and only while active and running.
 */
public class SpriteContainer extends GameSprite
{
    private final List<Sprite> sprites = new ArrayList<>();

    private boolean active;

    private boolean running;

    public SpriteContainer setActive(boolean active)
    {
        this.active = active;
        return this;
    }

    public boolean isActive()
    {
        return active;
    }

    public synchronized void add(Sprite sprite)
    {
        if (sprite != null)
            sprites.add(sprite);
    }

    /** Releases and removes every child. */
    public synchronized void clear()
    {
        for (Sprite sprite : sprites)
            sprite.release();
        sprites.clear();
    }

    public void start()
    {
        running = true;
    }

    public void stop()
    {
        running = false;
    }

    public boolean isRunning()
    {
        return running;
    }

    @Override
    public synchronized void draw(Canvas canvas)
    {
        for (Sprite sprite : new ArrayList<>(sprites))
            sprite.render(canvas, running ? 1 : 0);
    }

    @Override
    public synchronized void redraw(Canvas canvas)
    {
        for (Sprite sprite : new ArrayList<>(sprites))
            sprite.render(canvas, 0);
    }

    @Override
    public synchronized boolean handleTouch(MotionEvent event)
    {
        if (!active || !running)
            return false;
        for (int i = sprites.size() - 1; i >= 0; i--)
        {
            if (sprites.get(i).onTouchEvent(event))
                return true;
        }
        return false;
    }
}
