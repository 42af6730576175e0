package app.chat.message.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import app.chat.voice.download.VoiceDownloader;

/**
 * 此类定义了聊天消息视图界面所需要的标准.
 */
public interface VoiceMessageView extends MessageClickListener, View.OnClickListener {

    /**
     * 获取语音文件的缓存目录.
     *
     * @return 返回语音缓存目录.
     */
    public String getVoiceCacheDir();

    /**
     * 获取语音文件名.
     *
     * @return 返回语音文件名.
     */
    public String getVoiceFileName();

    /**
     * 获取语音地址.
     *
     * @return 返回语音地址.
     */
    public String getVoiceUrl();

    /**
     * 附加播放视图.
     */
    public void attachPlayView(FrameLayout playView);

    /**
     * 设置播放标记图标
     */
    void setPlayMarkView(ImageView playMarkIcon);

    /**
     * 设置音频时长TextView.
     */
    public void setDurationView(TextView durationView);

    /**
     * 开始回调调用的方法.
     */
    public void doWork();

    /**
     * 设置头像容器.
     */
    public void setAvatarView(CircleImageView avatarIcon);

    /**
     * 获取文件下载的listener.
     */
    public VoiceDownloader.DownloadListener getDownloadListener();

    /**
     * 获取holder的上下文以便于其他操作.
     */
    public Context getHolderContext();

    /**
     * 隐藏进度条.
     */
    public void hideProgressBar();

    /**
     * 设置时间.
     */
    public void setTimeView(TextView timeView);

    /**
     * 获取voice播放条是否正在播放.
     */
    public boolean isPlaying();

    /**
     * 播放失败icon点击的回调.
     */
    public void onFailedIconClick();

    /**
     * 隐藏标记图标.
     */
    public void setPlayMarkGone();

    /**
     * 设置进度条.
     */
    public void setProgressBar(ProgressBar progressBar);

    /**
     * 显示错误icon
     */
    public void showFailedIcon();

    /**
     * 隐藏错误icon.
     */
    public void hideFailedIcon();

    /**
     * 显示进度条.
     */
    public void showProgressBar();

    /**
     * 开始语音播放动画.
     */
    public void startPlayingAnimation();

    /**
     * 语音播放动画停止.
     */
    public void stopPlayingAnimation();

    /**
     * 设置音频播放标记图标可见.
     */
    public void setPlayMarkVisible(boolean fetchAudio);
}
