/*
 * Hosts a camera beauty preview on a GLSurfaceView and turns accelerometer readings into a device
 * orientation for subclasses. onCreateView builds the surface and the BeautyRenderer and looks up
 * the accelerometer, then lets the subclass set up its own views through initViews. onResume and
 * onPause start and stop the renderer, the camera and the sensor listener in mirrored order.
 * Taking a photo is a two-step handshake: requestCapture raises a flag, and captureFrame uses that
 * flag up once. It hands the frame to PhotoCapture, saves the bitmap, asks the gallery to index it
 * and reports the path.
 */
package com.cyvaza.beauty.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvaza.beauty.core.config.params.BeautyConfig;
import com.cyvaza.beauty.core.utils.ImageFileUtils;
import com.cyvaza.beauty.core.utils.StorageDirs;
import com.cyvaza.beauty.ui.R;
import com.cyvaza.beauty.ui.render.BeautyRenderer;
import com.cyvaza.beauty.ui.capture.PhotoCapture;

import java.io.File;

/**
 * 美颜界面基类
 */
public abstract class BaseUIFragment extends Fragment implements
        SensorEventListener,
        BeautyRenderer.BeautyRendererListener {

    public static final String TAG = "BaseUIFragment";

    private SensorManager sensorManager;

    private Sensor sensor;

    /**
     * GLSurfaceView
     */
    protected GLSurfaceView glSurfaceView;

    /**
     * 渲染器
     */
    protected BeautyRenderer renderer;

    /*****************************************************
     *
     * 界面创建
     *
     *****************************************************/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent drops the root element's layout_ attributes; the Fragment
        // attaches the returned view itself.
        View convertView = inflater.inflate(R.layout.fragment_base_ui, null);

        glSurfaceView = (GLSurfaceView) convertView.findViewById(R.id.fu_base_gl_surface);
        // Requests an OpenGL ES 2.0 context, and it has to be called before setRenderer.
        glSurfaceView.setEGLContextClientVersion(2);

        renderer = new BeautyRenderer(getActivity(), glSurfaceView, this);

        glSurfaceView.setRenderer(renderer);
        // In this mode a frame is drawn only when requestRender is called, so nothing is redrawn
        // unless something asks for it.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Called only after glSurfaceView and renderer exist, so subclasses can use both in
        // initViews.
        initViews();

        return  convertView;
    }

    protected abstract void initViews();

    /*****************************************************
     *
     * 传感器方向切换
     *
     *****************************************************/

    @Override
    public void onResume() {
        super.onResume();
        renderer.resumeRender();
        renderer.resumeCamera();
        // Sensor events start only after rendering and the camera have resumed.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Teardown runs in the reverse of onResume: the sensor goes first, then the camera, then
        // rendering.
        sensorManager.unregisterListener(this);
        renderer.pauseCamera();
        renderer.pauseRender();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        // A reading counts only if gravity along x or y exceeds 3.0 m/s²; flatter readings leave
        // the last reported orientation in place. Example: x = -5, y = 2 gives |x| > |y| and x <
        // 0, so 180 is reported.
        if (Math.abs(x) > 3.0f || Math.abs(y) > 3.0f) {
            if (Math.abs(x) > Math.abs(y)) {
                if (x > 0.0f) {
                    onOrientationChanged(0);
                } else {

                    onOrientationChanged(180);
                }
            } else {
                if (y > 0.0f) {
                    onOrientationChanged(90);
                } else {

                    onOrientationChanged(270);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // Nothing.
    }

    /**
     * Receives 0, 90, 180 or 270 on every reading past the threshold, not only when the value
     * changes, so implementations can see repeats.
     */
    protected abstract void onOrientationChanged(int orientation);

    /**
     * 是否正在拍照中
     */
    private boolean capturing = false;

    /**
     * 外部请求拍照的flag
     */
    private boolean captureRequested = false;

    /**
     *  请求截图，外部请求的标记
     */
    public void requestCapture(){

        // Requests are dropped while a capture is in flight; capturing is cleared only inside the
        // PhotoCapture callback.
        if( capturing ){ return; }

        // 标记外部请求截图
        captureRequested = true;

        // 标记正在截图
        capturing = true;

    }

    /**
     * 执行拍照
     */
    public void captureFrame(int texId, float[] transformMatrix, int surfaceWidth, int surfaceHeight){

        // 截图标记
        if( !captureRequested ){ return; }

        // 重置截图标记
        captureRequested = false;

        // 开始执行截图
        PhotoCapture.capture(
                texId,
                transformMatrix,
                BeautyConfig.captureParam,
                surfaceWidth,
                surfaceHeight,
                new PhotoCapture.PhotoCaptureListener() {
                    // Saves to StorageDirs.photoDir as JY_Beauty_<timestamp>.jpg. If saveBitmap
                    // returns null, there is no broadcast or callback, but capturing is still
                    // reset so a new request is accepted.
                    @Override
                    public void onCaptured(Bitmap bitmap) {

                        // 文件
                        String fileName = "JY_Beauty_" + ImageFileUtils.timestamp() + ".jpg";

                        // 保存图片
                        String filePath = ImageFileUtils.saveBitmap(bitmap, StorageDirs.photoDir, fileName);

                        // 通知图库刷新
                        if( filePath != null ) {
                            File file = new File(filePath);

                            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the
                            // new file so it shows up in the gallery.
                            getActivity().sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)
                            ));

                            if( captureCallback != null ) {
                                captureCallback.onCaptured(filePath);
                            }

                        }

                        // 关闭标记
                        capturing = false;

                    }
                }

        );

    }

    /**
     * Optional; when it is null, a capture still saves and broadcasts but reports nothing.
     */
    private CaptureCallback captureCallback;

    /**
     * 设置截图回调
     * @param captureCallback
     */
    public void setCaptureCallback(CaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    /**
     * onCaptured gets the file path returned by ImageFileUtils.saveBitmap, and only after a
     * successful save.
     */
    public interface CaptureCallback{

        void onCaptured(String localPath);

    }

}
