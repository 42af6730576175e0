/*
 * Wraps a TXCloudVideoView inside an inflated player layout and drives it through a
 * VideoPlayerController that is created in the constructor after the child views are looked up.
 * Player events and progress callbacks from the controller update the play buttons, center
 * overlay, loading spinner, seek bar and time labels. Clicks, seek-bar drags and taps on the video
 * call back into the controller. The shared screenMode field, read by the click handler, the
 * gesture listener and the hide runnable, switches between a portrait layout and a landscape
 * full-screen layout whose bottom bar hides itself after a delay. After release the controller is
 * null, and the public playback methods return without doing anything.
 */
package com.cyvaza.live.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import syvelio.mage.utils.DensityUtils;

import com.cyvaza.live.sdk.R;
import com.cyvaza.live.sdk.listener.PlayerListener;
import com.cyvaza.live.sdk.player.VideoPlayerController;
import com.cyvaza.live.sdk.player.VideoPlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 视频播放控件
 */

public class TencentVideoPlayView extends RelativeLayout implements View.OnClickListener
{

    /**
     * 视频控制器
     */
    private VideoPlayerController controller;
    /**
     * Every touch on the video surface is fed to this detector; only confirmed single taps and
     * double taps are handled.
     */
    private GestureDetector gestureDetector;
    /**
     * True while the user is dragging the seek bar, so onProgress stops overwriting the thumb
     * position until the drag ends.
     */
    private boolean seeking;

