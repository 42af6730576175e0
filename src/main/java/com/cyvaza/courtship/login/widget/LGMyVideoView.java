/*
 * A full-size looping background video. When inflated from XML, the two-argument constructor does
 * the setup: it hides the media controller, registers this view as the prepared, completion and
 * error listener, and points playback at the login_bg raw resource. onPrepared then turns on
 * looping and starts the video. releaseResources stops playback and detaches the prepared and
 * completion listeners once the view is no longer needed.
 */
package com.cyvaza.courtship.login.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cyvaza.courtship.login.R;

/**
 * 自定义VideoView，实现动态背景。
 */

public class LGMyVideoView extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {


    public LGMyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LGMyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor sets up playback; views built with the other two constructors have
        // no video source and no listeners.
        try {
            MediaController mediaController = new MediaController(context);
            mediaController.setVisibility(View.GONE);
            setMediaController(mediaController);
            setOnPreparedListener(this);
            setOnCompletionListener(this);
            setOnErrorListener(this);
            setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + R.raw.login_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LGMyVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 铺满父布局，不保持视频宽高比
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlaybackSafely();
    }

    private void stopPlaybackSafely() {
        try {
            stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        stopPlaybackSafely();
        // Returning true marks the error as handled, so VideoView skips its own default error
        // handling.
        return true;
    }

    public void releaseResources() {
        stopPlaybackSafely();
        setOnCompletionListener(null);
        setOnPreparedListener(null);
    }
}
