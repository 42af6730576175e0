/*
 * Abstract voice-message row that plays a clip through the shared AudioPlayer singleton and keeps
 * its play animation in step with it. Two static fields are shared by every row: playingObj holds
 * the data of the clip last reported as started, and downloading makes taps return early while it
 * is set. A tap on the audio area stops the clip if this row is playing. Otherwise it stops any
 * other clip, then either starts a download when only a file name is known or plays the clip.
 * Player callbacks update playing and playingObj, and loadData re-derives the animation from
 * isPlaying on every bind.
 */
package com.syvelio.ui.chat.viewholders.voice;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.chat.CJ_ChatKit;

import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import app.core.log.Logger2;
import app.util.StringUtils;

import app.chat.message.view.VoiceMessageView;
import app.chat.voice.download.VoiceDownloader;
import app.chat.voice.download.impl.VoiceDownloaderImpl;

public abstract class CJ_AudioHolder<T> extends MageViewHolderForActivity<CJ_ChatKit, T> implements VoiceMessageView, View.OnLongClickListener
{
    /**
     * 为了能在数据更新之后分别更新每个音频控件的动画，这里把当前播放的 audio 绑定上
     */
    public static Object playingObj;

    /**
     * 正在下载语音的标记，这里设定成静态变量，全局唯一，这样只有上一条语音下载完了才能播放下一条
     */
    public static boolean downloading = false;

    /**
     * Whether this row's clip is the one playing: set from the shared player's callbacks, and
     * only true while playingObj is still this row's data, so a recycled row shows no animation.
     */
    private boolean playing = false;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public boolean isPlaying() {
        // For example, a holder bound to message A while A plays and then rebound to message B may
        // still have playing set, but playingObj is A, not getData() B, so the result is false;
        // after completion playingObj is null, so it is false too.
        return playing && playingObj != null && playingObj == getData();
    }

    //-----------------------------------
    // 头像视图
    //-----------------------------------

    /**
     * 头像视图
     */
    private CircleImageView avatar;

    //-----------------------------------
    // 时间视图
    //-----------------------------------

    /**
     * 聊天时间视图
     */
    private TextView tvTime;

    //-----------------------------------
    // 语音控件集合
    //-----------------------------------

    /**
     * 音频面板
     */
    private FrameLayout audioArea;

    /**
     * 音频时长提示
     */
    private TextView audioLen;

    /**
     * 音频发送失败标志
     */
    private ImageView audioFaileIcon;

    /**
     * 音频发送进度条
     */
    private ProgressBar audioProgressBar;

    /**
     * 音频播放按钮
     */
    private ImageView audioPlayIcon;

    /**
     * 语音下载器
     */
    public VoiceDownloader audioDownloadPrecenter = new VoiceDownloaderImpl(this);

    public CJ_AudioHolder(@NonNull Activity context, @NonNull View itemView)
    {
        super(context, itemView);
    }

    @Override
    public void loadData()
    {
        // Runs on every bind, so a row scrolled back into view starts its animation only if
        // isPlaying still holds for its current data.
        setAvatarView(avatar);
        setDurationView(audioLen);
        setTimeView(tvTime);
        setProgressBar(audioProgressBar);
        setPlayMarkView(audioFaileIcon);

        // 判断当前音频是否正在播放
        if (isPlaying())
        {
            startPlayingAnimation();
        }
        else
        {
            stopPlayingAnimation();
        }
    }

