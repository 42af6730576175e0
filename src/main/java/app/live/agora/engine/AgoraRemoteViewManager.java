/*
 * Keeps one SurfaceView per remote user id so remote streams can be bound, looked up and unbound.
 * bindLocalView first unbinds any earlier view for the id through joinRoom, which mutes that user
 * and drops the entry. It then sets up the new view, unmutes the user, stores the view and tells
 * the filter engine through attachLocalView. init and startLive create a fresh map, and
 * clearMessageListener clears and nulls it when non-empty.
 */
package app.live.agora.engine;

import android.content.Context;
import android.view.SurfaceView;

import app.core.log.Logger2;

import app.util.StringUtils;

import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 负责创建或管理远端 SurfaceView
 * 管理视图，用于直播
 */
public abstract class AgoraRemoteViewManager extends AgoraLivePushBase {

    //申明一个产生SurfaceView的集合
    private HashMap<String, SurfaceView> remoteViews;

    public AgoraRemoteViewManager(Context context) {
        super(context);
    }

    /**
     * 向集合中添加数据
     */
    private synchronized void putRemoteView(String userId, SurfaceView view) {
        // A duplicate id keeps the first view, so a rebind must remove the entry first, as
        // bindLocalView does through joinRoom.
        if (remoteViews != null && !remoteViews.containsKey(userId))
            remoteViews.put(userId, view);
    }

    /**
     * 根据ID从集合中获取一个SurfaceView,
     * 若集合中没有此元素，则返回null
     */
    private synchronized SurfaceView getRemoteView(String uid) {
        if (StringUtils.isEmptyOrNull(uid))
            return null;
        if (remoteViews.containsKey(uid))
            return remoteViews.get(uid);
        return null;
    }

    @Override
    public void joinRoom(String uid) {
        if (null != remoteViews) {
            if (remoteViews.containsKey(uid)) {
                // Integer.valueOf throws NumberFormatException for a cached id that is not
                // numeric; the two SDK return codes are only logged.
                int i = rtcEngine.muteRemoteAudioStream(Integer.valueOf(uid), true);//停止接受远端用户的音频
                int i1 = rtcEngine.muteRemoteVideoStream(Integer.valueOf(uid), true);//停止接受远端视频
                Logger2.debug("PlayStreamend i  i1" + i + "  " + i1);
                remoteViews.remove(uid);
            }
        }
    }

    @Override
    public SurfaceView createRemoteView(String uid) {

        if (StringUtils.isEmptyOrNull(uid))
            return null;

        // A cached view is returned as is; otherwise the superclass result is returned without
        // being stored here.
        if (remoteViews.containsKey(uid))
            return remoteViews.get(uid);
        return super.createRemoteView(uid);
    }

    @Override
    public void setBeautyParam(String externalId, String code) {
        // A play failure is logged with its code and reported by user id through onReceiveText.
        Logger2.error(LOG_TAG, "onPlayFail：reason={" + code + "}");
        if (getFilterEngine() != null)
            getFilterEngine().onReceiveText(externalId);
    }

    /**
     * 通知远端流已开始播放
     */
    @Override
    public void attachLocalView(String externalId, SurfaceView remoteView) {
        if (getFilterEngine() != null) getFilterEngine().onSendText(externalId);
    }

    /**
     * 初始化远端视图集合
     */
    @Override
    public void init() {
        super.init();
        // Replacing the map discards any entries from before.
        remoteViews = new LinkedHashMap<>();
    }

    /**
     * 开始直播，重建远端视图集合
     */
    @Override
    public void startLive(boolean host) {
        super.startLive(host);
        remoteViews = new LinkedHashMap<>();
    }

    @Override
    public void clearMessageListener() {
        synchronized (this) {
            if (remoteViews != null && remoteViews.size() > 0) {
                remoteViews.clear();
                remoteViews = null;
            }
        }
        super.clearMessageListener();
    }

    /**
     * 绑定远端用户视图并开始接收其音视频流
     */
    @Override
    public void bindLocalView(String externalId, SurfaceView video) {
        joinRoom(externalId);
        // For example, binding "1001" to view A and then to view B removes A's entry and mutes
        // 1001, then sets up B, unmutes 1001 and stores B; with a null view, no engine or a
        // non-numeric id, the earlier entry stays removed and nothing is stored.
        if (rtcEngine != null && null != video && isNumeric(externalId)) {
            rtcEngine.setupRemoteVideo(new VideoCanvas(video, VideoCanvas.RENDER_MODE_HIDDEN,Integer.valueOf(externalId)));
            int i = rtcEngine.muteRemoteAudioStream(Integer.valueOf(externalId), false);//接受远端用户的音频
            int i1 = rtcEngine.muteRemoteVideoStream(Integer.valueOf(externalId), false);//接受远端视频
            Logger2.debug("PlayStreamstart  i  i1" + i + "  " + i1);
            putRemoteView(externalId, video);
            attachLocalView(externalId, video);
        }
    }
}
