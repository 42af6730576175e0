/*
 * Wraps a video surface and its playback controls in one layout, drives a VodPlayer from them, and
 * switches the hosting Activity between portrait and landscape full screen. Construction inflates
 * the layout and wires up the buttons, seek bar and tap gestures, then creates the player on the
 * video surface and subscribes to its state and progress callbacks. Those callbacks update the
 * icons, cover, loading spinner, seek bar and time labels. The shared screenMode field decides
 * whether the control bar auto-hides and which way the full-screen button switches. Callers load a
 * URL with setVideoUrl and call release when done, after which the playback methods return early.
 */
package com.cyvaza.common.live.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvaza.common.live.sdk.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.util.DensityUtils;

import live.listener.PlayerStateListener;

import live.session.Player;
import live.session.VodPlayer;

/**
 * 腾讯云视频播放控件
 */
public class TencentVideoPlayView extends RelativeLayout implements View.OnClickListener {

    //声明必要变量
    private TXCloudVideoView cloudVideoView;//视频播放画布
    private TextView currentTimeText;//当前播放时间
    private TextView durationText;//视频总时长
    private ProgressBar loadingBar;//loding控件
    private FrameLayout coverLayout;//封面布局
    private ImageView playButton;//中间播放按钮
    private ImageView smallPlayButton;//底部播放按钮
    private SeekBar seekBar;//进度条
    private ImageView fullScreenButton;
    private LinearLayout controlBar;//控制栏
    private GestureDetector gestureDetector;//手势处理
    private int screenMode = 1;//屏幕状态，1 竖屏，2 横屏
    private Player player;//视频播放器
    private boolean seeking;//用户拖动进度条时不同步进度

    /**
     * Reads screenMode when it runs, not when it is posted, so switching back to portrait before
     * it fires leaves the bar visible.
     */
    private Runnable hideControlsTask = new Runnable() {
        public void run() {
            if ((controlBar != null) && (screenMode == 2)) {
                controlBar.setVisibility(GONE);
            }
        }
    };

    public TencentVideoPlayView(Context context) {
        this(context, null);
    }

