/*
 * Receives player state codes, render mode changes and progress; VodPlayer reports progress in
 * seconds.
 */
package live.listener;

/**
 * 播放器接口
 * 实现播放器接口实现，监听播放器各种状态
 */
public interface PlayerStateListener {
   public void onStateChanged(int streamState);

   public void onModeChanged(int renderMode);

   public void onProgress(int current, int duration);
}
