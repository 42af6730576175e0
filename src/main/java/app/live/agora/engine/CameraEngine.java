/*
 * Runs camera frames through the beauty processor and into the push pipeline. createVideoView
 * returns either a GLSurfaceView wired to a GLCameraRenderer, which gets this class as its frame
 * listener, or a plain Agora renderer view. In onVideoFrame each frame is filtered when a
 * BeautyEngine exists. While live, it is then rotated upright and mirrored before being handed to
 * pushFrame with orientation 0. startPushing and stopPushing start and stop the renderer;
 * stopPushing also drops it, after which frames are no longer pushed.
 */
package app.live.agora.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceView;

import app.util.ActivityUtils;

import beauty.core.process.video.BeautyEngine;

import crypto.keyderive.LiveEngine;

import io.agora.rtc.RtcEngine;

import live.camera.opengl.util.GlUtils;
import live.camera.render.CameraFrameListener;
import live.camera.render.CameraRenderer;
import live.camera.render.GLCameraRenderer;
import live.camera.util.CameraUtils;
import live.camera.util.ImageRotator;

/**
 * 相机渲染引擎，包括数据渲染
 */
public abstract class CameraEngine extends AgoraRemoteViewManager implements CameraFrameListener {
    /**
     * Set only by setupRenderer and cleared by stopPushing. onVideoFrame skips pushing when it is
     * null.
     */
    private CameraRenderer renderer;

    /**
     * 摄像头
     *
     * @param context
     */
    public CameraEngine(Context context) {
        super(context);
    }

    /**
     * 设置渲染
     *
     * @param glSurfaceView
     */
    private void setupRenderer(GLSurfaceView glSurfaceView) {
        // Does nothing for an invalid view, which leaves renderer unset so that onVideoFrame
        // returns before pushing.
        if (ActivityUtils.isViewInvalid(glSurfaceView)) {
            return;
        }

        // The Camera2 check is only logged; the same GL renderer is used either way.
        boolean hasCamera2 = CameraUtils.supportsCamera2(getContext());
        Log.i(LiveEngine.TAG, "onCreate: hasCamera2:" + hasCamera2);

        this.renderer = new GLCameraRenderer(getContext(), glSurfaceView, this);

        glSurfaceView.setRenderer(renderer);
        // Draws only when a render is requested rather than continuously.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // May return null when beauty is unsupported; every later use of getEngine() here checks
        // for null.
        createBeautyEngine();
    }

    /**
     * glSurfaceView
     *
     * @return
     */
    private SurfaceView createGlSurfaceView() {
        GLSurfaceView glSurfaceView = new GLSurfaceView(getContext());

        // The GL client version has to be set before setRenderer, which setupRenderer calls next.
        glSurfaceView.setEGLContextClientVersion(GlUtils.getGlVersion(getContext()));

        setupRenderer(glSurfaceView);

        return glSurfaceView;
    }

    /**
     * 创建渲染View
     *
     * @return
     */
    private SurfaceView createRendererView() {
        // No camera renderer is attached to this view, so renderer keeps its previous value.
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getContext());

