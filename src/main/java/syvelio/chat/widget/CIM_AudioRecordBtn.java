/*
 * A hold-to-talk recording button: pressing the child text view checks recording and storage
 * permissions, then starts the shared AudioRecorder with this view's duration and bit-rate
 * settings. A background thread adds 0.1 s to elapsedTime every 100 ms and posts messages to a
 * handler, which updates the countdown or ends the recording at the maximum. Finger movement picks
 * the pressed or cancel background colour, and lifting inside the text view finishes the recording
 * while lifting outside cancels it. Recorder callbacks are passed on to the VoiceListener, and
 * onStopRecord2 calls reset() so the next press starts from zero.
 */
package syvelio.chat.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.audio.AudioRecorder;

import app.audio.AudioPlayer;
import app.audio.model.AudioFile;
import app.audio.listener.impl.RecordListenerImpl;
import app.util.ActivityUtils;
import permission.request.PermissionRequest;

import app.chat.callback.VoiceListener;

import runtime.thread.naming.hook.TrackedThread;

/**
 * Description : 聊天界面专用的语音点击按钮，按住说话，松手发送。
 */

public class CIM_AudioRecordBtn
        extends RelativeLayout
{

    // 最多可以录制的时间长度，秒为单位
    private long maxDuring = 60;

    // 最少可以录制的时间长度，秒为单位
    private long minDuring = 1;

    // 剩余秒数低于该值时开始倒计时
    private long remainedTime = 0;

    // 录音比特率
    private int bitRate = 3 * 1000;

    // 需要的权限列表
    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Created in onFinishInflate and holds the touch listener, so getTextView() returns null
     * before inflation finishes.
     */
    private TextView textView;

    /**
     * Makes the text view fill the whole button, so any press on the button lands on the text
     * view's listener.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // 录制中的标志位
    private boolean recording = false;

    // 在某些时候先拦截下一次按钮点击
    private boolean interceptNextTouch = false;

    // 记录点击语音录制按钮开始，已经经过的秒数
    private float elapsedTime = 0;

    // 录制时间达到最大值上限
    private boolean maxReached = false;

    // 录音时间低于最小值
    public boolean tooShort = false;

    // 当前是否在进入了倒计时状态。
    public boolean countingDown = false;

    /**
     * Receives every recording event; most touch and recorder callbacks call it without a null
     * check, so it must be set before the first press.
     */
    private VoiceListener voiceListener;


    public CIM_AudioRecordBtn(Context context)
    {
        super(context);
    }

    public CIM_AudioRecordBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CIM_AudioRecordBtn(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passed to the recorder in startRecording; the default is 3 * 1000 = 3000.
     */
    public int getBitRate()
    {
        return bitRate;
    }

    private View.OnTouchListener touchListener = new OnTouchListener()
    {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            switch (motionEvent.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Recording starts only after the permission check succeeds; a denial goes
                    // through requestPermissionThenCancel instead.
                    checkRecordPermission();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Uses raw screen coordinates because isTouchInsideView compares them with the
                    // text view's global visible rectangle.
                    setBackgroundColor(isTouchInsideView(textView, motionEvent.getRawX(), motionEvent.getRawY()) ? pressedStyle : cancelStyle);
                    if (isTouchInsideView(textView, motionEvent.getRawX(), motionEvent.getRawY()))
                        // 正常录音状态
                        voiceListener.onRecordReset();
                    else
                        // 录音取消状态
                        voiceListener.onRecordReady();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release inside keeps the recording and a release outside discards it.
                    if (isTouchInsideView(textView, motionEvent.getRawX(), motionEvent.getRawY()))
                    {
                        // 当前已经达到最大值，就不再停止了
                        if (maxReached)
                            return false;
                        // finishRecording leads to onStopRecord2, which clears the timing state
                        // through reset().
                        AudioRecorder.getInstance().finishRecording();
                    }
                    else
                        AudioRecorder.getInstance().cancelRecording();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture, for example when a parent takes over the touch, throws
                    // the recording away.
                    AudioRecorder.getInstance().cancelRecording();
                    voiceListener.onRecordReady();
                    break;
            }
            return true;
        }
    };

    // 判断触摸点是否在指定view的可见区域内
    private boolean isTouchInsideView(View v, float x, float y)
    {
        // 获取view在屏幕中的区域
        Rect vRect = new Rect();
        // The coordinates are cast to int before contains(), so a point such as 99.7 is tested as
        // 99.
        v.getGlobalVisibleRect(vRect);
        // 判断当前的判断点x,y是否在该区域内
        return vRect.contains((int) x, (int) y);
    }

    private RecordListenerImpl recordListener = new RecordListenerImpl()
    {
        @Override
        public void onException(Exception e)
        {
            super.onException(e);
            e.printStackTrace();
            // Any recorder error ends the session on the listener side.
            voiceListener.cancel();
        }

        @Override
        public void onStartRecord2()
        {
            super.onStartRecord2();
            voiceListener.onRecordReset();
            setBackgroundColor(pressedStyle);
            // The timer loop runs only while this flag is true, so it must be set before the
            // thread starts.
            recording = true;
            // The timer thread is created when the recorder reports its start, not on touch down,
            // so permission prompts or focus failures start no timer.
            TrackedThread.setThreadName(new TrackedThread(timerRunnable,
                            "\u200bcolorjoin.chat.widget.CIM_AudioRecordBtn$4"),
                    "\u200bcolorjoin.chat.widget.CIM_AudioRecordBtn$4").start();
        }

        @Override
        public void onRequestAudioFocusFail2()
        {
            super.onRequestAudioFocusFail2();
            voiceListener.cancel();
        }

        @Override
        public void onLessThanMinDuring2()
        {
            super.onLessThanMinDuring2();
            Log.e("wxrecord", "onLessThanMinDuring录音时间过短");
            // Makes onStopRecord2 skip voiceListener.cancel() for this stop.
            tooShort = true;
            voiceListener.onRecordStop();
        }

        @Override
        public void onRecordCompleted(AudioFile file)
        {
            super.onRecordCompleted(file);
            Log.e("wxrecord", "onRecordCompleted录音完成");
            voiceListener.onRecordFinished(file);
        }

        @Override
        public void onStatusChanged(int old, int statue)
        {
            super.onStatusChanged(old, statue);
            Log.e("wxrecord", "onDecibelChange分贝改变");
            voiceListener.onVolumeChanged(statue);
        }

        @Override
        public void onStopRecord2()
        {
            super.onStopRecord2();
            Log.e("wxrecord", "onRecordCompleted录音停止");
            recording = false;

            // A too-short recording was already reported through onRecordStop, so cancel is
            // skipped and the flag is cleared. Any other stop calls voiceListener.cancel().
            if (tooShort)
            {
                tooShort = false;
            }
            else
                voiceListener.cancel();

            // Clears elapsedTime, maxReached and countingDown so the next recording's countdown
            // starts from zero.
            reset();
        }

        @Override
        public void onPermissionDenied2(String[] deniedPermissions)
        {
            super.onPermissionDenied2(deniedPermissions);
            voiceListener.cancel();
        }
    };

    // 开始录音，如有音频正在播放则先停止播放。
    private void startRecording()
    {
        // Playback is stopped first so an audio message playing at the time does not keep running
        // during recording.
        if (AudioPlayer.getInstance(getActivity()).isPlaying2())
            AudioPlayer.getInstance(getActivity()).stop();

        // The limits are given in milliseconds: the default minimum of 1 s becomes 1000 and the
        // default maximum of 60 s becomes 60000.
        AudioRecorder.getInstance()
                .setListener(recordListener)
                .setChannels(1)
                .setBitRate(getBitRate())
                .setMinDuration((int) getMinDuring() * 1000)
                .setMaxDuration((int) getMaxDuring() * 1000)
                .recordInActivityDefaultDir(getActivity(), true);
    }

    /**
     * 更新到达最大值限制的倒计时
     */
    private void updateCountdown()
    {
        // The cast truncates: with a maximum of 60 and elapsedTime 52.3, remained is (int) 7.7 =
        // 7.
        int remained = (int) (getMaxDuring() - elapsedTime);
        // With remainedTime 10, remained 7 starts the countdown; with the default of 0, it fires
        // only once remained is negative.
        if (remained < getmRemainedTime())
        {
            countingDown = true;
            voiceListener.onSlideToCancel(remained);
        }
    }

    public long getMaxDuring()
    {
        return maxDuring;
    }

    public long getMinDuring()
    {
        return minDuring;
    }

    /**
     * Message codes sent from the timer thread; handleMessage ignores any other value.
     */
    private final static int UPDATE_TIME_WHAT = 273;
    private final static int STOP_RECORD_WHAT = 4;
    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the view;
     * the timer thread's messages are therefore handled there and not on the timer thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == UPDATE_TIME_WHAT)
            {
                updateCountdown();
            }
            else if (msg.what == STOP_RECORD_WHAT)
            {
                // Setting this before finishing makes a later release inside the button return
                // false without calling finishRecording again.
                maxReached = true;
                AudioRecorder.getInstance().finishRecording();
            }
        }
    };
    /**
     * Runs on the thread started in onStartRecord2 and ends once recording turns false or the
     * maximum is passed.
     */
    private Runnable timerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            while (recording)
            {
                Log.e("wxrecord", "线程启动");
                try
                {
                    // The test is strictly greater, so with a 60 s maximum the stop is sent on the
                    // first tick after elapsedTime passes 60, roughly 60.1 s.
                    if (elapsedTime > (int) getMaxDuring())
                    {
                        handler.sendEmptyMessage(STOP_RECORD_WHAT);
                        return;
                    }
                    Thread.sleep(100);
                    // The time comes from the number of 100 ms sleeps, not a clock, so each tick
                    // adds exactly 0.1 no matter how long the sleep lasted.
                    elapsedTime += 0.1f;
                    handler.sendEmptyMessage(UPDATE_TIME_WHAT);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };


    // 获取activity
    private MageActivity getActivity()
    {
        // The cast requires the host activity to be a MageActivity, because permissions are
        // requested through it.
        return (MageActivity) ActivityUtils.findActivity(this);
    }

    public boolean isCountingDown()
    {
        return countingDown;
    }

    public TextView getTextView()
    {
        return textView;
    }

    public void setVoiceListener(VoiceListener listener)
    {
        this.voiceListener = listener;
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // The check keeps a second call from adding another text view or touch listener.
        if (textView == null)
        {
            // 创建铺满按钮的文本控件，用于接收触摸事件
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            addView(textView);
            // The listener is on the child, not on this layout, so onInterceptTouchEvent can hide
            // a touch from it.
            textView.setOnTouchListener(touchListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // 当前是否拦截活动事件
        if (interceptNextTouch)
        {
            // The flag is cleared on use, so only one touch event is blocked after a permission
            // denial.
            interceptNextTouch = false;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void reset()
    {
        // Also sets recording false, which ends the timer loop on its next check.
        elapsedTime = 0;
        maxReached = false;
        recording = false;
        countingDown = false;
    }

    // 设置录音比特率
    public CIM_AudioRecordBtn setBitRate(int bitRate)
    {
        this.bitRate = bitRate;
        return this;
    }

    // 设置最大录制时长，单位秒
    public CIM_AudioRecordBtn setMaxDuring(long maxDuring)
    {
        this.maxDuring = maxDuring;
        return this;
    }

    // 设置最小录制时长，单位秒
    public CIM_AudioRecordBtn setMinDuring(long minDuring)
    {
        this.minDuring = minDuring;
        return this;
    }

    // The button's background colours: not pressed, pressed (recording), finger outside (cancel).
    private int pressedStyle = 0xFFDDDDDD, cancelStyle = 0xFFFFCDD2;

    /**
     * Applied immediately, unlike the pressed and cancel colours, which are only stored until a
     * touch or recording start uses them.
     */
    public CIM_AudioRecordBtn setNormalStyle(int color)
    {
        setBackgroundColor(color);
        return this;
    }

    /**
     * Used when recording starts and while the finger stays inside the text view.
     */
    public CIM_AudioRecordBtn setPressedStyle(int color)
    {
        this.pressedStyle = color;
        return this;
    }

    public CIM_AudioRecordBtn setCancelStyle(int color)
    {
        this.cancelStyle = color;
        return this;
    }

    /**
     * The countdown threshold in seconds that updateCountdown compares against.
     */
    public long getmRemainedTime()
    {
        return remainedTime;
    }

    public CIM_AudioRecordBtn setRemainedTime(long remainedTime)
    {
        this.remainedTime = remainedTime;
        return this;
    }

    // 检查当前的Activity是否拥有录音权限
    private void checkRecordPermission()
    {
        // Runs in check-only mode, so no system prompt appears here; a request is made only after
        // a denial.
        PermissionRequest request = new PermissionRequest(permissions)
        {
            @Override
            public void allPermissionGranted()
            {
                startRecording();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {
                // Blocks the next touch from reaching the text view so the gesture that caused the
                // denial does not go on to record.
                interceptNextTouch = true;
                requestPermissionThenCancel();
            }
        };
        // Makes the request only report whether the permissions are held.
        request.setCheckPermissionOnly(true);
        getActivity().requestPermission(request);
    }

    // 申请录音权限，无论结果如何都取消本次录音
    private void requestPermissionThenCancel()
    {
        // This prompt never starts a recording: the listener is cancelled on grant and on denial,
        // so the user has to press again.
        PermissionRequest request = new PermissionRequest(permissions)
        {
            @Override
            public void allPermissionGranted()
            {
                voiceListener.cancel();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {
                voiceListener.cancel();
            }
        };
        // Makes a real request, since check-only mode is not set here.
        getActivity().requestPermission(request);
    }
}
