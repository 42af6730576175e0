/*
 * Base for drawable sprites. render gates each frame on the enabled flag and a start delay. It
 * fills in the canvas size and calls onInitialize, then calls onDraw, and calls onFinish after
 * drawing when index is 1.
 */
package app.game.sprite;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Sprite<T extends Sprite> {
	private long delay = 0;
	private boolean enabled = true;
	private SpriteTransform currentState;
	private SpriteTransform initialState;
	private boolean reversed = false;

	private float width = -1;
	private float height = -1;
	private long startTime = -1;

	public float getHeight2() {
		return this.height;
	}

	public float getWidth2() {
		return this.width;
	}

	public SpriteTransform getCurrentState() {
		return currentState;
	}

	public long getDelay() {
		return this.delay;
	}

	public SpriteTransform getInitialState() {
		// Created on first access, so callers never get null here, unlike getCurrentState.
		if (this.initialState == null) {
			this.initialState = new SpriteTransform();
		}
		return this.initialState;
	}

	public boolean isReversed() {
		return reversed;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void render(Canvas canvas, int index) {
		if (!this.enabled) {
			return;
		}
		// The delay counts from the first render call, not from construction. Example: a delay of
		// 500 skips drawing until 500 ms after that first call.
		if (this.startTime == -1) {
			this.startTime = System.currentTimeMillis();
		}
		if ((this.delay > 0)
			&& (System.currentTimeMillis() - this.startTime < this.delay)) {
			return;
		}
		// A width or height of -1 marks a sprite that is not yet sized, so onInitialize runs on
		// the first frame that actually draws.
		if ((this.width == -1) || (this.height == -1)) {
			this.width = canvas.getWidth();
			this.height = canvas.getHeight();
			onInitialize();
		}
		onDraw(canvas);
		if (index == 1) {
			onFinish();
		}
	}

	public T setReversed(boolean reversed) {
		this.reversed = reversed;
		return (T) this;
	}

	public T setCurrentState(SpriteTransform currentState) {
		this.currentState = currentState;
		return (T) this;
	}

	public T setDelay(long delay) {
		this.delay = delay;
		return (T) this;
	}

	public T setEnabled(boolean enabled) {
		this.enabled = enabled;
		return (T) this;
	}

	public void onStart() {
	}

	public abstract void onDraw(Canvas canvas);
	public abstract void onFinish();

	public void onInitialize() {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public abstract void release();
}