        return surfaceView;
    }

    /**
     * 开启捕获器
     */
    @Override
    public void startCapture() {
        BeautyEngine beautyEngine = getEngine();

        if (beautyEngine != null) {
            // Starts capture and then enables preview; nothing happens when no beauty engine
            // exists.
            beautyEngine.startCapture();
            beautyEngine.setPreviewEnabled(true);
        }
    }

    /**
     * release
     */
    @Override
    public void stopCapture() {
        BeautyEngine beautyEngine = getEngine();

        if (beautyEngine != null) {
            // Stopping capture releases the whole beauty engine rather than just pausing it.
            beautyEngine.release();
        }
    }

    /**
     * 初始化PreViewSize
     *
     * @param cameraType
     * @param cameraOrientation
     */
    @Override
    public void onPreviewSize(int cameraType, int cameraOrientation) {
        Log.i(LiveEngine.TAG, "cameraOrientation :" + cameraOrientation);

        if (getEngine() != null) {
            // Forwarded only when a beauty engine exists.
            getEngine().setPreviewSize(cameraType, cameraOrientation);
        }
    }


    /**
     * capture width height
     *
     * @param captureWidth
     * @param captureHeight
     */
    @Override
    public void onCaptureSize(int captureWidth, int captureHeight) {
    }

    @Override
    public int onVideoFrame(byte[] data, int format, int width, int height, float[] matrix, float[] coordMatrix, long ts) {
        BeautyEngine beautyEngine = getEngine();

        // Stays 0 when no beauty processing runs.
        int filterResult = 0;

        byte[] input = data;

        /* 执行美颜 */
        if (beautyEngine != null) {
            // The filtered frame goes into a fresh buffer the same size as data, leaving data
            // untouched; the output keeps the input width and height.
            input = new byte[data.length];
            filterResult = getEngine().processFrame(data, format, width, height, input, width, height);
        }

        /* 处理相机旋转 */
        CameraRenderer currentRenderer = renderer;
        // Reads renderer once into a local so that a stopPushing that clears it cannot affect the
        // rest of this frame; without a renderer the frame is not pushed.
        if (currentRenderer == null) {
            return filterResult;
        }
        int orientation = currentRenderer.getOrientation();

        // 直播时旋转并镜像帧数据，推送方向为0；否则推送相机方向
        if (isLiveStarted()) {

            byte[] rotateBuffer = null;
            int rotatedWidth = 0;
            int rotatedHeight = 0;

            rotatedWidth = width;
            rotatedHeight = height;
            rotateBuffer = new byte[input.length];

            switch (orientation) {
                case 0:
                case 360:
                    break;
                // At 90 or 270 degrees the dimensions swap, so a 640x480 frame becomes 480x640;
                // 180 keeps the size, and 0, 360 or any other value leave the frame unrotated.
                case 90:
                    ImageRotator.rotate(input, rotateBuffer, width, height, 90);
                    input = rotateBuffer;
                    rotatedWidth = height;
                    rotatedHeight = width;
                    break;
                case 180:
                    ImageRotator.rotate(input, rotateBuffer, width, height, 180);
                    input = rotateBuffer;
                    rotatedWidth = width;
                    rotatedHeight = height;
                    break;
                case 270:
                    ImageRotator.rotate(input, rotateBuffer, width, height, 270);
                    input = rotateBuffer;
                    rotatedWidth = height;
                    rotatedHeight = width;
                    break;
                default:
                    rotatedWidth = width;
                    rotatedHeight = height;
                    break;
            }

            // 镜像功能
            ImageRotator.mirror(input, rotatedWidth, rotatedHeight);

            // Pushes with the post-rotation size and orientation 0 because the pixels are already
            // upright.
            width = rotatedWidth;
            height = rotatedHeight;
            orientation = 0;
        }

        // 推送帧数据
        pushFrame(input, width, height, orientation, System.currentTimeMillis());

        return filterResult;
    }

    /**
     * do render
     */
    @Override
    public void startPushing() {
        // Has no effect before setupRenderer has run or after stopPushing.
        if (renderer != null) {
            renderer.startRendering();
        }
    }

    /**
     * do release
     */
    @Override
    public void stopPushing() {
        if (renderer != null) {
            renderer.stopRendering();
            // Once the renderer is dropped, onVideoFrame stops pushing; only a new GL view from
            // createVideoView(true) sets a renderer again.
            renderer = null;
        }
    }

    /**
     * @param glSurface
     * @return
     */
    @Override
    public SurfaceView createVideoView(boolean glSurface) {
        // Passing true builds the GL camera pipeline with beauty, and false returns a bare Agora
        // view with no renderer.
        return glSurface ? createGlSurfaceView() : createRendererView();
    }

    public CameraRenderer getRenderer() {
        return renderer;
    }
}
