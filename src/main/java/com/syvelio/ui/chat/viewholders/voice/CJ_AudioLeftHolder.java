/*
 * Abstract incoming voice row that adds an unplayed marker and supplies the left-side play
 * animation. findViews extends the base lookup with the marker. loadData shows it only while the
 * subclass's hasPlayed returns false. setPlayMarkGone hides it as soon as the row is tapped,
 * before any download or playback check. The two animation methods swap the play icon's background
 * between a frame animation and a still drawable.
 */
package com.syvelio.ui.chat.viewholders.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.syvelio.ui.chat.CJ_ChatKit;

public abstract class CJ_AudioLeftHolder<T> extends CJ_AudioHolder<T>
{
    public static final int LAYOUT_ID = 2131492961;

    /**
     * 音频未播放标志
     */
    private ImageView audioPlayedMark;

    public CJ_AudioLeftHolder(@NonNull Activity context, @NonNull View itemView)
    {
        super(context, itemView);
    }

    @Override
    public void findViews()
    {
        super.findViews();
        audioPlayedMark = (ImageView) findViewById(2131297021);
    }

    /**
     * 根据是否播放过来显示或隐藏未播放标志
     */
    @Override
    public void loadData()
    {
        super.loadData();
        if (hasPlayed())
            audioPlayedMark.setVisibility(View.GONE);
        else
            audioPlayedMark.setVisibility(View.VISIBLE);
    }

    @Override
    public void startPlayingAnimation()
    {
        CJ_ChatKit chatKit = (CJ_ChatKit) getActivity();
        // A drawable is fetched on every start and started after being set as background; the cast
        // requires that resource to be an AnimationDrawable, or it throws ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) chatKit.getResources().getDrawable(2131231606);
        getAudioPlayIcon().setBackgroundDrawable(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public void stopPlayingAnimation()
    {
        Drawable background = getAudioPlayIcon().getBackground();
        // Only an animation background is stopped, so a still background from an earlier stop
        // passes through; the still resource is then set in every case.
        if (background != null)
            if (background instanceof AnimationDrawable)
                ((AnimationDrawable) background).stop();
        getAudioPlayIcon().setBackgroundResource(2131231602);
    }

    /**
     * 子类需要告诉父类自身是否已经播放过了
     */
    public abstract boolean hasPlayed();

    /**
     * 音频被播放时，隐藏未播放标志
     */
    @Override
    public void setPlayMarkGone()
    {
        audioPlayedMark.setVisibility(View.GONE);
    }

}
