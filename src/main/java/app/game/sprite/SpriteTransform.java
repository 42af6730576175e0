package app.game.sprite;

/**
 * Position, alpha, scale and rotation, each with its own pivot. The bitmap sprites use rotation as
 * degrees through Matrix.postRotate.
 */
public class SpriteTransform<T extends SpriteTransform> {
	private float x = 0.0F;
	private float y = 0.0F;
	/**
	 * Alpha is never clamped. The default 255 is fully opaque for Paint.setAlpha.
	 */
	private int alpha = 255;
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;
	private float scalePivotX = 0.0F;
	private float scalePivotY = 0.0F;
	private float rotation = 0.0F;
	private float rotationPivotX = 0.0F;
	private float rotationPivotY = 0.0F;

	/**
	 * Copies all ten fields one by one. Any new field must be added here too, or currentState
	 * seeded from initialState will lose it.
	 */
	public void copyFrom(SpriteTransform paramSpriteTransform) {
		this.x = paramSpriteTransform.getX();
		this.y = paramSpriteTransform.getY();
		this.alpha = paramSpriteTransform.getAlpha();
		this.scaleX = paramSpriteTransform.getScaleX();
		this.scaleY = paramSpriteTransform.getScaleY();
		this.scalePivotX = paramSpriteTransform.getScalePivotX();
		this.scalePivotY = paramSpriteTransform.getScalePivotY();
		this.rotation = paramSpriteTransform.getRotation();
		this.rotationPivotX = paramSpriteTransform.getRotationPivotX();
		this.rotationPivotY = paramSpriteTransform.getRotationPivotY();
	}

	public int getAlpha() {
		return this.alpha;
	}

	public float getRotation() {
		return this.rotation;
	}

	public float getRotationPivotX() {
		return this.rotationPivotX;
	}

	public float getRotationPivotY() {
		return this.rotationPivotY;
	}

	public float getScalePivotX() {
		return this.scalePivotX;
	}

	public float getScalePivotY() {
		return this.scalePivotY;
	}

	public float getScaleX() {
		return this.scaleX;
	}

	public float getScaleY() {
		return this.scaleY;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public T setAlpha(int paramInt) {
		this.alpha = paramInt;
		return (T) this;
	}

	public T setRotation(float paramFloat) {
		this.rotation = paramFloat;
		return (T) this;
	}

	public T setRotationPivotX(float paramFloat) {
		this.rotationPivotX = paramFloat;
		return (T) this;
	}

	public T setRotationPivotY(float paramFloat) {
		this.rotationPivotY = paramFloat;
		return (T) this;
	}

	/**
	 * Both axes go through the same negative clamp, e.g. setScale(-2) leaves scaleX and scaleY at
	 * 0.
	 */
	public T setScale(float paramFloat) {
		setScaleX(paramFloat);
		setScaleY(paramFloat);
		return (T) this;
	}

	public T setScalePivotX(float paramFloat) {
		this.scalePivotX = paramFloat;
		return (T) this;
	}

	public T setScalePivotY(float paramFloat) {
		this.scalePivotY = paramFloat;
		return (T) this;
	}

	/**
	 * Negative values become 0, so a negative scale cannot mirror the sprite. It collapses it
	 * instead.
	 */
	public T setScaleX(float paramFloat) {
		if (paramFloat < 0.0F) {
			paramFloat = 0.0F;
		}
		this.scaleX = paramFloat;
		return (T) this;
	}

	public T setScaleY(float paramFloat) {
		if (paramFloat < 0.0F) {
			paramFloat = 0.0F;
		}
		this.scaleY = paramFloat;
		return (T) this;
	}

	public T setX(float paramFloat) {
		this.x = paramFloat;
		return (T) this;
	}

	public T setY(float paramFloat) {
		this.y = paramFloat;
		return (T) this;
	}
}
