package com.cyvaza.beauty.core;

import android.content.Context;
import android.os.SystemClock;

import com.cyvaza.beauty.core.model.BeautyEffect;

/**
 * The beauty camera pages' engine (one per page, used on the GL thread): it holds the page's
 * settings (faces tracked, default effect, face beauty and body slimming on or off), the camera's
 * orientation and size, and hands each camera frame to the live SDK's beauty session
 * (com.cyvaza.live.sdk.beauty.BeautyEngine, which hands it to FaceUnity's processor when one is
 * attached, else answers the camera texture). It reports the frame rate and render time to the
 * FrameListener once a second, and the SDK's tracking result (faces or a gesture found) to the
 * EngineListener; a gesture effect counts as recognised while something is tracked.
 */
public class BeautyEngine {

    /** Hears the tracking result: how many faces / hands the SDK follows now (0 = none). */
    public interface EngineListener {
        void onValueChanged(int trackedCount);
    }

    /** Hears the frame rate (frames a second) and the mean time (ms) one frame took. */
    public interface FrameListener {
        void onValuesChanged(double fps, double renderTimeMs);
    }

    public static class Builder {
        private final Context context;
        private int maxFaces = 1;
        private boolean createEglContext;
        private boolean needReadBackImage;
        private BeautyEffect defaultEffect;
        private EngineListener engineListener;
        private FrameListener frameListener;
        private boolean needFaceBeauty = true;
        private boolean needBodySlim;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder maxFaces(int maxFaces) {
            this.maxFaces = Math.max(1, maxFaces);
            return this;
        }

        public Builder createEglContext(boolean createEglContext) {
            this.createEglContext = createEglContext;
            return this;
        }

        public Builder needReadBackImage(boolean needReadBackImage) {
            this.needReadBackImage = needReadBackImage;
            return this;
        }

        public Builder defaultEffect(BeautyEffect effect) {
            this.defaultEffect = effect;
            return this;
        }

        public Builder setEngineListener(EngineListener listener) {
            this.engineListener = listener;
            return this;
        }

        public Builder setFrameListener(FrameListener listener) {
            this.frameListener = listener;
            return this;
        }

        public Builder needFaceBeauty(boolean needFaceBeauty) {
            this.needFaceBeauty = needFaceBeauty;
            return this;
        }

        public Builder needBodySlim(boolean needBodySlim) {
            this.needBodySlim = needBodySlim;
            return this;
        }

        public BeautyEngine build() {
            return new BeautyEngine(this);
        }
    }

    private static final long FPS_PERIOD_MS = 1000;

    private final com.cyvaza.live.sdk.beauty.BeautyEngine session;
    private final int maxFaces;
    private final boolean createEglContext;
    private final boolean needReadBackImage;
    private final boolean needFaceBeauty;
    private final boolean needBodySlim;
    private final EngineListener engineListener;
    private final FrameListener frameListener;
    private BeautyEffect effect;
    private int orientation;
    private int width;
    private int height;
    private volatile int trackedCount;
    private boolean released;

    private long periodStart;
    private int periodFrames;
    private long periodRenderNanos;

    private BeautyEngine(Builder builder) {
        session = new com.cyvaza.live.sdk.beauty.BeautyEngine();
        session.prepare(builder.context);
        maxFaces = builder.maxFaces;
        createEglContext = builder.createEglContext;
        needReadBackImage = builder.needReadBackImage;
        needFaceBeauty = builder.needFaceBeauty;
        needBodySlim = builder.needBodySlim;
        engineListener = builder.engineListener;
        frameListener = builder.frameListener;
        if (!needFaceBeauty) {
            // the page shows the effect only: no skin or shape changes
            session.getBeautyManager().setSmooth(0f);
            session.getBeautyManager().setWhiten(0f);
            session.getBeautyManager().setRuddy(0f);
            session.getBeautyManager().setEyeEnlarge(0f);
            session.getBeautyManager().setFaceSlim(0f);
        }
        setEffect(builder.defaultEffect);
    }

    public void setEffect(BeautyEffect effect) {
        this.effect = effect;
        session.getBeautyManager().setEffect(effect);
    }

    public BeautyEffect getEffect() {
        return effect;
    }

    /** The device's orientation (0, 90, 180, 270), which the SDK's tracking turns the frame by. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** The camera frame's size. */
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** On the GL thread, once the surface exists: the session's renderer gets ready. */
    public void onSurfaceCreated() {
        released = false;
        session.getRenderer().onSurfaceCreated();
        periodStart = 0;
    }

    /** One camera frame (NV21 bytes and its texture); the texture to show. */
    public int onDrawFrame(byte[] nv21, int textureId, int width, int height) {
        if (released) {
            return textureId;
        }
        long start = System.nanoTime();
        int out = session.processTexture(textureId, width, height);
        countFrame(System.nanoTime() - start);
        return out;
    }

    /** What the SDK's processor reports after a frame: how many faces / hands it follows now. */
    public void onTrackingChanged(int trackedCount) {
        int count = Math.max(0, Math.min(trackedCount, maxFaces));
        if (count != this.trackedCount) {
            this.trackedCount = count;
            if (engineListener != null) {
                engineListener.onValueChanged(count);
            }
        }
    }

    /** Whether the effect is a gesture one and the SDK follows a hand showing it now. */
    public boolean isGestureRecognized() {
        return effect != null && effect.getEffectType() == BeautyEffect.EFFECT_TYPE_GESTURE && trackedCount > 0;
    }

    public int getTrackedCount() {
        return trackedCount;
    }

    public boolean isFaceBeautyOn() {
        return needFaceBeauty;
    }

    public boolean isBodySlimOn() {
        return needBodySlim;
    }

    public boolean isOwnEglContext() {
        return createEglContext;
    }

    public boolean isReadBackImage() {
        return needReadBackImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Lets go of the GL side (on the GL thread); frames after this pass unchanged. */
    public void release() {
        released = true;
        trackedCount = 0;
        session.getRenderer().onSurfaceDestroyed();
    }

    private void countFrame(long renderNanos) {
        long now = SystemClock.elapsedRealtime();
        if (periodStart == 0) {
            periodStart = now;
        }
        periodFrames++;
        periodRenderNanos += renderNanos;
        long elapsed = now - periodStart;
        if (elapsed >= FPS_PERIOD_MS) {
            if (frameListener != null) {
                frameListener.onValuesChanged(periodFrames * 1000.0 / elapsed,
                        periodRenderNanos / 1e6 / periodFrames);
            }
            periodStart = now;
            periodFrames = 0;
            periodRenderNanos = 0;
        }
    }
}
