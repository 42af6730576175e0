package com.cyvaza.beauty.ui.render;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import live.camera.opengl.util.GlUtils;

/**
 * The beauty pages' camera renderer: the front camera's preview goes into an external texture on
 * the GL view; each frame (the texture, its matrix and the latest NV21 bytes) is handed to the
 * listener, whose answer (the texture a beauty engine made of it, or the camera's own) is drawn on
 * the view. Rendering (the GL view) and the camera are resumed and paused apart, in the page's
 * onResume / onPause.
 */
@SuppressWarnings("deprecation")
public class BeautyRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener,
        Camera.PreviewCallback {

    private static final String TAG = "BeautyRenderer";

    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;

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

    private final float[] texMatrix = new float[16];
    private TextureDrawer drawer;
    private int cameraTexture;
    private SurfaceTexture surfaceTexture;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    /** The newest preview bytes, not yet taken by the GL thread. */
    private byte[] lastFrame;
    /** The bytes the GL thread works on; given back to the camera when newer ones are taken. */
    private byte[] currentFrame;
    private boolean cameraWanted;

    public BeautyRenderer(Activity activity, GLSurfaceView glSurfaceView, BeautyRendererListener listener) {
        this.activity = activity;
        this.glSurfaceView = glSurfaceView;
        this.listener = listener;
        android.opengl.Matrix.setIdentityM(texMatrix, 0);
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

    public synchronized void resumeCamera() {
        cameraWanted = true;
        if (surfaceTexture != null) {
            openCamera();
        }
    }

    public synchronized void pauseCamera() {
        cameraWanted = false;
        releaseCamera();
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public Activity getActivity() {
        return activity;
    }

    /* ---------- GL thread ---------- */

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        drawer = new TextureDrawer();
        cameraTexture = GlUtils.createOesTexture();
        synchronized (this) {
            surfaceTexture = new SurfaceTexture(cameraTexture);
            surfaceTexture.setOnFrameAvailableListener(this);
        }
        if (listener != null) {
            listener.onSurfaceCreated(gl, config);
        }
        synchronized (this) {
            if (cameraWanted) {
                openCamera();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (listener != null) {
            listener.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        SurfaceTexture st;
        byte[] frame;
        synchronized (this) {
            st = surfaceTexture;
            if (lastFrame != null) {
                if (currentFrame != null && camera != null) {
                    camera.addCallbackBuffer(currentFrame);
                }
                currentFrame = lastFrame;
                lastFrame = null;
            }
            frame = currentFrame;
        }
        if (st == null || drawer == null) {
            return;
        }
        st.updateTexImage();
        st.getTransformMatrix(texMatrix);
        int shown = cameraTexture;
        if (listener != null && frame != null) {
            int out = listener.onFrame(frame, cameraTexture, previewWidth, previewHeight, texMatrix, st.getTimestamp());
            if (out > 0) {
                shown = out;
            }
        }
        if (shown == cameraTexture) {
            drawer.draw(cameraTexture, true, texMatrix);
        } else {
            // a beauty engine's 2D output is upright already
            drawer.draw(shown, TextureDrawer.isExternal(shown), null);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        glSurfaceView.requestRender();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null) {
            return;
        }
        synchronized (this) {
            // bytes the GL thread never took go straight back to the camera
            if (lastFrame != null && camera == cam) {
                cam.addCallbackBuffer(lastFrame);
            }
            lastFrame = data;
        }
    }

    private void releaseGl() {
        synchronized (this) {
            releaseCamera();
            if (surfaceTexture != null) {
                surfaceTexture.setOnFrameAvailableListener(null);
                surfaceTexture.release();
                surfaceTexture = null;
            }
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
        cameraTexture = 0;
    }

    /* ---------- camera ---------- */

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            int cameraId = findFrontCamera();
            if (cameraId < 0) {
                Log.w(TAG, "no camera on this device");
                return;
            }
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = choosePreviewSize(params);
            previewWidth = size.width;
            previewHeight = size.height;
            params.setPreviewSize(previewWidth, previewHeight);
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            int bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            for (int i = 0; i < 3; i++) {
                camera.addCallbackBuffer(new byte[bufferSize]);
            }
            camera.setPreviewCallbackWithBuffer(this);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            if (listener != null) {
                listener.onSizeChanged(previewWidth, previewHeight);
            }
        } catch (Exception e) {
            Log.e(TAG, "camera failed to start", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
            } catch (Exception ignored) {
                // released below either way
            }
            camera.release();
            camera = null;
        }
    }

    private static int findFrontCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /** The supported size closest to 1280x720 (by area). */
    private static Camera.Size choosePreviewSize(Camera.Parameters params) {
        Camera.Size best = params.getPreviewSize();
        long target = (long) PREVIEW_WIDTH * PREVIEW_HEIGHT;
        long bestDiff = Long.MAX_VALUE;
        if (params.getSupportedPreviewSizes() != null) {
            for (Camera.Size s : params.getSupportedPreviewSizes()) {
                long diff = Math.abs((long) s.width * s.height - target);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = s;
                }
            }
        }
        return best;
    }
}
