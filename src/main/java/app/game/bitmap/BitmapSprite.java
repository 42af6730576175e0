/*
 * Draws a single bitmap onto a Canvas using the scale, rotation, translation and alpha of the
 * sprite's current transform. Sprite.render calls onInitialize once the canvas size is known.
 * onInitialize picks one uniform scale that makes the bitmap cover the canvas and records the
 * scaled size as scene width and height. After that, onDraw runs each frame. onStart must run
 * before the first draw, because it creates the Paint and Matrix that onDraw reuses.
 */
package app.game.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.core.log.Logger2;
import app.game.sprite.Sprite;
import app.game.sprite.SpriteTransform;

public abstract class BitmapSprite<T extends BitmapSprite> extends Sprite<T> {
	private Bitmap bitmap;
	private Matrix matrix;
	private Paint paint;
	/**
	 * Stays -1 until onInitialize stores the bitmap's scaled size, and onInitialize overwrites any
	 * value set earlier through the setters.
	 */
	private float sceneHeight = -1;
	private float sceneWidth = -1;

	public T setSceneHeight(float sceneHeight) {
		this.sceneHeight = sceneHeight;
		return (T) this;
	}

	public T setSceneWidth(float sceneWidth) {
		this.sceneWidth = sceneWidth;
		return (T) this;
	}

	public void onStart() {
		super.onStart();
		this.paint = new Paint();
		this.matrix = new Matrix();
	}

	public void onDraw(Canvas canvas) {
		if ((this.bitmap == null) || (this.bitmap.isRecycled())) {
			return;
		}
		SpriteTransform state = getCurrentState();
		if (state == null) {
			// The first draw copies the initial transform into a new current one, so later edits
			// to the current state leave the initial one unchanged.
			setCurrentState(new SpriteTransform());
			getCurrentState().copyFrom(getInitialState());
			state = getCurrentState();
		}
		// The order is scale, then rotation, then translation: with post-concatenation the x and y
		// offset is applied last, moving the already scaled and rotated bitmap.
		this.matrix.reset();
		this.matrix.postScale(state.getScaleX(), state.getScaleY(),
			state.getScalePivotX(), state.getScalePivotY());
		this.matrix.postRotate(state.getRotation(), state.getRotationPivotX(),
			state.getRotationPivotY());
		this.matrix.postTranslate(state.getX(), state.getY());
		this.paint.setAlpha(state.getAlpha());
		canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
	}

	public void onInitialize() {
		super.onInitialize();
		float bitmapWidth = this.bitmap.getWidth();
		float bitmapHeight = this.bitmap.getHeight();
		// This equals canvas width over bitmap width, and taking the larger ratio fills both
		// dimensions. Example: a 500x1000 bitmap on a 1080x1920 canvas gives 2.16 and 1.92, so the
		// ratio is 2.16 and the scene is 1080x2160.
		float widthRatio = 1.0F / (bitmapWidth / getWidth2());
		float heightRatio = 1.0F / (bitmapHeight / getHeight2());
		float ratio = Math.max(widthRatio, heightRatio);
		getInitialState().setScaleX(ratio);
		getInitialState().setScaleY(ratio);
		getInitialState().setScalePivotX(0.0F);
		getInitialState().setScalePivotY(0.0F);
		this.sceneWidth = (ratio * bitmapWidth);
		this.sceneHeight = (ratio * bitmapHeight);
		String message = "bmWidth = " + bitmapWidth + "\n" + "bmHeight = " + bitmapHeight + "\n" +
			"ratio = " + ratio + "\n" +
			"sceneWidth = " + this.sceneWidth + "\n" +
			"sceneHeight = " + this.sceneHeight + "\n" +
			"canvasWidth = " + getWidth2() + "\n" +
			"canvasHeight = " + getHeight2() + "\n";
		Logger2.log("GameLog", message);
	}

	public void release() {
		if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
			// Once recycled, the field is nulled, so onDraw returns early from then on.
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public Matrix getMatrix() {
		return this.matrix;
	}

	public Paint getPaint() {
		return this.paint;
	}

	public float getSceneHeight() {
		return this.sceneHeight;
	}

	public float getSceneWidth() {
		return this.sceneWidth;
	}

	public T setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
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
}