    public TencentVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first, because initPlayer hands cloudVideoView to the player and the
     * listener it registers uses the views found there.
     */
    public TencentVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initPlayer(context);
    }

    /**
     * Each call posts another copy of the task rather than restarting the delay, so the bar can be
     * hidden by an earlier post.
     */
    private void scheduleHideControls() {
        if (hideControlsTask != null)
            getHandler().postDelayed(hideControlsTask, 5000L);
    }

    /**
     * Does nothing unless the context is an Activity. On API 19 and above, full screen uses the
     * sticky immersive flags so bars swiped into view hide again. From 12 to 18 it passes a plain
     * value, and at 11 or below the system UI is left as it was.
     */
    private void applySystemUi(boolean fullScreen) {
        if (!(getContext() instanceof Activity))
            return;
        Activity activity = (Activity) getContext();
        if (fullScreen) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null)
                return;
            int androidver = android.os.Build.VERSION.SDK_INT;
            if (androidver > 11 && androidver < 19) {
                decorView.setSystemUiVisibility(View.GONE);
            } else if (androidver >= 19) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else {
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null)
                return;
            int androidVer = android.os.Build.VERSION.SDK_INT;
            if (androidVer > 11 && androidVer < 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (androidVer >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        // Reached on every API level once the Activity check passes, so the render mode follows
        // the full-screen flag even where the system UI was not changed.
        if (player != null)
            player.setRenderMode(fullScreen);
    }

    /**
     * Accepts 1 or 2, and any other value changes nothing. Unlike applySystemUi, it casts the
     * context to Activity without checking, so the view must be hosted in an Activity.
     */
    private void switchScreenMode(int screenMode) {
        switch (screenMode) {
            case 1:
                applySystemUi(false);
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.screenMode = 1;
                // The landscape auto-hide may have left the bar gone, so portrait shows it again.
                showControlBar();
                RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) cloudVideoView.getLayoutParams();
                // Portrait fixes the video at 210 dp tall and gives the control bar 15 dp side
                // margins with a -48 dp bottom margin, against 20 dp in landscape.
                videoParams.height = DensityUtils.dp2px(getContext(), 210);
                cloudVideoView.setLayoutParams(videoParams);
                RelativeLayout.LayoutParams laout = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
                laout.setMargins(DensityUtils.dp2px(getContext(), 15), 0, DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), -48));
                controlBar.setLayoutParams(laout);
                break;
            case 2:
                applySystemUi(true);
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.screenMode = 2;
                RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) cloudVideoView.getLayoutParams();
                // -1 is MATCH_PARENT, so in landscape the video takes the full height of its
                // parent.
                p2.height = -1;
                cloudVideoView.setLayoutParams(p2);
                RelativeLayout.LayoutParams laout2 = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
                laout2.setMargins(DensityUtils.dp2px(getContext(), 15), 0, DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 20));
                controlBar.setLayoutParams(laout2);
                scheduleHideControls();
                break;
            default:
                break;
        }
    }

    private void initPlayer(Context context) {
        player = new VodPlayer();
        player.init(cloudVideoView, context);
        // The icons, cover and spinner change only in these callbacks, because taps just call
        // pause or resume and wait for the resulting state.
        player.setStateListener(new PlayerStateListener() {
            @Override
            public void onStateChanged(int state) {
                // State 101 puts the pause icon on both buttons and hides the cover, spinner and
                // centre button. It also restores the cover background so the cover is ready when
                // it reappears.
                if (state == 101) {
                    playButton.setImageResource(R.drawable.vod_icon_pause);
                    smallPlayButton.setImageResource(R.drawable.vod_icon_pause);
                    playButton.setVisibility(GONE);
                    coverLayout.setVisibility(GONE);
                    loadingBar.setVisibility(GONE);
                    coverLayout.setBackground(getResources().getDrawable(R.drawable.start_play_bg));
                } else if (state == 104) {
                    loadingBar.setVisibility(VISIBLE);
                    playButton.setVisibility(GONE);
                    coverLayout.setVisibility(VISIBLE);
                    coverLayout.setBackground(null);
                } else if (state == 102) {
                    playButton.setImageResource(R.drawable.vod_icon_play);
                    smallPlayButton.setImageResource(R.drawable.vod_icon_play);
                    playButton.setVisibility(VISIBLE);
                    coverLayout.setVisibility(VISIBLE);
                    loadingBar.setVisibility(GONE);
                    coverLayout.setBackground(getResources().getDrawable(R.drawable.start_play_bg));
                } else if (state == 103) {
                    playButton.setImageResource(R.drawable.vod_icon_play);
                    smallPlayButton.setImageResource(R.drawable.vod_icon_play);
                    playButton.setVisibility(VISIBLE);
                    coverLayout.setVisibility(VISIBLE);
                    loadingBar.setVisibility(GONE);
                    coverLayout.setBackground(getResources().getDrawable(R.drawable.start_play_bg));
                }
            }

            @Override
            public void onProgress(int progress, int duration) {
                // Negative values are clamped to zero first. A duration of 0 gives a ratio of 1
                // unless progress is also 0, so progress 5 with duration 0 fills the bar. Progress
                // 30 with duration 120 gives 0.25, which is 25 on a bar whose max is 100.
                progress = progress >= 0 ? progress : 0;
                duration = duration >= 0 ? duration : 0;

                float position;
                if (duration > 0) {
                    position = progress / (float) duration;
                } else position = 1f;
                position = progress == 0 ? 0f : position;

                // The ratio exceeds 1 only when progress is past duration, and then the bar keeps
                // its last value while the labels still update.
                if (position >= 0f && position <= 1.0f && seekBar != null) {
                    int pos = Math.round(position * seekBar.getMax());
                    // Skipped while the user drags, so the callback does not pull the thumb away
                    // from the finger.
                    if (!seeking)
                        seekBar.setProgress(pos);

                }
                // Seconds are shown as minutes and seconds, so 95 shows as "01:35".
                String totalTime = String.format("%02d:%02d", duration / 60, duration % 60);
                String videoTime = String.format("%02d:%02d", progress / 60, progress % 60);
                durationText.setText(totalTime);
                currentTimeText.setText(videoTime);
            }

            @Override
            public void onModeChanged(int mode) {
            }
        });
    }

    private void initViews(Context context) {
        // Inflates into this view itself, so the lookups below search its new children.
        LayoutInflater.from(context).inflate(R.layout.tencent_video_play_view, this);

        cloudVideoView = findViewById(R.id.vodcloud);
        currentTimeText = findViewById(R.id.current_time_text);
        durationText = findViewById(R.id.duration_text);
        loadingBar = findViewById(R.id.loading_bar);
        coverLayout = findViewById(R.id.activity_play_video_cover_layout);
        playButton = findViewById(R.id.play_button);
        smallPlayButton = findViewById(R.id.play_btn);
        seekBar = findViewById(R.id.playseekbar);
        fullScreenButton = findViewById(R.id.fullscreen_btn);
        controlBar = findViewById(R.id.controlbar);

        playButton.setOnClickListener(this);
        smallPlayButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);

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
                // The bar's position is passed to seekTo in the bar's own units. seeking is
                // cleared only after the call, so progress updates resume once the seek is
                // requested.
                int progress = seekBar.getProgress();
                player.seekTo(progress);
                seeking = false;
            }
        });

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles play and pause in either screen mode.
                if (player.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap window has passed, so a double tap does not also
                // reveal the controls. In portrait the bar is never auto-hidden, so there is
                // nothing to do.
                if (screenMode == 2) {
                    showControlBar();
                    scheduleHideControls();
                }
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);

        cloudVideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                // Returning true claims every touch on the video surface, so the detector receives
                // the whole down-and-up sequence it needs to recognise taps.
                return true;
            }
        });
    }

    private void showControlBar() {
        if (controlBar != null) {
            controlBar.setVisibility(VISIBLE);
        }
    }

    public void pausePlayback() {
        if (player == null) {
            return;
        }
        player.pause();
    }

    public void startPlayback() {
        if (player == null) {
            return;
        }
        player.resume();
    }

    public void stopPlayer() {
        if (player == null) {
            return;
        }
        player.stop();
    }

    public void setVideoUrl(String url) {
        if (player == null) {
            return;
        }
        player.play(url);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops before releasing, then nulls player so that pausePlayback, startPlayback,
        // stopPlayer and setVideoUrl all return early afterwards. controlBar, loadingBar and the
        // text views keep their references.
        if (player != null) {
            stopPlayer();
            player.release();
            player = null;
        }
        cloudVideoView = null;
        playButton = null;
        coverLayout = null;
        smallPlayButton = null;
        seekBar = null;
        fullScreenButton = null;
    }

    @Override
    public void onClick(View v) {
        // Both play buttons toggle on the player's current state, and their icons change later
        // through the state listener.
        if (v.getId() == R.id.play_button || (v.getId() == R.id.play_btn)) {
            if (player.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        } else if (v.getId() == R.id.fullscreen_btn) {
            // The full-screen button toggles between the two modes, and its icon is swapped to
            // match the new mode.
            if (1 == screenMode) {
                switchScreenMode(2);
                fullScreenButton.setImageResource(R.drawable.vod_icon_fullscreen_out);
            } else {
                switchScreenMode(1);
                fullScreenButton.setImageResource(R.drawable.vod_icon_fullscreen);
            }
        }
    }
}
