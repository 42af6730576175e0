/*
 * Turns touches on one view into recording commands. Pressing down stops any playing audio and
 * starts the AudioRecorder singleton, with the callback as its listener. Lifting inside the view
 * finishes the recording, lifting outside cancels it, and moves report inside or outside to the
 * callback. Any other action logs and cancels. touchDownTime is the only state kept between
 * events, and it skips presses that come within 700 ms of the last accepted one.
 */
package app.chat.voice;

import android.view.MotionEvent;
import android.view.View;

import syvelio.mage.audio.AudioRecorder;

import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;

import app.audio.AudioPlayer;
import app.chat.callback.VoiceEventCallback;

import app.core.log.Logger2;

/**
 * 统一处理录音按钮的触摸事件，构造时即绑定触摸监听
 */
public class VoiceTouchHandler
{
    // UIkit
    private ChatKitTemplate001 kit;

    // 录音的按钮
    private View touchView;

    // 按下去的时间
    private long touchDownTime;

    // 回调函数
    private VoiceEventCallback callback;

    /*******************************************************************************************************************
     *
     * 构造函数
     *
     *******************************************************************************************************************/

    public VoiceTouchHandler(ChatKitTemplate001 kit, View touchView, VoiceEventCallback callback)
    {
        this.touchView = touchView;
        this.kit = kit;
        this.callback = callback;
        // Installed last, after the fields it reads are set.
        initTouchListener();
    }

    /*******************************************************************************************************************
     *
     * 工具方法
     *
     *******************************************************************************************************************/

    public static long getTouchDownTime(VoiceTouchHandler recordTouchHandler)
    {
        return recordTouchHandler.touchDownTime;
    }

    public static long setTouchDownTime(VoiceTouchHandler recordTouchHandler, long touchDownTime)
    {
        recordTouchHandler.touchDownTime = touchDownTime;
        return touchDownTime;
    }

    public static void triggerStartRecording(VoiceTouchHandler recordTouchHandler)
    {
        recordTouchHandler.startRecording();
    }

    public static View getTouchView(VoiceTouchHandler recordTouchHandler)
    {
        return recordTouchHandler.touchView;
    }

    public static boolean isInsideView(VoiceTouchHandler recordTouchHandler, View view, float x, float y)
    {
        return recordTouchHandler.isInsideBounds(view, x, y);
    }

    public static VoiceEventCallback getCallback(VoiceTouchHandler recordTouchHandler)
    {
        return recordTouchHandler.callback;
    }

    /*******************************************************************************************************************
     *
     * 初始化
     *
     *******************************************************************************************************************/

    /**
     * 添加触摸事件监听，按住屏幕直接开始录制语音
     */
    private void initTouchListener()
    {
        // 为按钮添加touch事件
        touchView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN)
                {/* 获取按下时的时间 */
                    // 距上次按下不足700毫秒时不重新开始录音
                    if (touchDownTime == 0 || System.currentTimeMillis() - touchDownTime >= 700)
                    {
                        // Worked case: a first press with touchDownTime 0 starts recording, and a
                        // press 500 ms later is skipped. A press at 900 ms starts and becomes the
                        // new reference, since only accepted presses update the time.
                        touchDownTime = System.currentTimeMillis();
                        startRecording();
                    }
                } else if (action == MotionEvent.ACTION_UP)
                {/* 录音结束 */
                    // X and Y are relative to the touched view, so they are compared with its own
                    // width and height.
                    if (isInsideView(VoiceTouchHandler.this, getTouchView(VoiceTouchHandler.this), event.getX(), event.getY()))
                    {/* 手指在按钮内抬起，结束录音 */
                        AudioRecorder.getInstance().finishRecording();
                    } else
                    {
                        AudioRecorder.getInstance().cancelRecording();
                    }
                } else if (action == MotionEvent.ACTION_MOVE)
                {/* 手指拖动事件 */
                    // 触摸坐标若在按钮内
                    if (isInsideView(VoiceTouchHandler.this, getTouchView(VoiceTouchHandler.this), event.getX(), event.getY()))
                    {
                        // Called on every move event, not only when the finger crosses the edge,
                        // so the callback sees repeated calls.
                        getCallback(VoiceTouchHandler.this).onRecordInside();
                    }
                    // 触摸坐标若按钮外
                    else
                    {
                        getCallback(VoiceTouchHandler.this).onRecordOutside();
                    }
                } else
                {
                    Logger2.i("else 事件 action = " + event.getAction());
                    // This branch also catches ACTION_CANCEL, so a gesture taken over by a parent
                    // cancels the recording.
                    AudioRecorder.getInstance().cancelRecording();
                }
                // Returning false lets the view's own onTouchEvent run, so MOVE and UP only arrive
                // here if that handler claims the gesture, as a clickable view does.
                return false;
            }
        });
    }

    /**
     * 判断触摸坐标是否在指定控件范围内
     */
    private boolean isInsideBounds(View view, float x, float y)
    {
        // 手指按在控件上，并且在按钮范围内
        Logger2.i("view height = " + view.getHeight() + " , y = " + y);
        // Bounds are strict: on a 100 by 200 view, (50, 199) is inside, while (50, 200) and (0,
        // 50) are outside.
        return y > 0 && y < view.getHeight() && x > 0 && x < view.getWidth();
    }

    /**
     * 开始录制语音
     */
    private void startRecording() {
        // 正在播放语音时先停止播放
        if (AudioPlayer.getInstance(kit).isPlaying2()) {
            AudioPlayer.getInstance(kit).stop();
            // onRecordStart is called only when playback was stopped here; with nothing playing it
            // is not called.
            callback.onRecordStart();
        }
        // Uses one channel and takes the bit rate from the text config's max duration. The long
        // interval and timeout are cast to int for the min and max durations.
        AudioRecorder.getInstance()
                .setListener(callback)
                .setChannels(1)
                .setBitRate(kit.getConfig().getTextConfig().getMaxDuration())
                .setMinDuration((int)kit.getConfig().getTextConfig().getIntervalMs())
                .setMaxDuration((int)kit.getConfig().getTextConfig().getTimeoutMs())
                .recordInActivityDefaultDir(kit, true);
    }

}