    @Override
    public void findViews()
    {
        tvTime = (TextView) findViewById(2131297051);
        audioLen = (TextView) findViewById(2131297018);
        avatar = (CircleImageView) findViewById(2131297022);
        audioArea = (FrameLayout) findViewById(2131297017);
        audioFaileIcon = (ImageView) findViewById(2131297037);
        audioProgressBar = (ProgressBar) findViewById(2131297057);
        audioPlayIcon = (ImageView) findViewById(2131297020);
        // The audio area and the failed icon share this holder as listener; onClick tells them
        // apart by id.
        audioArea.setOnClickListener(this);
        audioArea.setOnLongClickListener(this);
        audioFaileIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == 2131297017)
            onMessageClicked();
        // Each id belongs to one view, so at most one of the two branches runs per click.
        if (v.getId() == 2131297037)
            onFailedIconClick();
    }

    @Override
    public boolean onLongClick(View v)
    {
        if (v.getId() == 2131297017)
        {
            onMessageLongClicked();
            return true;
        }
        return false;
    }

    /**
     * 语音视图被点击时，播放或者终止播放这个 audio
     */
    @Override
    public void onMessageClicked()
    {
        // 每次触发点击说明已经播放过了
        setPlayMarkGone();

        // 正在向服务器下载音频，禁止在下载完成前播放音频
        if (downloading)
        {
            ((CJ_ChatKit) getActivity()).showToast("\u6b63\u5728\u52a0\u8f7d\u8bed\u97f3", Toast.LENGTH_SHORT);
            // Returning here skips both stop and play, so a tap during a download only hides the
            // unplayed mark.
            return;
        }

        // Tapping the row that is playing acts as stop; a tap on any other row plays it.
        if (isPlaying())
        {
            Logger2.e("sound", "\u505c\u6b62\u64ad\u653e");
            stopPlayAudio();
        }
        else
        {
            // 播放别的语音之前，需要停止对上一条的播放
            if (playingObj != null)
                stopPlayAudio();

            // 如果没有可播放的 URL，说明需要把文件下载到本地
            if (TextUtils.isEmpty(getVoiceUrl()))
            {
                // 如果即没有可播放的 URL，也没有文件名，直接不做处理
                if (TextUtils.isEmpty(getVoiceFileName()))
                    return;

                // While this flag is true, a tap on any row returns at the toast above.
                downloading = true;
                // File name, cache directory and listener all come from the subclass; the
                // right-side holder returns null for the last two.
                audioDownloadPrecenter.download(getVoiceFileName(), getVoiceCacheDir(), getDownloadListener());
                downloading = false;
            }
            // 如果有可播放的 URL，直接播放地址
            else
                playAudio();
        }
    }

    /**
     * 播放音频文件
     */
    private void playAudio()
    {
        // The previous clip's data is first passed to the activity's bindData, then playback stops
        // and playingObj is cleared, before this row's listener is installed.
        if (playingObj != null)
        {
            ((CJ_ChatKit) getActivity()).bindData(playingObj);
            stopPlayAudio();
        }

        // The listener is created per call and captures this holder, so its callbacks update this
        // holder's flag and animation; playPath gets the URL when present, otherwise the file
        // name, e.g. an empty URL with file name x plays x.
        AudioPlayer.getInstance((Context) getActivity()).setListener(new PlayerListenerImpl()
        {
            @Override
            public void onException2(Exception e)
            {
                // Exception, completion and stop all reset the same three pieces of state, so the
                // row ends idle however playback ends.
                super.onException2(e);
                setPlaying(false);
                stopPlayingAnimation();
                playingObj = null;
            }

            @Override
            public void onStartPlay2()
            {
                super.onStartPlay2();
                setPlaying(true);
                // playingObj is set only when the player reports a start, not when play is
                // requested, so isPlaying stays false until onStartPlay2 fires.
                playingObj = getData();
                startPlayingAnimation();
            }

            @Override
            public void onPlayCompleted2()
            {
                super.onPlayCompleted2();
                setPlaying(false);
                stopPlayingAnimation();
                playingObj = null;
            }

            @Override
            public void onStopPlay2()
            {
                super.onStopPlay2();
                setPlaying(false);
                stopPlayingAnimation();
                playingObj = null;
            }
        }).playPath(StringUtils.isEmptyOrNull(getVoiceUrl()) ? getVoiceFileName() : getVoiceUrl());
    }

    /**
     * 停止播放音频
     */
    private void stopPlayAudio()
    {
        // Stops the shared player whichever row started the clip, and clears the animation and
        // playingObj directly rather than waiting for onStopPlay2.
        AudioPlayer.getInstance((Context) getActivity()).stop();
        stopPlayingAnimation();
        playingObj = null;
    }

    @Override
    public void doWork()
    {
        // Goes through playAudio, so any clip already marked as playing is stopped before this one
        // starts.
        playAudio();
    }

    @Override
    public void showProgressBar()
    {
        // Progress and failure indicators are kept apart: showing either one hides the other.
        hideFailedIcon();
        audioProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar()
    {
        audioProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFailedIcon()
    {
        hideProgressBar();
        audioFaileIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFailedIcon()
    {
        audioFaileIcon.setVisibility(View.GONE);
    }

    @Override
    public Context getHolderContext()
    {
        return (Context) getActivity();
    }

    public ImageView getAudioPlayIcon()
    {
        return audioPlayIcon;
    }

    public Drawable tintDrawable(Drawable drawable, @ColorInt int tintColor)
    {
        // The caller must use the returned wrapper, since the single-color tint is set on it.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(tintColor));
        return drawable;
    }
}
