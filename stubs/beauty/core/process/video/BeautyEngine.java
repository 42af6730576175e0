// Stand-in for the beauty SDK's video processor (beauty.core.process.video.BeautyEngine): no face detection or
// GL filters here. It keeps its settings (skin, face, filter, preview size, capture state) and processFrame hands the
// frame on unchanged (copied into the output buffer), answering 0 as the SDK does for a processed frame.
package beauty.core.process.video;

import android.content.Context;

import beauty.core.BaseEngine;

public class BeautyEngine extends BaseEngine {

    public interface OnErrorListener {
        void onError(int code, String message);
    }

    public interface OnReadyListener {
        void onReady();
    }

    private static boolean sdkReady;

    /** The SDK takes its licence key once per process; without one the processor is not built. */
    public static void initSdk(Context context, byte[] key) {
        sdkReady = key != null && key.length > 0;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static class Builder {
        private final Context context;
        private int qualityLevel;
        private int speedLevel;
        private int threadCount = 1;
        private boolean autoFocus;
        private boolean mirror;
        private int cameraFacing;
        private OnErrorListener onErrorListener;
        private OnReadyListener onReadyListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setQualityLevel(int qualityLevel) {
            this.qualityLevel = qualityLevel;
            return this;
        }

        public Builder setSpeedLevel(int speedLevel) {
            this.speedLevel = speedLevel;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = Math.max(1, threadCount);
            return this;
        }

        public Builder setAutoFocus(boolean autoFocus) {
            this.autoFocus = autoFocus;
            return this;
        }

        public Builder setMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public Builder setCameraFacing(int cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        public Builder setOnErrorListener(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public Builder setOnReadyListener(OnReadyListener listener) {
            this.onReadyListener = listener;
            return this;
        }

        public BeautyEngine build() {
            BeautyEngine engine = new BeautyEngine(this);
            if (onReadyListener != null) {
                onReadyListener.onReady();
            }
            return engine;
        }
    }

    private final Context context;
    private final int qualityLevel;
    private final int speedLevel;
    private final int threadCount;
    private final boolean autoFocus;
    private final boolean mirror;
    private final int cameraFacing;
    private boolean skinWhitening;
    private boolean faceSlim;
    private boolean eyeEnlarge;
    private float skinSmooth;
    private float skinRuddy;
    private String filter;
    private int previewCameraType;
    private int previewOrientation;
    private boolean capturing;
    private boolean previewEnabled;
    private boolean released;

    private BeautyEngine(Builder builder) {
        this.context = builder.context;
        this.qualityLevel = builder.qualityLevel;
        this.speedLevel = builder.speedLevel;
        this.threadCount = builder.threadCount;
        this.autoFocus = builder.autoFocus;
        this.mirror = builder.mirror;
        this.cameraFacing = builder.cameraFacing;
    }

    public void setSkinWhitening(boolean on) {
        this.skinWhitening = on;
    }

    public void setFaceSlim(boolean on) {
        this.faceSlim = on;
    }

    public void setEyeEnlarge(boolean on) {
        this.eyeEnlarge = on;
    }

    public void setSkinSmooth(float level) {
        this.skinSmooth = level;
    }

    public void setSkinRuddy(float level) {
        this.skinRuddy = level;
    }

    public void setFilter(String path) {
        this.filter = path;
    }

    public String getFilter() {
        return filter;
    }

    public void setPreviewSize(int cameraType, int orientation) {
        this.previewCameraType = cameraType;
        this.previewOrientation = orientation;
    }

    public void startCapture() {
        capturing = !released;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
    }

    /** Writes the frame to out (as much as fits) and answers 0; a released processor answers -1. */
    public int processFrame(byte[] data, int format, int width, int height, byte[] out, int outWidth, int outHeight) {
        if (released || data == null || out == null) {
            return -1;
        }
        System.arraycopy(data, 0, out, 0, Math.min(data.length, out.length));
        return 0;
    }

    public void release() {
        released = true;
        capturing = false;
        previewEnabled = false;
    }
}
