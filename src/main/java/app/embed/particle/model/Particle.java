package app.embed.particle.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.embed.particle.modifier.ParticleModifier;

import java.util.List;

/**
 * One particle of a particle effect: a bitmap that moves from where it was emitted with its own
 * speed and acceleration, turns, scales and fades over its lifetime. Speeds are in pixels per
 * millisecond, accelerations in pixels per square millisecond, rotation speed in degrees per
 * second. The definitions set these when the particle is emitted; the modifiers change them while
 * it lives.
 */
public class Particle {

    public Bitmap bitmap;

    public float scale = 1f;
    public int alpha = 255;

    public float initialRotation;
    public float rotationSpeed;
    public float rotation;

    public float speedX;
    public float speedY;
    public float accelerationX;
    public float accelerationY;

    public float initialX;
    public float initialY;
    public float currentX;
    public float currentY;

    private long startTime;
    private long timeToLive;
    private int index;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public Particle(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Back to the values of a new particle (full size, opaque, no turn). */
    public void reset() {
        scale = 1f;
        alpha = 255;
        rotation = initialRotation = 0f;
        rotationSpeed = 0f;
    }

    /** Places the particle at its start and sets how long it lives (milliseconds). */
    public void setup(long timeToLive, float left, float top) {
        this.timeToLive = timeToLive;
        initialX = currentX = left;
        initialY = currentY = top;
        rotation = initialRotation;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Moves the particle to where it is at timestamp. False once its lifetime is over or it has
     * left the container (below its bottom, or beyond its sides by a whole bitmap).
     */
    public boolean update(long timestamp, int width, int height) {
        long t = timestamp - startTime;
        if (t > timeToLive) {
            return false;
        }
        currentX = initialX + speedX * t + accelerationX * t * t;
        currentY = initialY + speedY * t + accelerationY * t * t;
        rotation = initialRotation + rotationSpeed * t / 1000f;
        if (bitmap != null && height > 0 && width > 0) {
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            if (currentY > height || currentX < -2 * w || currentX > width + w || currentY < -4 * h - height) {
                return false;
            }
        }
        return true;
    }

    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float halfW = bitmap.getWidth() / 2f;
        float halfH = bitmap.getHeight() / 2f;
        matrix.reset();
        matrix.postRotate(rotation, halfW, halfH);
        matrix.postScale(scale, scale, halfW, halfH);
        matrix.postTranslate(currentX, currentY);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void applyModifiers(long timestamp, List<ParticleModifier> modifiers) {
        if (modifiers == null) {
            return;
        }
        long t = timestamp - startTime;
        for (int i = 0; i < modifiers.size(); i++) {
            modifiers.get(i).apply(this, t);
        }
    }

    /** Whether a point of the container falls on the particle as it is drawn now. */
    public boolean contains(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float cx = currentX + w / 2f;
        float cy = currentY + h / 2f;
        float halfW = w * scale / 2f;
        float halfH = h * scale / 2f;
        return x >= cx - halfW && x <= cx + halfW && y >= cy - halfH && y <= cy + halfH;
    }
}
