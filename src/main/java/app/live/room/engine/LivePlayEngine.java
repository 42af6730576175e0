/*
 * Manages pulled RTMP live streams, one TXLivePlayer per room id, on top of the push engine it
 * extends. bindLocalView stops any existing player for the room, then creates and configures a new
 * one on the given view, starts playback and caches it in the players map. init, joinRoom and
 * clearMessageListener stop and drop cached players. Player events, stream messages and per-buffer
 * audio volume are forwarded to the object returned by getPusher() when it is non-null. init must
 * run before players can be cached, because cachePlayer skips caching while the map is null.
 */
package app.live.room.engine;

import android.content.Context;
import android.os.Bundle;

import app.core.log.Logger2;
import app.util.StringUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LivePlayEngine extends LivePushEngine {

    /**
     * Cached players keyed by the room id passed to bindLocalView; null until init runs, then a
     * LinkedHashMap, so iteration follows insertion order.
     */
    private HashMap<String, TXLivePlayer> players;

    public LivePlayEngine(Context context) {
        super(context);
    }

    /**
     * The isPush flag is ignored; starting only resets state through init.
     */
    @Override
    public void startLive(boolean isPush) {
        init();
    }

    @Override
    public void init() {
        super.init();
        // Stops every player from a previous session before replacing the map, so no old stream
        // keeps playing untracked; runs under the same instance lock that cachePlayer and
        // getPlayer take.
        synchronized (this) {
            if (null != players) {
                for (TXLivePlayer player : players.values()) {
                    player.stopPlay(true);
                }
            }
            players = new LinkedHashMap<>();
        }
    }

    @Override
    public void bindLocalView(final String roomId, final TXCloudVideoView view) {
        // 空指针 & 多次播放
        if (StringUtils.isEmptyOrNull(roomId)) {
            return;
        }
        // joinRoom here stops and removes any player already cached for this room, so binding the
        // same room twice replaces the stream instead of playing it twice.
        joinRoom(roomId);
        TXLivePlayer txLivePlayer = new TXLivePlayer(getContext());
        setupPlayer(roomId, txLivePlayer, view);
        // The room id itself is passed as the RTMP play address.
        txLivePlayer.startPlay(roomId, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        cachePlayer(roomId, txLivePlayer);
    }

    /**
     *  @param roomId 播放房间号
     * @param player
     */
    private synchronized void cachePlayer(final String roomId, final TXLivePlayer player) {
        // Stores the player only when the map exists and has no entry for the room; if init never
        // ran, the player keeps playing but is untracked, so init, joinRoom and
        // clearMessageListener will not stop it.
        if (null != players && !players.containsKey(roomId)) {
            players.put(roomId, player);
        }
    }

    /**
     * 初始化播放器
     *
     * @param roomId 房间号
     * @param player
     * @param view
     */
    private void setupPlayer(final String roomId, final TXLivePlayer player, final TXCloudVideoView view) {
        // With a null view all configuration is skipped, and the player is still started by the
        // caller without view, config or listeners.
        if (null != player && null != view) {
            player.setPlayerView(view);
            player.enableHardwareDecode(true);
            TXLivePlayConfig config = new TXLivePlayConfig();
            // Message delivery is enabled so that PLAY_EVT_GET_MESSAGE events handled below can
            // arrive.
            config.setEnableMessage(true);
            config.enableAEC(true);
            // Allows 7 reconnect attempts with an interval setting of 7.
            config.setConnectRetryCount(7);
            config.setConnectRetryInterval(7);
            player.setConfig(config);
            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            player.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int event, Bundle bundle) {
                    switch (event) {
                        // The begin event is reported through onPlayEnd, which notifies onSendText
                        // for the room.
                        case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                            onPlayEnd(roomId, player);
                            break;
                        case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                            onPlayError(roomId, "拉流失败：网络断开");
                            break;

                        // 播放结束按拉流失败处理
                        case TXLiveConstants.PLAY_EVT_PLAY_END:
                            // End of stream goes through onPlayError, which stops and removes this
                            // room's player and notifies onReceiveText.
                            onPlayError(roomId, "拉流失败：播放出错 ");
                            break;

                        case TXLiveConstants.PLAY_EVT_GET_MESSAGE:
                            try {
                                // The message payload arrives as raw bytes and is decoded as UTF-8
                                // before being forwarded to onMessage.
                                String msg = new String(bundle.getByteArray(TXLiveConstants.EVT_GET_MSG), "UTF-8");
                                if (null != getPusher()) {
                                    getPusher().onMessage(msg);
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            // Any other event code is forwarded unchanged as a command, with a
                            // text label containing the code.
                            if (null != getPusher()) {
                                getPusher().onCommand(roomId, event, "[BaseRoom] 拉流事件：" + event);
                            }
                            break;
                    }
                    // Runs for every event, including the ones handled above.
                    Logger2.info("onPlayEvent", "eventCode：" + event + "\n" + bundle.toString());
                }

                @Override
                public void onNetStatus(Bundle status) {
                    Logger2.info("play onNetStatus", status.toString());
                }
            });
            player.setAudioRawDataListener(new TXLivePlayer.ITXAudioRawDataListener() {
                @Override
                public void onPcmDataAvailable(byte[] data, long timestamp) {
                    // Volume is reported only when the view's tag is a LiveUser, whose user id
                    // identifies the speaker; the decibel value is computed over the whole PCM
                    // buffer.
                    if (null != view && view.getTag() instanceof LiveUser) {
                        LiveUser user = (LiveUser) view.getTag();
                        if (null != getPusher()) {

                            double volume = calculateDecibel(data, data.length);
                            getPusher().onPlayVolume(volume, user.getUserId());
                        }
                    }
                }

                @Override
                public void onAudioInfoChanged(int sampleRate, int channels, int bits) {

                }
            });
        }
    }

    /**
     * 播放异常
     *
     * @param roomId 播放房间号
     * @param msg    信息
     */
    public void onPlayError(String roomId, String msg) {
        Logger2.info("TencentLiveEnginePush", msg);
        // Stops and drops the failed room's player via joinRoom before notifying, so a later
        // bindLocalView starts from a fresh player.
        joinRoom(roomId);
        if (null != getPusher()) {
            getPusher().onReceiveText(roomId);
        }
    }

    /**
     * The player argument is not used; only the room id is forwarded.
     */
    public void onPlayEnd(String roomId, TXLivePlayer player) {
        if (null != getPusher()) {
            getPusher().onSendText(roomId);
        }
    }

    @Override
    public void joinRoom(String roomID) {
        // A null map, before init, makes this a no-op; otherwise the room's player is removed from
        // the cache and stopped.
        if (null != players) {
            if (players.containsKey(roomID)) {
                TXLivePlayer pusher = players.remove(roomID);
                if (pusher != null) pusher.stopPlay(true);
            }
        }
    }

    @Override
    public void clearMessageListener() {
        synchronized (this) {
            // Dereferences players directly, so init must have run before this call.
            for (Map.Entry<String, TXLivePlayer> entry : players.entrySet()) {
                final TXLivePlayer pusher = entry.getValue();
                pusher.stopPlay(true);
            }
            players.clear();
        }
        // Push-side teardown in the superclass runs only after all players are stopped and the
        // cache is emptied.
        super.clearMessageListener();
    }

    public synchronized TXLivePlayer getPlayer(String userId) {
        // The lookup key is the room id used in bindLocalView; a null or empty id and an unknown
        // id both give null.
        if(StringUtils.isEmptyOrNull(userId)){
            return null;
        }
        if (players.containsKey(userId)) {
            return players.get(userId);
        }
        return null;
    }

    public HashMap<String, TXLivePlayer> getPlayers() {
        // Returns the live map itself rather than a copy, so callers see later changes and their
        // reads are not guarded by the instance lock.
        return players;
    }

}
