/*
 * Two paths leave the camera: its picture goes into a SurfaceTexture over a GL external texture,
 * whose frame callback asks the view to redraw so onDrawFrame latches and draws it full-view,
 * while its preview bytes cycle through three callback buffers to the listener. startRendering,
 * stopRendering and release run on the caller's thread and onSurfaceCreated and onDrawFrame on the
 * GL thread, so camera, surfaceTexture and renderingWanted are touched under this object's lock.
 */
package live.camera.render;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import live.camera.opengl.util.GlUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the front camera on a GL view and hands every preview frame to the listener. The camera
 * runs between startRendering and stopRendering; it opens once the GL surface exists (whichever
 * comes last). Each frame arrives as NV21 bytes with the texture's transform, and the view is
 * redrawn when the camera has a new picture.
 */
@SuppressWarnings("deprecation")
public class GLCameraRenderer implements CameraRenderer, SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    private static final String TAG = "GLCameraRenderer";

    /**
     * Target resolution for choosePreviewSize, which picks the supported size whose pixel count is
     * nearest 1280*720 = 921,600.
     */
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;

    /** The full-view quad's vertex shader: texture coordinates turned by uTexMatrix (shared with other drawers). */
    public static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";

    /** Samples an external (camera) texture. */
    public static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";

    /**
     * Full-view quad in clip space as a triangle strip (bottom-left, bottom-right, top-left,
     * top-right), two floats per vertex.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates paired vertex by vertex with QUAD; uTexMatrix maps them onto the camera
     * picture.
     */
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final Context context;
    private final GLSurfaceView glSurfaceView;
    private final CameraFrameListener listener;

    /**
     * Filled by onDrawFrame from the SurfaceTexture each frame; the same array is passed to the
     * listener with every preview frame.
     */
    private final float[] texMatrix = new float[16];
    private final float[] coordMatrix = new float[16];
    private static final FloatBuffer QUAD_BUFFER = GlUtils.floatBuffer(QUAD);
    private static final FloatBuffer TEX_BUFFER = GlUtils.floatBuffer(TEX);

    /**
     * Stays 0 when linking failed, and onDrawFrame then draws only the clear colour.
     */
    private int program;
    private int oesTexture;
    private SurfaceTexture surfaceTexture;
    private Camera camera;
    private int cameraId = -1;
    private int orientation;
    private int previewWidth;
    private int previewHeight;
    /**
     * Remembers a start that came before the surface existed, so onSurfaceCreated can open the
     * camera then.
     */
    private boolean renderingWanted;

    public GLCameraRenderer(Context context, GLSurfaceView glSurfaceView, CameraFrameListener listener) {
        this.context = context;
        this.glSurfaceView = glSurfaceView;
        this.listener = listener;
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.setIdentityM(coordMatrix, 0);
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public synchronized void startRendering() {
        renderingWanted = true;
        // setPreviewTexture needs the surface texture, so without it opening waits for
        // onSurfaceCreated.
        if (surfaceTexture != null) {
            openCamera();
        }
    }

    @Override
    public synchronized void stopRendering() {
        renderingWanted = false;
        // Frees only the camera; the surface texture is kept so a later startRendering can reopen
        // at once.
        releaseCamera();
    }

    @Override
    public synchronized void release() {
        renderingWanted = false;
        releaseCamera();
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread with a current context, which both helpers need; a new GL surface
        // means a new program and texture name.
        program = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        oesTexture = GlUtils.createOesTexture();
        // Locked because startRendering or stopRendering may run on another thread while the
        // texture is created and the camera opens.
        synchronized (this) {
            surfaceTexture = new SurfaceTexture(oesTexture);
            surfaceTexture.setOnFrameAvailableListener(this);
            if (renderingWanted) {
                openCamera();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        SurfaceTexture st;
        // Only the reference is taken under the lock, so the GL calls below don't hold up
        // startRendering or stopRendering.
        synchronized (this) {
            st = surfaceTexture;
        }
        if (st == null || program == 0) {
            return;
        }
        // updateTexImage must run on this GL thread; it latches the newest camera picture, and the
        // transform and timestamp read next belong to it.
        st.updateTexImage();
        st.getTransformMatrix(texMatrix);
        drawCamera(oesTexture, texMatrix, st.getTimestamp());
    }

    /** Draws the camera texture (just updated, with its matrix) on the view; subclasses may draw more. */
    protected void drawCamera(int cameraTexture, float[] matrix, long timestamp) {
        drawQuad(program, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture, matrix);
    }

    /**
     * Draws a texture of the given target over the whole bound surface with a program made from
     * VERTEX_SHADER (aPosition, aTexCoord, uTexMatrix) and a fragment shader sampling sTexture.
     */
    public static void drawQuad(int program, int target, int textureId, float[] texMatrix) {
        GLES20.glUseProgram(program);
        // Locations are looked up by name on each call, so any program with these names can be
        // drawn without caching them.
        int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        int aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        int uTexMatrix = GLES20.glGetUniformLocation(program, "uTexMatrix");
        // The sampler uniform is left at its default unit 0, so the texture is bound to unit 0 to
        // match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, QUAD_BUFFER);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoord);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // May be called off the GL thread, so it only asks for a redraw; the picture is latched
        // later in onDrawFrame.
        glSurfaceView.requestRender();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null) {
            return;
        }
        if (listener != null) {
            // The size is the one openCamera set; ts is System.nanoTime at delivery rather than
            // the picture's time, and texMatrix holds whatever onDrawFrame last wrote.
            listener.onVideoFrame(data, ImageFormat.NV21, previewWidth, previewHeight, texMatrix, coordMatrix,
                    System.nanoTime());
        }
        // Handing the buffer back to the camera's queue keeps the three buffers cycling; with none
        // queued, frames are dropped, so the listener must copy any bytes it keeps.
        cam.addCallbackBuffer(data);
    }

    private void openCamera() {
        // Opening twice is ignored, since startRendering and onSurfaceCreated can both get here.
        if (camera != null) {
            return;
        }
        try {
            cameraId = findFrontCamera();
            if (cameraId < 0) {
                Log.w(TAG, "no camera on this device");
                return;
            }
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            orientation = info.orientation;

            Camera.Parameters params = camera.getParameters();
            Camera.Size size = choosePreviewSize(params);
            previewWidth = size.width;
            previewHeight = size.height;
            params.setPreviewSize(previewWidth, previewHeight);
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);

            if (listener != null) {
                // info.facing is passed as the camera type; it need not be front, since
                // findFrontCamera may fall back to camera 0.
                listener.onPreviewSize(info.facing, orientation);
                listener.onCaptureSize(previewWidth, previewHeight);
            }

            // NV21 takes 12 bits per pixel: 1280x720 gives 1280*720*12/8 = 1,382,400 bytes per
            // buffer.
            int bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            // Three buffers let the camera fill one while the listener still holds another.
            for (int i = 0; i < 3; i++) {
                camera.addCallbackBuffer(new byte[bufferSize]);
            }
            camera.setPreviewCallbackWithBuffer(this);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera failed to start", e);
            // A failure at any step frees a camera already opened and leaves camera null, so a
            // later start tries again.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // The callback is removed before stopping so no buffer reaches onPreviewFrame
                // during teardown.
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
            } catch (Exception ignored) {
                // The camera is released below either way.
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
        // No front camera: index 0 when the device has any camera, else -1, which openCamera
        // treats as none.
        return count > 0 ? 0 : -1;
    }

    /** The supported size closest to 1280x720 (by area). */
    private static Camera.Size choosePreviewSize(Camera.Parameters params) {
        // Starts from the current size, so a null supported list still yields a size.
        Camera.Size best = params.getPreviewSize();
        long target = (long) PREVIEW_WIDTH * PREVIEW_HEIGHT;
        long bestDiff = Long.MAX_VALUE;
        if (params.getSupportedPreviewSizes() != null) {
            for (Camera.Size s : params.getSupportedPreviewSizes()) {
                // Compared by pixel count in long math: 1280x960 differs by 307,200 and loses to
                // 1280x720 at 0; on a tie the earlier listed size stays, as the test is strictly
                // less.
                long diff = Math.abs((long) s.width * s.height - target);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = s;
                }
            }
        }
        return best;
    }

    public Context getContext() {
        return context;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /** The open camera, or null; read under this renderer's lock. */
    protected Camera getCamera() {
        return camera;
    }

    /** The camera's external texture on the current GL surface (0 before one exists). */
    protected int getCameraTexture() {
        return oesTexture;
    }
}
