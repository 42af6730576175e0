/*
 * Draws one bitmap from a frame array, chosen by the frame index, using the current transform's
 * scale, rotation, translation and alpha, and tracks whether the drawn box overlaps the canvas.
 * setFrames must be called before onStart, which reads the first frame to derive the draw size and
 * initial scale and then creates the Paint and Matrix. Each onDraw rechecks visibility and calls
 * onVisibilityChanged only when the value flips.
 */
package app.game.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.game.sprite.Sprite;
import app.game.sprite.SpriteTransform;

public abstract class FrameSprite<T extends FrameSprite> extends Sprite<T> {
	private Bitmap[] frames;
	private int frameIndex = 0;

	/**
	 * A value of -1 means the first frame's own size is used at scale 1.
	 */
	private float drawWidth = -1;
	private float drawHeight = -1;
	private Matrix matrix;
	private Paint paint;
	private boolean visible = false;

	private void updateVisibility(SpriteTransform state,
			boolean notify) {
		boolean wasVisible = this.visible;
		// Box test of the transform's x and y plus the draw size against the canvas bounds;
		// rotation is not taken into account. A box that only touches an edge still counts as
		// visible.
		if ((state.getX() + this.drawWidth < 0.0F)
			|| (state.getX() > getWidth2())
			|| (state.getY() + this.drawHeight < 0.0F)
			|| (state.getY() > getHeight2())) {
			this.visible = false;
		} else {
			this.visible = true;
		}
		if ((wasVisible != this.visible) && (notify)) {
			onVisibilityChanged(this.visible);
		}
	}

	public boolean containsPoint(float x, float y) {
		SpriteTransform state = getCurrentState();
		if (state == null) {
			return false;
		}
		float left = state.getX();
		float top = state.getY();
		// Strict comparisons leave points on the box's edges outside, and before the first draw
		// creates the current state every point is rejected.
		if ((x > left) && (x < left + this.drawWidth)
			&& (y > top) && (y < top + this.drawHeight)) {
			return true;
		}
		return false;
	}

	public T setFrames(Bitmap... frames) {
		this.frames = frames;
		return (T) this;
	}

	public T setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
		return (T) this;
	}

	public T setDrawHeight(float drawHeight) {
		this.drawHeight = drawHeight;
		return (T) this;
	}

	public T setMatrix(Matrix matrix) {
		this.matrix = matrix;
		return (T) this;
	}

	public T setPaint(Paint paint) {
		this.paint = paint;
		return (T) this;
	}

	public T setDrawWidth(float drawWidth) {
		this.drawWidth = drawWidth;
		return (T) this;
	}

	public void onStart() {
		super.onStart();

		if (this.drawWidth == -1) {
			this.drawWidth = this.frames[0].getWidth();
			getInitialState().setScaleX(1);
		} else {
			// Example: a draw width of 64 with a 128-pixel-wide first frame gives a scale of 0.5.
			getInitialState().setScaleX(this.drawWidth / this.frames[0].getWidth());
		}

		if (this.drawHeight == -1) {
			this.drawHeight = this.frames[0].getHeight();
			getInitialState().setScaleY(1);
		} else {
			getInitialState().setScaleY(this.drawHeight / this.frames[0].getHeight());
		}

		this.paint = new Paint();
		this.matrix = new Matrix();
		// No notification is sent here, so listeners only hear of changes detected while drawing.
		updateVisibility(getInitialState(), false);
	}

	public void onDraw(Canvas canvas) {
		if ((this.frames == null) || (this.frames.length == 0)) {
			return;
		}
		Bitmap frame = this.frames[this.frameIndex];
		if ((frame == null) || (frame.isRecycled())) {
			return;
		}
		SpriteTransform state = getCurrentState();
		if (state == null) {
			setCurrentState(new SpriteTransform());
			getCurrentState().copyFrom(getInitialState());
			state = getCurrentState();
		}
		this.matrix.reset();
		this.matrix.postScale(state.getScaleX(),
			state.getScaleY(),
			state.getScalePivotX(),
			state.getScalePivotY());
		this.matrix.postRotate(state.getRotation(),
			state.getRotationPivotX(),
			state.getRotationPivotY());
		this.matrix.postTranslate(state.getX(),
			state.getY());
		this.paint.setAlpha(state.getAlpha());
		canvas.drawBitmap(frame, this.matrix, this.paint);
		// This runs after drawing, so a change seen in this frame is reported once the frame is
		// already drawn.
		updateVisibility(state, true);
	}

	public void onVisibilityChanged(boolean visible){}

	public Bitmap[] getFrames() {
		return this.frames;
	}

	public int getFrameIndex() {
		return this.frameIndex;
	}

	public float getDrawHeight() {
		return this.drawHeight;
	}

	public Matrix getMatrix() {
		return this.matrix;
	}

	public Paint getPaint() {
		return this.paint;
	}

	public float getDrawWidth() {
		return this.drawWidth;
	}

	public boolean isVisible() {
		return this.visible;
	}
}
