package com.cyvaza.live.flowers.photoalbum.jzvideo.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;

import modules.live.core.components.album.player.source.VideoDataSource;

/**
 * The flowers video player: a cover picture over a VideoView. setUp gives it its source, startVideo
 * plays it (and pauses any other player, only one plays at a time); the static calls act on the
 * player that plays now.
 */
public class Jzvd extends FrameLayout {

    /** The player that plays (or last played). */
    private static Jzvd currentPlayer;

    public final VideoView videoView;

    /** The cover shown until the video starts. */
    public final ImageView posterImageView;

    protected VideoDataSource dataSource;
    protected int screen;
    protected boolean autoLoopPlay;
    private boolean prepared;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(posterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (autoLoopPlay) {
                    videoView.seekTo(0);
                    videoView.start();
                } else {
                    onPlayEnd();
                }
            }
        });
    }

    /** screen: 0 normal, 1 full screen (the player fills its parent either way). */
    public void setUp(VideoDataSource source, int screen) {
        this.dataSource = source;
        this.screen = screen;
        this.prepared = false;
        posterImageView.setVisibility(VISIBLE);
    }

    public VideoDataSource getDataSource() {
        return dataSource;
    }

    /** Plays the source from where it stands (the start the first time); other players pause. */
    public void startVideo() {
        if (dataSource == null || dataSource.getUrl() == null) {
            return;
        }
        if (currentPlayer != null && currentPlayer != this) {
            currentPlayer.pause();
        }
        currentPlayer = this;
        if (!prepared) {
            String url = dataSource.getUrl();
            videoView.setVideoURI(url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url)));
            prepared = true;
        }
        posterImageView.setVisibility(GONE);
        videoView.start();
        onStatePlaying();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        onStatePause();
    }

    public void resume() {
        if (prepared) {
            videoView.start();
            onStatePlaying();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Stops and lets go of the source. */
    public void release() {
        videoView.stopPlayback();
        prepared = false;
        posterImageView.setVisibility(VISIBLE);
        if (currentPlayer == this) {
            currentPlayer = null;
        }
    }

    protected void onStatePlaying() {
    }

    protected void onStatePause() {
    }

    protected void onPlayEnd() {
        onStatePause();
    }

    public static Jzvd getCurrentPlayer() {
        return currentPlayer;
    }

    public static void pauseAll() {
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    public static void resumeAll() {
        if (currentPlayer != null) {
            currentPlayer.resume();
        }
    }

    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            currentPlayer.release();
        }
    }
}
