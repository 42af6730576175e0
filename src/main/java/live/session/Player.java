package live.session;

import android.content.Context;

import live.listener.PlayerStateListener;

/**
 * 播放器接口
 *
 * @param <T>
 */
public interface Player<T> {
    /**
     * 填充
     */
    public final static int MODE_FILL = 1;

    /**
     * 适应
     */
    public final static int MODE_FIT = 2;

    /**
     * State codes sent to PlayerStateListener.onStateChanged. In VodPlayer, PREPARED marks
     * playback begin, STOPPED a pause, FINISHED the end of the stream and BUFFERING loading.
     * MODE_FILL and MODE_FIT are the values sent to onModeChanged.
     */
    public final static int EVENT_PREPARED = 101;
    public final static int EVENT_STOPPED = 102;
    public final static int EVENT_FINISHED = 103;
    public final static int EVENT_BUFFERING = 104;

    /**
     * 初始化 播放器
     *
     * @param videoView
     * @param context
     */
    public void init(T videoView, Context context);

    /**
     * 设置播放状态
     *
     * @param l
     */
    public void setStateListener(PlayerStateListener l);

    /**
     * 是否正在播放
     *
     * @return
     */
    public boolean isPlaying();

    /**
     * 播放设置
     *
     * @param streamUrl
     */
    public void play(String streamUrl);

    /**
     * 暂停
     */
    public void pause();

    /**
     * 继续播放
     */
    public void resume();

    /**
     * 停止当前
     */
    public void stopIfPlaying();

    /**
     * 停止
     */
    public void stop();

    /**
     * 释放资源
     */
    public void release();

    /**
     * 切换渲染模式
     */
    public void toggleRenderMode();

    /**
     * 切换渲染模式
     *
     * @param isFillMode 是否填充模式
     */
    public void setRenderMode(boolean isFillMode);

    /**
     * 是否静音
     *
     * @param isMuted
     */
    public void setMuted(boolean isMuted);

    /**
     * 点播Player设置seek
     *
     * @param percent
     */
    public void seekTo(int percent);
}
