package com.cyvaza.live.sdk.beauty;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.faceunity.FaceUnityConfig;
import com.cyvaza.live.sdk.faceunity.FaceUnityManager;

/**
 * The app's wrapper of the FaceUnity beauty SDK. init() is called once (at start, or before a
 * camera preview); each camera preview then makes a BeautyEngine, which keeps the beauty levels
 * (smooth, whiten, ruddy, eyes, face), and hands each camera texture to processTexture().
 * <p>
 * FaceUnity's own renderer (a native library) is not part of this build: while none is attached
 * (setTextureProcessor), processTexture hands the camera texture on unchanged, and the levels are
 * only kept.
 */
public class BeautyEngine {

    private static final String TAG = "BeautyEngine";

    private static volatile boolean initialized;
    private static FaceUnityConfig config;
    private static Context appContext;
    private static boolean enabled = true;

    /** FaceUnity's texture processor, when the SDK is present. */
    public interface TextureProcessor {
        int process(int textureId, int width, int height, BeautyEngine engine);
    }

    private static TextureProcessor textureProcessor;

    /**
     * Starts the beauty module with the given settings; later calls only update the settings.
     */
    public static synchronized void init(Context context, FaceUnityConfig faceUnityConfig) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            LiveSdkManager.getInstance().attach(appContext);
        }
        config = faceUnityConfig != null ? faceUnityConfig : FaceUnityConfig.getDefault();
        FaceUnityManager.setConfig(config);
        initialized = true;
        Log.d(TAG, "beauty module ready (" + config.getBeautyBundle() + ")");
    }

    /** True once init() ran and beauty is not switched off. */
    public static boolean isEnabled() {
        return enabled && initialized;
    }

    /** True once init() ran. */
    public static boolean isAvailable() {
        return initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static FaceUnityConfig getConfig() {
        return config != null ? config : FaceUnityManager.getConfig();
    }

    public static void setTextureProcessor(TextureProcessor processor) {
        textureProcessor = processor;
    }

    /* ---------- one beauty session (one camera preview) ---------- */

    private final Renderer renderer = new Renderer();
    private Activity activity;
    private float smoothLevel;
    private float whitenLevel;
    private float ruddyLevel;
    private float eyeEnlargeLevel;
    private float faceSlimLevel;
    private String filterName;
    private long processedFrames;

    public BeautyEngine() {
        FaceUnityConfig c = getConfig();
        smoothLevel = c.getSmoothLevel();
        whitenLevel = c.getWhitenLevel();
        ruddyLevel = c.getRuddyLevel();
        eyeEnlargeLevel = c.getEyeEnlargeLevel();
        faceSlimLevel = c.getFaceSlimLevel();
        filterName = c.getFilterName();
    }

    /** Ties the session to the page that shows the preview. */
    public void bind(Activity activity) {
        this.activity = activity;
        if (activity != null && appContext == null) {
            init(activity, getConfig());
        }
    }

    /** Gets the session ready (loads the bundles when the SDK is present). */
    public void prepare(Context context) {
        if (!initialized) {
            init(context, getConfig());
        }
        renderer.prepare();
    }

    public Activity getActivity() {
        return activity;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * One camera frame: the texture to show. Before the renderer is ready, or without FaceUnity's
     * processor, the camera texture itself.
     */
    public int processTexture(int textureId, int width, int height) {
        processedFrames++;
        TextureProcessor processor = textureProcessor;
        if (processor == null || !renderer.isReady() || !isEnabled()) {
            return textureId;
        }
        return processor.process(textureId, width, height, this);
    }

    public long getProcessedFrames() {
        return processedFrames;
    }

    /* ---------- beauty levels (0..1) ---------- */

    public float getSmoothLevel() {
        return smoothLevel;
    }

    public void setSmoothLevel(float level) {
        smoothLevel = clamp(level);
    }

    public float getWhitenLevel() {
        return whitenLevel;
    }

    public void setWhitenLevel(float level) {
        whitenLevel = clamp(level);
    }

    public float getRuddyLevel() {
        return ruddyLevel;
    }

    public void setRuddyLevel(float level) {
        ruddyLevel = clamp(level);
    }

    public float getEyeEnlargeLevel() {
        return eyeEnlargeLevel;
    }

    public void setEyeEnlargeLevel(float level) {
        eyeEnlargeLevel = clamp(level);
    }

    public float getFaceSlimLevel() {
        return faceSlimLevel;
    }

    public void setFaceSlimLevel(float level) {
        faceSlimLevel = clamp(level);
    }

    public String getFilterName() {
        return filterName;
    }

    /** The sticker/gesture effect chosen last (null = none). */
    public com.cyvaza.beauty.core.model.BeautyEffect getEffect() {
        return effect;
    }

    /**
     * The beauty settings of this session under the names the room pages use (setSmooth,
     * setFilter, setEffect, ...): each one sets this engine's level.
     */
    public com.cyvaza.beauty.core.BeautyHost getBeautyManager() {
        return beautyManager;
    }

    private com.cyvaza.beauty.core.model.BeautyEffect effect;

    private final com.cyvaza.beauty.core.BeautyHost beautyManager = new com.cyvaza.beauty.core.BeautyHost() {
        @Override
        public void setSmooth(float level) {
            BeautyEngine.this.setSmoothLevel(level);
        }

        @Override
        public void setWhiten(float level) {
            BeautyEngine.this.setWhitenLevel(level);
        }

        @Override
        public void setRuddy(float level) {
            BeautyEngine.this.setRuddyLevel(level);
        }

        @Override
        public void setEyeEnlarge(float level) {
            BeautyEngine.this.setEyeEnlargeLevel(level);
        }

        @Override
        public void setFaceSlim(float level) {
            BeautyEngine.this.setFaceSlimLevel(level);
        }

        @Override
        public void setEyeLevel(float level) {
            BeautyEngine.this.setEyeEnlargeLevel(level);
        }

        @Override
        public void setSlimFaceLevel(float level) {
            BeautyEngine.this.setFaceSlimLevel(level);
        }

        @Override
        public void setBeautyFilter(com.cyvaza.beauty.core.model.BeautyFilter filter) {
            BeautyEngine.this.setFilterName(filter == null ? null : filter.getFilterName());
        }

        @Override
        public void setBeautyEffect(com.cyvaza.beauty.core.model.BeautyEffect e) {
            effect = e;
        }
    };

    public void setFilterName(String name) {
        filterName = name;
    }

    private static float clamp(float level) {
        return level < 0f ? 0f : (level > 1f ? 1f : level);
    }

    /**
     * The GL side of a session: ready between prepare/onSurfaceCreated and
     * release/onSurfaceDestroyed (all called on the GL thread).
     */
    public static class Renderer {
        private volatile boolean ready;

        public void prepare() {
            ready = true;
        }

        public void release() {
            ready = false;
        }

        public void onSurfaceCreated() {
            prepare();
        }

        public void onSurfaceDestroyed() {
            release();
        }

        public boolean isReady() {
            return ready;
        }
    }
}
