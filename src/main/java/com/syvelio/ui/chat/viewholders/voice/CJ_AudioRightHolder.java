/*
 * Abstract outgoing voice row. It supplies the right-side play animation and opts out of the
 * download path by returning null for both the download listener and the cache directory.
 * setPlayMarkGone does nothing, so there is no unplayed marker. Playback still follows the base
 * holder, so a right row with a file name but no URL passes these null values to the downloader.
 */
package com.syvelio.ui.chat.viewholders.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.syvelio.ui.chat.CJ_ChatKit;

import app.chat.voice.download.VoiceDownloader;

public abstract class CJ_AudioRightHolder<T> extends CJ_AudioHolder<T>
{
    public static final int LAYOUT_ID = 2131492962;

    public CJ_AudioRightHolder(@NonNull Activity context, @NonNull View itemView)
    {
        super(context, itemView);
    }

    @Override
    public void startPlayingAnimation()
    {
        CJ_ChatKit chatKit = (CJ_ChatKit) getActivity();
        // Same swap as the incoming row with a different animation resource; the cast still needs
        // an AnimationDrawable.
        AnimationDrawable frameAnimation = (AnimationDrawable) chatKit.getResources().getDrawable(2131231607);
        getAudioPlayIcon().setBackgroundDrawable(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public void stopPlayingAnimation()
    {
        Drawable background = getAudioPlayIcon().getBackground();
        if (background != null)
            if (background instanceof AnimationDrawable)
                ((AnimationDrawable) background).stop();
        // The still drawable is set even when no animation was running, so every bind leaves the
        // icon with a defined background.
        getAudioPlayIcon().setBackgroundResource(2131231605);
    }

    /**
     * 右侧音频不需要文件下载功能
     */
    @Override
    public VoiceDownloader.DownloadListener getDownloadListener()
    {
        return null;
    }

    @Override
    public void setPlayMarkGone()
    {
        // do nothing
    }

    @Override
    public String getVoiceCacheDir()
    {
        return null;
    }
}
