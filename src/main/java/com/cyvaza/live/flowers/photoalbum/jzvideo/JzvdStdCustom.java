/*
 * Extends the base player with a centred play mark, a loop switch and a tap handler. The mark's
 * visibility follows the base's onStatePlaying and onStatePause callbacks. A tap toggles between
 * pause and startVideo, then notifies the listener, if one is set. showPlayStateIcon decides
 * whether pausing shows the mark, while playing hides it either way.
 */
package com.cyvaza.live.flowers.photoalbum.jzvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.live.flowers.photoalbum.jzvideo.jzvd.Jzvd;

/**
 * The flowers player with a play-state mark in its middle (▶ while paused), optional looping, and a
 * listener for taps on the picture: a tap toggles play and pause and tells the BlankClickListener.
 */
public class JzvdStdCustom extends Jzvd {

    public interface BlankClickListener {
        void onBlankClick();
    }

    /**
     * Added in the constructor and visible from the start, until the first playing callback hides
     * it.
     */
    private final TextView stateIcon;
    private boolean showPlayStateIcon = true;
    private BlankClickListener blankClickListener;

    public JzvdStdCustom(Context context) {
        this(context, null);
    }

    public JzvdStdCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateIcon = new TextView(context);
        stateIcon.setText("▶");
        stateIcon.setTextSize(40);
        stateIcon.setTextColor(Color.WHITE);
        addView(stateIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called after the toggle, so it observes the new play state.
                if (isPlaying()) {
                    pause();
                } else {
                    startVideo();
                }
                if (blankClickListener != null) {
                    blankClickListener.onBlankClick();
                }
            }
        });
    }

    public void setBlankClickListener(BlankClickListener listener) {
        this.blankClickListener = listener;
    }

    public void setShowPlayStateIcon(boolean show) {
        this.showPlayStateIcon = show;
        // Takes effect at once: the mark shows only when enabled and the video is not playing.
        stateIcon.setVisibility(show && !isPlaying() ? VISIBLE : GONE);
    }

    public void setAutoLoopPlay(boolean loop) {
        // Sets the base class's flag, which the completion listener reads to decide between
        // restarting from 0 and ending play.
        this.autoLoopPlay = loop;
    }

    @Override
    protected void onStatePlaying() {
        stateIcon.setVisibility(GONE);
    }

    @Override
    protected void onStatePause() {
        stateIcon.setVisibility(showPlayStateIcon ? VISIBLE : GONE);
    }
}
