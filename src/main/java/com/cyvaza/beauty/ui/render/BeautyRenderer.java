package com.cyvaza.beauty.ui.render;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import live.camera.opengl.util.GlUtils;
import live.camera.render.CameraFrameListener;
import live.camera.render.GLCameraRenderer;

/**
 * The beauty pages' camera renderer: live.camera's GLCameraRenderer (the front camera's preview in
 * an external texture on the GL view) whose frames (the texture, its matrix and the latest NV21
 * bytes) are handed to the listener on the GL thread; its answer (the texture a beauty engine made
 * of it, or the camera's own) is drawn on the view. Rendering (the GL view) and the camera are
 * resumed and paused apart, in the page's onResume / onPause.
 */
@SuppressWarnings("deprecation")
public class BeautyRenderer extends GLCameraRenderer {

    /** What the page hears of the renderer; all but onSizeChanged are called on the GL thread. */
    public interface BeautyRendererListener {

        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        /** The camera's preview size, once a camera is open. */
        void onSizeChanged(int width, int height);

        /** One camera frame; answers the texture to show (the camera texture itself when nothing was made). */
        int onFrame(byte[] nv21, int cameraTexture, int width, int height, float[] texMatrix, long timestamp);

        /** The GL surface is going: what was made on it is to be let go. */
        void release();
    }

    private final Activity activity;
    private final GLSurfaceView glSurfaceView;
    private final BeautyRendererListener listener;

    private TextureDrawer drawer;
    /** The newest preview bytes, not yet taken by the GL thread. */
    private byte[] lastFrame;
    /** The bytes the GL thread works on; given back to the camera when newer ones are taken. */
    private byte[] currentFrame;

    public BeautyRenderer(Activity activity, GLSurfaceView glSurfaceView, BeautyRendererListener listener) {
        super(activity, glSurfaceView, new SizeAdapter(listener));
        this.activity = activity;
        this.glSurfaceView = glSurfaceView;
        this.listener = listener;
    }

    /* ---------- the page's controls ---------- */

    public void resumeRender() {
        glSurfaceView.onResume();
    }

    /** Lets go of the GL side (on the GL thread), then pauses the view, which drops its surface. */
    public void pauseRender() {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGl();
            }
        });
        glSurfaceView.onPause();
    }

    public void resumeCamera() {
        startRendering();
    }

    public void pauseCamera() {
        stopRendering();
    }

    public Activity getActivity() {
        return activity;
    }

    /* ---------- GL thread ---------- */

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        drawer = new TextureDrawer();
        super.onSurfaceCreated(gl, config);
        if (listener != null) {
            listener.onSurfaceCreated(gl, config);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        if (listener != null) {
            listener.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    protected void drawCamera(int cameraTexture, float[] matrix, long timestamp) {
        byte[] frame;
        synchronized (this) {
            if (lastFrame != null) {
                Camera camera = getCamera();
                if (currentFrame != null && camera != null) {
                    camera.addCallbackBuffer(currentFrame);
                }
                currentFrame = lastFrame;
                lastFrame = null;
            }
            frame = currentFrame;
        }
        int shown = cameraTexture;
        if (listener != null && frame != null) {
            int out = listener.onFrame(frame, cameraTexture, getPreviewWidth(), getPreviewHeight(), matrix, timestamp);
            if (out > 0) {
                shown = out;
            }
        }
        if (shown == cameraTexture || drawer == null) {
            super.drawCamera(cameraTexture, matrix, timestamp);
        } else {
            // a beauty engine's 2D output is upright already
            drawer.draw(shown, TextureDrawer.isExternal(shown), null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null) {
            return;
        }
        synchronized (this) {
            // bytes the GL thread never took go straight back to the camera
            if (lastFrame != null && getCamera() == cam) {
                cam.addCallbackBuffer(lastFrame);
            }
            lastFrame = data;
        }
    }

    /** Stops the camera and frees the picture source, the listener's and the drawer's GL things. */
    private void releaseGl() {
        int cameraTexture = getCameraTexture();
        synchronized (this) {
            release();
            lastFrame = null;
            currentFrame = null;
        }
        if (listener != null) {
            listener.release();
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        GlUtils.deleteTexture(cameraTexture);
    }

    /** Tells the page the camera's preview size (GLCameraRenderer's capture size). */
    private static final class SizeAdapter implements CameraFrameListener {
        private final BeautyRendererListener listener;

        SizeAdapter(BeautyRendererListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPreviewSize(int cameraType, int cameraOrientation) {
            // the beauty pages turn frames by the sensor, not the camera's orientation
        }

        @Override
        public void onCaptureSize(int captureWidth, int captureHeight) {
            if (listener != null) {
                listener.onSizeChanged(captureWidth, captureHeight);
            }
        }

        @Override
        public int onVideoFrame(byte[] data, int format, int width, int height, float[] matrix, float[] coordMatrix, long ts) {
            // BeautyRenderer takes the preview bytes itself (onPreviewFrame) and hands them on per drawn frame
            return 0;
        }
    }
}
