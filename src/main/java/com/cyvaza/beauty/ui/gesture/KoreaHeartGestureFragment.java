/*
 * Runs the camera preview through a BeautyEngine that has one hand-gesture effect loaded. The
 * first time the engine reports the gesture, it asks the base fragment to take a photo, returns
 * the saved file path to the host activity and finishes it. initViews must run first: it builds
 * the engine and registers the capture callback. The renderer and surface callbacks then pass
 * sizes, orientation and surface creation on to the engine. onFrame runs for each frame. It draws
 * through the engine, hands the result to captureFrame and checks for the gesture.
 */
package com.cyvaza.beauty.ui.gesture;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.beauty.core.BeautyEngine;
import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.ui.R;
import com.cyvaza.beauty.ui.base.BaseUIFragment;
import com.cyvaza.beauty.ui.render.BeautyRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KoreaHeartGestureFragment extends BaseUIFragment
        implements SensorEventListener, BeautyEngine.EngineListener, BeautyEngine.FrameListener, BeautyRenderer.BeautyRendererListener {

    public static final String TAG2 = "KoreaHeartGestureFragment";

    /**
     * Set once and never cleared here, so each fragment instance requests at most one capture.
     */
    private boolean gestureDetected = false;
    private BeautyEffect gestureConfig;
    private BeautyEngine beautyEngine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // 初始化道具
        gestureConfig = new BeautyEffect("fu_lm_koreaheart", R.drawable.fu_lm_koreaheart, "gesture/fu_lm_koreaheart.bundle", 4, 6, "单手手指比心");
        // 初始化sdk
        beautyEngine = new BeautyEngine.Builder(getActivity())
                .maxFaces(1)
                .createEglContext(false)
                .needReadBackImage(false)
                .defaultEffect(gestureConfig)
                .setEngineListener((BeautyEngine.EngineListener) this)
                .setFrameListener((BeautyEngine.FrameListener) this)
                .needFaceBeauty(false)
                .needBodySlim(false)
                .build();

        // The path given to onCaptured is handed straight to finishWithResult, which ends the
        // activity.
        setCaptureCallback(new CaptureCallback() {
            @Override
            public void onCaptured(String imagePath) {
                finishWithResult(imagePath);
            }
        });
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        beautyEngine.setOrientation(orientation);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        beautyEngine.onSizeChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        beautyEngine.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public int onFrame(byte[] bytes, int textureOut, int w, int h, float[] mtx, long timeStamp) {
        // 经过美颜后得到的输出texture
        int outputUrl = beautyEngine.onDrawFrame(bytes, textureOut, w, h);

        captureFrame(outputUrl, mtx, h, w);

        // 首次识别到手势时触发拍摄
        if (!gestureDetected) {
            // The engine is queried only until the first match; after that the flag skips the
            // check on every later frame.
            if (beautyEngine.isGestureRecognized()) {
                gestureDetected = true;
                requestCapture();
            }
        }

        // The engine's output texture is returned to the caller in place of the input texture.
        return outputUrl;
    }

    @Override
    public void onValueChanged(int currentFilterValue) {

    }

    @Override
    public void onValuesChanged(double x, double y) {

    }

    @Override
    public void release() {
        beautyEngine.release();
    }

    /**
     * The caller reads the photo path from the "content" extra of a RESULT_OK intent.
     */
    private void finishWithResult(String filePath) {
        Intent intent = new Intent();
        intent.putExtra("content", filePath);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
