/*
 * Holds one sprite pose: position, alpha, per-axis scale with its pivot, and rotation with its own
 * pivot, all starting at the identity pose with full alpha. Setters return the object for
 * chaining. copyFrom copies every field, so two instances can then be edited independently.
 */
package app.game.sprite;

public class SpriteTransform<T extends SpriteTransform> {
	private float x = 0.0F;
	private float y = 0.0F;
	/**
	 * Passed to Paint.setAlpha, where 255 is fully opaque and 0 is fully transparent.
	 */
	private int alpha = 255;
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;
	private float scalePivotX = 0.0F;
	private float scalePivotY = 0.0F;
	/**
	 * In degrees, as Matrix.postRotate expects.
	 */
	private float rotation = 0.0F;
	private float rotationPivotX = 0.0F;
	private float rotationPivotY = 0.0F;

	/**
	 * A field-by-field copy of plain values, so the two objects share nothing afterwards.
	 */
	public void copyFrom(SpriteTransform source) {
		this.x = source.getX();
		this.y = source.getY();
		this.alpha = source.getAlpha();
		this.scaleX = source.getScaleX();
		this.scaleY = source.getScaleY();
		this.scalePivotX = source.getScalePivotX();
		this.scalePivotY = source.getScalePivotY();
		this.rotation = source.getRotation();
		this.rotationPivotX = source.getRotationPivotX();
		this.rotationPivotY = source.getRotationPivotY();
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

	public T setAlpha(int alpha) {
		this.alpha = alpha;
		return (T) this;
	}

	public T setRotation(float rotation) {
		this.rotation = rotation;
		return (T) this;
	}

	public T setRotationPivotX(float rotationPivotX) {
		this.rotationPivotX = rotationPivotX;
		return (T) this;
	}

	public T setRotationPivotY(float rotationPivotY) {
		this.rotationPivotY = rotationPivotY;
		return (T) this;
	}

	/**
	 * Sets both axes through the clamping setters, so a negative value gives 0 on both.
	 */
	public T setScale(float scale) {
		setScaleX(scale);
		setScaleY(scale);
		return (T) this;
	}

	public T setScalePivotX(float scalePivotX) {
		this.scalePivotX = scalePivotX;
		return (T) this;
	}

	public T setScalePivotY(float scalePivotY) {
		this.scalePivotY = scalePivotY;
		return (T) this;
	}

	public T setScaleX(float scaleX) {
		// Negative scales, which would mirror the image, are clamped to 0 and collapse that axis
		// instead. Example: -2 becomes 0.
		if (scaleX < 0.0F) {
			scaleX = 0.0F;
		}
		this.scaleX = scaleX;
		return (T) this;
	}

	public T setScaleY(float scaleY) {
		if (scaleY < 0.0F) {
			scaleY = 0.0F;
		}
		this.scaleY = scaleY;
		return (T) this;
	}

	public T setX(float x) {
		this.x = x;
		return (T) this;
	}

	public T setY(float y) {
		this.y = y;
		return (T) this;
	}
}
