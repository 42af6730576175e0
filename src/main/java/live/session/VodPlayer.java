/*
 * Wraps a TXVodPlayer for on-demand playback behind the Player interface. init must run first: it
 * creates the player, binds it to the view and installs a listener that turns SDK play events into
 * PlayerStateListener calls for prepared, finished, buffering and progress in seconds. Playback
 * methods do nothing while the player is null, and isPlaying returns false. renderMode holds the
 * value that toggleRenderMode flips and reports to the listener.
 */
package live.session;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.core.log.Logger2;

import live.listener.PlayerStateListener;

public class VodPlayer implements Player<TXCloudVideoView> {
    private TXVodPlayer player;

    /**
     * Starts as MODE_FILL while init applies adjust-resolution rendering, so the first
     * toggleRenderMode call switches to full-screen fill.
     */
    private int renderMode = MODE_FILL;

    private PlayerStateListener stateListener;

    @Override
    public void setMuted(boolean isMuted) {
        if (player == null) {
            return;
        }

        player.setMute(isMuted);
    }

    @Override
    public void stop() {
        if (player == null) {
            return;
        }

        player.stopPlay(true);
    }

    @Override
    public void play(String streamUrl) {
        if (player == null) {
            return;
        }

        // A stream that is still playing is stopped first, so the new URL replaces it.
        stopIfPlaying();

        player.startPlay(streamUrl);
    }

    @Override
    public void seekTo(int percent) {
        if (player == null) {
            return;
        }

        float duration = player.getDuration();

        // A negative percent is clamped to 0, which later forces progress to 0 and seeks to the
        // start.
        if (percent < 0) {
            percent = 0;
        }

        if (duration < 0) {
            duration = 0;
        }

        // Maps percent onto the duration: with a duration of 200, 50 gives progress 0.5 and
        // seek(100). When the duration is not positive, a nonzero percent leaves progress at 1,
        // and 1 times 0 seeks to 0.
        float progress = 1f;

        if (duration > 0) {
            progress = (float) percent / 100f;
        }

        if (percent == 0) {
            progress = 0f;
        }

        // A percent above 100 gives progress above 1, so the seek is skipped.
        if (progress < 0 || progress > 1) {
            return;
        }

        int time = Math.round(progress * duration);

        player.seek(time);
    }

    @Override
    public void stopIfPlaying() {
        if (player == null) {
            return;
        }

        if (player.isPlaying()) {
            player.stopPlay(true);
        }
    }

    @Override
    public void release() {
        if (player == null) {
            return;
        }

        // Only stops playback; the player instance itself is kept.
        if (player.isPlaying()) {
            player.stopPlay(true);
        }
    }

    @Override
    public void setStateListener(PlayerStateListener l) {
        this.stateListener = l;
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }

        // Pause reports EVENT_STOPPED to the listener, while resume sends no event.
        player.pause();

        if (stateListener != null) {
            stateListener.onStateChanged(EVENT_STOPPED);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void resume() {
        if (player == null) {
            return;
        }

        player.resume();
    }

    @Override
    public void toggleRenderMode() {
        if (player == null) {
            return;
        }

        // When renderMode is MODE_FILL, the view switches to full-screen fill rotated 270 and
        // renderMode becomes MODE_FIT. The other branch restores adjust-resolution portrait and
        // sets MODE_FILL, and the listener gets the new value.
        if (MODE_FILL == renderMode) {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            player.setRenderRotation(270);

            // 切换为适应
            renderMode = MODE_FIT;
        } else if (MODE_FIT == renderMode) {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

            // 切换为填充
            renderMode = MODE_FILL;
        }

        if (stateListener != null) {
            stateListener.onModeChanged(renderMode);
        }
    }

    @Override
    public void setRenderMode(boolean isFillMode) {
        if (player == null) {
            return;
        }

        // Sets only the SDK render mode; renderMode and the rotation stay as they are, and no
        // listener is notified.
        if (isFillMode) {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        } else {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        }
    }

    @Override
    public void init(final TXCloudVideoView videoView, Context context) {
        // Creates the player, then applies adjust-resolution rendering and portrait rotation as
        // the starting view settings.
        player = new TXVodPlayer(context);

        player.setPlayerView(videoView);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

        /**
         * 设置点播事件监听
         */
        player.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                // Every event except progress is logged together with its message.
                if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    Logger2.debug("TXVodPlayer onPlayEvent event: " + event + ", " + param.getString(TXLiveConstants.EVT_MSG));
                }

                // Event 2013 is dropped before any listener is called.
                if (event == 2013) {
                    return;
                }

                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    // 开始播放
                    if (stateListener != null) {
                        stateListener.onStateChanged(EVENT_PREPARED);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {

                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    // 播放结束
                    if (stateListener != null) {
                        stateListener.onStateChanged(EVENT_FINISHED);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                    int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);

                    if (videoView == null || stateListener == null) {
                        return;
                    }

                    // Milliseconds are passed on as whole seconds by integer division, so 65400 ms
                    // becomes 65.
                    stateListener.onProgress(progress / 1000, duration / 1000);
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(EVENT_BUFFERING);
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle param) {

            }
        });
    }
}
