package livesdk.lib.base.core.ui.camera.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * live.camera.render.GLCameraRenderer (the front camera on a GL view) with the start-live page's
 * listener: the GL surface's creation and size and the camera's facing and orientation are told
 * to it, each preview frame goes to onDrawFrame, and release tells it the surface is gone.
 */
public class GLCameraRenderer extends live.camera.render.GLCameraRenderer implements CameraRenderer {

    private final CameraFrameListener frameListener;

    public GLCameraRenderer(Context context, GLSurfaceView glSurfaceView, CameraFrameListener listener) {
        super(context, glSurfaceView, new FrameAdapter(listener));
        this.frameListener = listener;
    }

    @Override
    public void resume() {
        startRendering();
    }

    @Override
    public void pause() {
        stopRendering();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        if (frameListener != null) {
            frameListener.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        if (frameListener != null) {
            frameListener.onSurfaceChanged(width, height);
        }
    }

    @Override
    public synchronized void release() {
        super.release();
        if (frameListener != null) {
            frameListener.onSurfaceDestroyed();
        }
    }

    /** Hands live.camera.render's callbacks on under this listener's names. */
    private static final class FrameAdapter implements live.camera.render.CameraFrameListener {
        private final CameraFrameListener listener;

        FrameAdapter(CameraFrameListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPreviewSize(int cameraType, int cameraOrientation) {
            if (listener != null) {
                listener.onCameraChanged(cameraType, cameraOrientation);
            }
        }

        @Override
        public void onCaptureSize(int captureWidth, int captureHeight) {
            // The frame size comes with every frame (onDrawFrame's width and height).
        }

        @Override
        public int onVideoFrame(byte[] data, int format, int width, int height, float[] matrix, float[] coordMatrix, long ts) {
            // The camera texture stays the renderer's own: frames go on as bytes (texture id 0).
            return listener == null ? 0 : listener.onDrawFrame(data, 0, width, height, matrix, coordMatrix, ts);
        }
    }
}
