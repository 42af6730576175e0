package app.game.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.game.sprite.Sprite;
import app.game.sprite.SpriteTransform;

/**
 * Draws one bitmap from frames, chosen by frameIndex, using the same scale, rotate, translate
 * order as BitmapSprite.
 */
public abstract class FrameSprite<T extends FrameSprite> extends Sprite<T> {
	private Bitmap[] frames;
	private int frameIndex = 0;

	private float drawWidth = -1;
	private float drawHeight = -1;
	private Matrix matrix;
	private Paint paint;
	private boolean visible = false;

	/**
	 * Visible means the unrotated draw box overlaps the canvas; rotation is ignored. The callback
	 * fires only on a change and only when notify is true.
	 */
	private void updateVisibility(SpriteTransform paramSpriteTransform,
			boolean paramBoolean) {
		boolean bool = this.visible;
		if ((paramSpriteTransform.getX() + this.drawWidth < 0.0F)
			|| (paramSpriteTransform.getX() > getWidth2())
			|| (paramSpriteTransform.getY() + this.drawHeight < 0.0F)
			|| (paramSpriteTransform.getY() > getHeight2())) {
			this.visible = false;
		} else {
			this.visible = true;
		}
		if ((bool != this.visible) && (paramBoolean)) {
			onVisibilityChanged(this.visible);
		}
	}

	/**
	 * Strict bounds, so points exactly on an edge do not count. Uses the unscaled draw box and
	 * ignores rotation.
	 */
	public boolean containsPoint(float paramFloat1, float paramFloat2) {
		SpriteTransform localSpriteTransform = getCurrentState();
		if (localSpriteTransform == null) {
			return false;
		}
		float f1 = localSpriteTransform.getX();
		float f2 = localSpriteTransform.getY();
		if ((paramFloat1 > f1) && (paramFloat1 < f1 + this.drawWidth)
			&& (paramFloat2 > f2) && (paramFloat2 < f2 + this.drawHeight)) {
			return true;
		}
		return false;
	}

	public T setFrames(Bitmap... paramVarArgs) {
		this.frames = paramVarArgs;
		return (T) this;
	}

	public T setFrameIndex(int paramInt) {
		this.frameIndex = paramInt;
		return (T) this;
	}

	public T setDrawHeight(float paramFloat) {
		this.drawHeight = paramFloat;
		return (T) this;
	}

	public T setMatrix(Matrix paramMatrix) {
		this.matrix = paramMatrix;
		return (T) this;
	}

	public T setPaint(Paint paramPaint) {
		this.paint = paramPaint;
		return (T) this;
	}

	public T setDrawWidth(float paramFloat) {
		this.drawWidth = paramFloat;
		return (T) this;
	}

	/**
	 * Needs frames set with frames[0] non-null. With no draw size set, it copies the first frame's
	 * size; otherwise the scale maps frame to draw size, e.g. draw 200 over frame 100 gives scaleX
	 * 2.
	 */
	public void onStart() {
		super.onStart();

		if (this.drawWidth == -1) {
			this.drawWidth = this.frames[0].getWidth();
			getInitialState().setScaleX(1);
		} else {
			getInitialState().setScaleX(this.drawWidth / this.frames[0].getWidth());
		}

		if (this.drawHeight == -1) {
			this.drawHeight = this.frames[0].getHeight();
			getInitialState().setScaleY(1);
		} else {
			getInitialState().setScaleY(this.drawHeight / this.frames[0].getHeight());
		}

		// Replaces any paint or matrix given through the setters. onDraw relies on these, so
		// onStart must run before the first draw.
		this.paint = new Paint();
		this.matrix = new Matrix();
		// The first visibility check fires no onVisibilityChanged.
		updateVisibility(getInitialState(), false);
	}

	public void onDraw(Canvas paramCanvas) {
		if ((this.frames == null) || (this.frames.length == 0)) {
			return;
		}
		// frameIndex is not bounds-checked, so it must stay below frames.length.
		Bitmap localBitmap = this.frames[this.frameIndex];
		if ((localBitmap == null) || (localBitmap.isRecycled())) {
			return;
		}
		SpriteTransform localSpriteTransform = getCurrentState();
		if (localSpriteTransform == null) {
			// The first draw seeds currentState from a copy of initialState. Edits to initialState
			// after that no longer affect drawing.
			setCurrentState(new SpriteTransform());
			getCurrentState().copyFrom(getInitialState());
			localSpriteTransform = getCurrentState();
		}
		// Scale, then rotate, then translate. Both pivots are in the bitmap's own pixels, before
		// it is moved to x/y.
		this.matrix.reset();
		this.matrix.postScale(localSpriteTransform.getScaleX(),
			localSpriteTransform.getScaleY(),
			localSpriteTransform.getScalePivotX(),
			localSpriteTransform.getScalePivotY());
		this.matrix.postRotate(localSpriteTransform.getRotation(),
			localSpriteTransform.getRotationPivotX(),
			localSpriteTransform.getRotationPivotY());
		this.matrix.postTranslate(localSpriteTransform.getX(),
			localSpriteTransform.getY());
		this.paint.setAlpha(localSpriteTransform.getAlpha());
		paramCanvas.drawBitmap(localBitmap, this.matrix, this.paint);
		updateVisibility(localSpriteTransform, true);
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
