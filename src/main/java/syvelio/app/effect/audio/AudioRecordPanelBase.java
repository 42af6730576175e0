/*
 * Base FrameLayout for a press-to-record panel that limits how often recording may start, passes
 * the duration limits and status listener to the AudioRecorder singleton, and gives subclasses
 * permission, hit-test and host-activity helpers. Recording starts through startRecord and ends
 * through stopRecord, which keeps the result, or stopAndDeleteRecord, which discards it.
 * markInterceptNext and onInterceptTouchEvent share a one-shot flag: after a refused start, the
 * panel takes the next touch event from its children, so the child's gesture ends in a cancel.
 */
package syvelio.app.effect.audio;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.audio.AudioRecorder;

import app.audio.listener.RecordListener;
import app.core.log.Logger2;
import app.util.ActivityUtils;

import permission.request.PermissionRequest;

import java.io.File;

public abstract class AudioRecordPanelBase extends FrameLayout {

    public static final String TAG = "AudioRecordPanel";

    // ======================================================
    //
    // 变量
    //
    // ======================================================

    // 是否截获下一次的Touch
    private boolean interceptNextTouch = false;

    // 录音所需的权限数组
    private String[] permissionArr = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    // 最长录音时长
    private int maxDuration = 60 * 1000;

    // 最短录音时长
    private int minDuration = 2 * 1000;

    // 录音最小间隔
    private int minInterval = 2 * 1000;

    // 上次开始录音的时间
    private long lastRecordTime = 0L;

    /**
     * Given to AudioRecorder on each startRecord call, so a listener set later only applies from
     * the next recording.
     */
    private RecordListener recordStatusListener;

    // ======================================================
    //
    // 构造函数
    //
    // ======================================================

    public AudioRecordPanelBase(Context context) {
        super(context);
    }

    public AudioRecordPanelBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordPanelBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void log(String log) {
        Logger2.log(TAG, log);
    }

    // ======================================================
    //
    // 权限
    //
    // ======================================================

    /**
     * 请求录音所需的权限
     */
    public void requestPermissions() {
        PermissionRequest request = new PermissionRequest(getPermissionArr()) {
            @Override
            public void allPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {

            }
        };

        getActivity().checkAndRequest(request);
    }

    // ======================================================
    //
    // 录音
    //
    // ======================================================

    /**
     * 开始录音
     */
    public void startRecord(File audioDir, String audioName) {
        log("startRecord: ");
        // 如果没有记录上次录音时间
        if (lastRecordTime == 0L) {
            // 就记录当前的录音时间
            lastRecordTime = System.currentTimeMillis();
        } else {
            // 如果已经记录了最后一次录音时间，就要判断和本次录音的间隔
            // 如果间隔过小，就不允许录音
            long currentTime = System.currentTimeMillis();
            // lastRecordTime moves forward only when a start is accepted, so the interval is
            // measured from the last accepted start. For example, with minInterval 2000 and a
            // start accepted at 10000, a try at 11500 gives 1500 < 2000 and is refused. A try at
            // 12100 passes and becomes the new reference. The first start is never refused,
            // because 0L means there was no earlier start.
            if (currentTime - lastRecordTime < minInterval) {
                // 提示不能录音
                log("录音过于频繁!");
                // 截获下次触摸
                markInterceptNext();
                // Returns before AudioRecorder is touched, so nothing is recorded for this press.
                return;
            }
            // 否则就更新最后一次录音时间，并进入录音流程
            lastRecordTime = currentTime;
        }

        // The listener and both limits are pushed on every start, so changes made through the
        // setters take effect on the next recording.
        AudioRecorder
                .getInstance()
                .setListener(recordStatusListener)
                .setMaxDuration(maxDuration)
                .setMinDuration(minDuration)
                .requestActivityRecord(getActivity(), audioDir, audioName, true);
    }

    /**
     * 停止录音并删除录音文件
     */
    public void stopAndDeleteRecord() {
        log("stopAndDeleteRecord");
        AudioRecorder.getInstance().cancelRecording();
    }

    /**
     * 停止录音并保存录音文件
     */
    public void stopRecord() {
        log("stopRecord");
        AudioRecorder.getInstance().finishRecording();
    }

    /**
     * 标记拦截住下一次touch事件
     */
    public void markInterceptNext() {
        // Cleared by the next onInterceptTouchEvent call, so setting it twice before then still
        // intercepts only one event.
        interceptNextTouch = true;
    }

    /**
     * Touch是否在指定的VIEW上
     */
    public boolean isTouchInView(View view, MotionEvent event) {
        // A null view or event, or any view that is not VISIBLE, counts as a miss, so hidden side
        // buttons can never be hit.
        if (view == null || event == null) {
            return false;
        }

        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Raw coordinates are cast to int, which truncates fractions. Rect.contains includes the
        // left and top edges but excludes the right and bottom edges.
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * 获取面板所在的Activity
     */
    public MageActivity getActivity() {
        // The cast throws ClassCastException if the panel is not hosted in a MageActivity, and
        // every recording and permission call depends on it.
        return (MageActivity) ActivityUtils.findActivity(this);
    }

    // ======================================================
    //
    // 属性获取
    //
    // ======================================================

    /**
     * 获取maxDuration实际值
     */
    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * 获取minDuration实际值
     */
    public int getMinDuration() {
        return minDuration;
    }

    /**
     * 获取minInterval实际值
     */
    public int getMinInterval() {
        return minInterval;
    }

    /**
     * 获取permissionArr实际值
     */
    public String[] getPermissionArr() {
        // Returns the field itself, so a caller that changes its elements changes what later
        // permission requests check.
        return permissionArr;
    }

    // ======================================================
    //
    // 事件
    //
    // ======================================================

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 如果标志拦截本次事件
        if (interceptNextTouch) {
            // 复位拦截标记
            interceptNextTouch = false;
            // Returning true takes the rest of the gesture from the child that owns it, and that
            // child then receives ACTION_CANCEL.
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    // ======================================================
    //
    // 设置
    //
    // ======================================================

    /**
     * 设置maxDuration属性
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * 设置minDuration属性
     */
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /**
     * 设置minInterval属性
     */
    public void setMinInterval(int minInterval) {
        // Compared in milliseconds in startRecord. A value of zero or less lets every start
        // through unless the clock goes backwards.
        this.minInterval = minInterval;
    }

    /**
     * 设置recordStatusListener属性
     */
    public void setRecordStatusListener(RecordListener recordStatusListener) {
        this.recordStatusListener = recordStatusListener;
    }

}