    /**
     * onClick treats any value other than 1 as landscape and switches back to portrait, while
     * setScreenMode acts only on 1 and 2.
     */
    private int screenMode = 1; // 1：竖屏，2：横屏
    /**
     * Posted with a delay to hide the bottom bar; it checks screenMode only when it runs, so
     * switching back to portrait before the delay ends leaves the bar visible.
     */
    private Runnable hideBottomRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (bottomLayout != null && screenMode == 2){
                bottomLayout.setVisibility(View.GONE);
            }
        }
    };

    private TXCloudVideoView videoView;
    private ProgressBar loadingView;

    private TextView playingTimeView;
    private TextView totalTimeView;
    private ImageView centerPlayButton;
    private FrameLayout centerBackground;

    private ImageView bottomPlayButton;
    private SeekBar seekBar;
    private ImageView switchModeButton;
    private LinearLayout bottomLayout;

    public TencentVideoPlayView(Context context)
    {
        this(context, null);
    }

    public TencentVideoPlayView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TencentVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Views must be bound first, because initController passes videoView to the controller and
        // its listener writes to the buttons and labels.
        initViews(context);
        initController(context);
    }

    private void initController(Context context)
    {
        controller = new VideoPlayerImpl();
        controller.init(videoView, context);
        controller.setPlayerListener(new PlayerListener()
        {
            @Override
            public void onPlayEvent(int state)
            {
                // Only these four state codes change the UI and any other code is ignored; the 102
                // and 103 branches are identical.
                if (state == 101)
                {
                    // 播放中：显示暂停图标，隐藏中间按钮
                    centerPlayButton.setImageResource(R.drawable.ic_vod_pause_normal);
                    bottomPlayButton.setImageResource(R.drawable.ic_vod_pause_normal);
                    centerPlayButton.setVisibility(GONE);
                    centerBackground.setVisibility(GONE);
                    loadingView.setVisibility(GONE);

                    // The overlay background is restored here because the 104 branch clears it to
                    // null.
                    centerBackground.setBackground(getResources().getDrawable(R.drawable.live_ui_video_bg));
                }
                else if (state == 102)
                {
                    // 显示播放图标和中间按钮
                    centerPlayButton.setImageResource(R.drawable.ic_vod_play_normal);
                    bottomPlayButton.setImageResource(R.drawable.ic_vod_play_normal);
                    centerPlayButton.setVisibility(VISIBLE);
                    centerBackground.setVisibility(VISIBLE);
                    loadingView.setVisibility(GONE);

                    centerBackground.setBackground(getResources().getDrawable(R.drawable.live_ui_video_bg));
                }
                else if (state == 103)
                {
                    // 显示播放图标和中间按钮
                    centerPlayButton.setImageResource(R.drawable.ic_vod_play_normal);
                    bottomPlayButton.setImageResource(R.drawable.ic_vod_play_normal);
                    centerPlayButton.setVisibility(VISIBLE);
                    centerBackground.setVisibility(VISIBLE);
                    loadingView.setVisibility(GONE);

                    centerBackground.setBackground(getResources().getDrawable(R.drawable.live_ui_video_bg));
                }
                else if (state == 104)
                {
                    // 加载中
                    loadingView.setVisibility(VISIBLE);
                    centerPlayButton.setVisibility(View.GONE);
                    centerBackground.setVisibility(VISIBLE);
                    // Clearing the drawable shows the spinner over the video without the overlay
                    // image; the other three branches put it back.
                    centerBackground.setBackground(null);
                }
            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onProgress(int playPosition, int duration)
            {
                // Negative values from the player are clamped to 0 before the ratio and the labels
                // are computed.
                if (playPosition < 0){
                    playPosition = 0;
                }
                if (duration < 0){
                    duration = 0;
                }

                /** 计算当前播放的时间进度占比 **/
                float percent = 1;
                // percent starts at 1, so a positive position with a zero duration fills the bar,
                // while position 0 resets it to 0 whatever the duration is.
                if (duration > 0){
                    percent = playPosition / (float)duration;
                }
                if (playPosition == 0){
                    percent = 0;
                }

                /** 更新进度条 **/
                if (percent >= 0 && percent <= 1 && seekBar != null)
                {
                    // Example: position 30 of duration 120 gives 0.25, and on a bar with max 100
                    // the thumb moves to 25.
                    int progress = Math.round(percent * seekBar.getMax());
                    // Skipped during a drag so the thumb does not jump away from under the user's
                    // finger.
                    if (!seeking){
                        seekBar.setProgress(progress);
                    }
                }

                /** 更新时间显示 **/
                // Values are treated as seconds and shown as minutes and seconds, so 3725 shows as
                // "62:05".
                String totalTime = String.format("%02d:%02d", duration / 60, duration % 60);
                String playingTime = String.format("%02d:%02d", playPosition / 60, playPosition % 60);
                totalTimeView.setText(totalTime);
                playingTimeView.setText(playingTime);
            }
        });
    }

    private void initViews(Context context)
    {
        // Inflating with this view as the parent puts the layout's children under it, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.live_ui_video_player_layout, this);
        videoView = (TXCloudVideoView) findViewById(R.id.live_ui_video_view);
        playingTimeView = (TextView) findViewById(R.id.live_ui_play_playingTime);
        totalTimeView = (TextView) findViewById(R.id.live_ui_play_totalTime);
        loadingView = (ProgressBar) findViewById(R.id.live_ui_video_loading);
        centerBackground = (FrameLayout) findViewById(R.id.live_ui_play_or_pause_center_view_bg);
        centerPlayButton = (ImageView) findViewById(R.id.live_ui_play_or_pause_center_view);
        bottomPlayButton = (ImageView) findViewById(R.id.live_ui_play_or_pause_bottom_view);
        seekBar = (SeekBar) findViewById(R.id.live_ui_video_seek_bar);
        switchModeButton = (ImageView) findViewById(R.id.live_ui_switch_mode_view);
        bottomLayout = (LinearLayout) findViewById(R.id.live_ui_video_play_bottom_layout);

        // 开始或暂停
        centerPlayButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        // 切换横竖屏
        switchModeButton.setOnClickListener(this);
        // 拖动进度条
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The seek-bar progress value is handed to the controller as is, and the flag is
                // cleared only after the seek request is made.
                controller.seekTo(progress);
                seeking = false;
            }
        });

        // 监听手势：横屏时单击显示底部栏，双击暂停或播放
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps matter only in landscape: they show the bar and post the delayed
                // hide that hideBottomRunnable performs.
                if (screenMode == 2){
                    showBottomLayout();
                    scheduleHideBottom();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles playback in either screen mode, the same way the play
                // buttons do in onClick.
                if(controller.isPlaying())
                {
                   pause();
                }
                else
                {
                    resume();
                }
                return true;
            }
        });
        // With long press turned off, a finger held down is not reported as a long press, so taps
        // are the only gestures that count.
        gestureDetector.setIsLongpressEnabled(false);
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (gestureDetector != null){
                    gestureDetector.onTouchEvent(event);
                }
                // Returning true consumes every touch, so the detector receives the whole gesture
                // stream it needs to tell single taps from double taps.
                return true;
            }
        });
    }

    /**
     * Each public playback control returns silently when controller is null, which is its state
     * after release.
     */
    public void playUrl(String url)
    {
        if (controller == null){
            return;
        }

        controller.play(url);
    }

    public void pause()
    {
        if (controller == null){
            return;
        }

        controller.pause();
    }

    public void resume()
    {
        if (controller == null){
            return;
        }

        controller.resume();
    }

    public void stop()
    {
        if (controller == null) {
            return;
        }

        controller.stop();
    }

    /**
     * Playback is stopped before the controller is released; then the controller and several view
     * references are cleared, so later playback calls return early.
     */
    public void release()
    {
        if (controller != null)
        {
            stop();
            controller.release();
            controller = null;
        }
        videoView = null;
        centerPlayButton = null;
        centerBackground = null;
        bottomPlayButton = null;
        seekBar = null;
        switchModeButton = null;
    }

    @Override
    public void onClick(View v)
    {
        // Both play buttons share one toggle that is based on controller.isPlaying().
        if (v.getId() == R.id.live_ui_play_or_pause_center_view || v.getId() == R.id.live_ui_play_or_pause_bottom_view){
            if (controller.isPlaying()){
                pause();
            }
            else{
                resume();
            }
        }
        else if (v.getId() == R.id.live_ui_switch_mode_view){
            // Switching mode also swaps this button's icon, while screenMode itself is updated
            // inside setScreenMode.
            if (1 == screenMode){
                setScreenMode(2);
                switchModeButton.setImageResource(R.drawable.live_ui_service_video_close);
            }
            else{
                setScreenMode(1);
                switchModeButton.setImageResource(R.drawable.live_ui_service_vide_open);
            }
        }
    }

    private void showBottomLayout()
    {
        if (bottomLayout != null){
            bottomLayout.setVisibility(VISIBLE);
        }
    }

    private void scheduleHideBottom()
    {
        if (hideBottomRunnable == null){
            return;
        }

        // Hides the bar 5000 ms after the call, through the handler of the window the view is
        // attached to.
        getHandler().postDelayed(hideBottomRunnable, 5000);
    }

    private void setScreenMode(int screenMode)
    {
        // Values other than 1 and 2 change nothing.
        switch (screenMode){
            case 1:
                // Portrait restores the system bars, fixes the video at 210 dp tall and gives the
                // bottom bar a -48 dp bottom margin; the bar is shown explicitly because a
                // landscape hide may have set it to GONE.
                setFullScreenUi(false);
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.screenMode = 1;

                showBottomLayout();
                RelativeLayout.LayoutParams player = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                player.height = DensityUtils.dp2px(getContext(), 210);
                videoView.setLayoutParams(player);

                RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                bottom.setMargins(DensityUtils.dp2px(getContext(), 15), 0, DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), -48));
                bottomLayout.setLayoutParams(bottom);
                break;
            case 2:
                // Landscape hides the system bars, lets the video fill the parent height, raises
                // the bottom bar 20 dp from the bottom and starts the 5-second hide timer.
                setFullScreenUi(true);
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.screenMode = 2;

                RelativeLayout.LayoutParams player2 = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                player2.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(player2);

                RelativeLayout.LayoutParams bottom2 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                bottom2.setMargins(DensityUtils.dp2px(getContext(), 15), 0, DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 20));
                bottomLayout.setLayoutParams(bottom2);

                scheduleHideBottom();
                break;
        }
    }

    private void setFullScreenUi(boolean fullScreen)
    {
        // Acts only when the view's context is an Activity; otherwise neither the window flags nor
        // the controller's full-screen state change.
        if (getContext() instanceof Activity){
            Activity activity = (Activity) getContext();
            if (fullScreen){
                View decorView = activity.getWindow().getDecorView();
                if (decorView == null)
                    return;
                // API levels 12 to 18 take the first branch, level 19 and above use
                // immersive-sticky full screen with the navigation bar hidden, and level 11 and
                // below set nothing.
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                    decorView.setSystemUiVisibility(View.GONE);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
            else{
                View decorView = activity.getWindow().getDecorView();
                if (decorView == null)
                    return;
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                    decorView.setSystemUiVisibility(View.VISIBLE);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears the immersive, full-screen and
                    // hide-navigation flags set by the other branch.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }

            // The controller is told about the mode change only after the window flags have been
            // applied.
            if (controller != null){
                controller.setFullScreen(fullScreen);
            }
        }
    }

}
