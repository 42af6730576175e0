/*
 * Base for the streaming service: it turns start-command extras into stream setup and a heartbeat,
 * and places the video views it creates into layouts registered by id. onStartCommand runs after
 * the parent's and passes the Agora fields to initStreamMuted, then replaces any running heartbeat
 * with a new one. frameLayouts is a static map shared by all instances, filled and emptied through
 * putFrameLayout and clearFrameLayouts. The view methods read the LiveRoomManager mode: in mode 2
 * views go into the mapped container, while in mode 1 the remote view is handed to setRemoteView.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.service;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import app.jump.IntentExtras;

import com.cyvaza.common.live.sdk.base.service.stream.LiveStreamService;

import app.live.room.heartbeat2.HeartBeatThread;
import app.live.manager.LiveRoomManager;

import java.util.HashMap;

/**
 * 说明： FL项目的直播推流服务类。采用声网推流。实则实现声网的推流逻辑
 */
public abstract class FLLiveStreamService<T extends LiveStreamService> extends LiveStreamService {

    /**
     * Being static, the layouts outlive any service instance until clearFrameLayouts is called; an
     * id that was never registered gives null and is skipped.
     */
    public static HashMap<Integer, FrameLayout> frameLayouts;
    public static final String LIVE_TAG = "FL_Live";

    private HeartBeatThread heartBeatTask;
    @Override
    public String getNotificationChannelId() {
        return LIVE_TAG;
    }


    @Override
    public void onStreamInfo(double bitrate, String desc) {

    }

    public static void putFrameLayout(int id, FrameLayout frameLayout) {
        if (frameLayouts == null) {
            frameLayouts = new HashMap<>();
        }
        frameLayouts.put(id,frameLayout);
    }

    public static void clearFrameLayouts() {
        if (frameLayouts != null) {
            frameLayouts.clear();
            frameLayouts = null;
        }
    }

    /**
     * 处理声网推流过程中需要用到的信息。
     */
    private void handleAgoraParams(Intent intent) {
        // livePlat falls back to 2 when absent; startStreamService in the subclass never puts it,
        // so starts from that path use 2.
        int livePalt = IntentExtras.getIntOrDefault("livePlat", intent,2);
        String agoraToken = IntentExtras.getString("agoraToken", intent);
        String channelName = IntentExtras.getString("channelName", intent);
        String agoraUid = IntentExtras.getString("agoraUid", intent);
        // The isAudioLive extra is passed as the first argument, with false when it is absent
        // (liveType neither 1 nor 2).
        boolean isShowVideo = IntentExtras.getBoolean("isAudioLive",intent,false);

        initStreamMuted(isShowVideo, livePalt, agoraToken, channelName, agoraUid);
    }

    /**
     * 处理心跳相关的参数
     */
    private void handleHeartBeatParams(Intent intent) {
        String roomId = IntentExtras.getString("roomId", intent);
        String userId = IntentExtras.getString("userId", intent);
        String heartBeatSign = IntentExtras.getString("heartBeatSign", intent);

        // 先停止老的，然后在建立新的。
        if (heartBeatTask != null) {
            // Stopping the old task before replacing it keeps repeated start commands from leaving
            // two heartbeats running.
            heartBeatTask.stopHeartBeat();
            heartBeatTask = null;
        }

        heartBeatTask = new HeartBeatThread(roomId, userId, heartBeatSign);
        heartBeatTask.scheduleHeartBeat();
    }

    public View createLocalView(String channelName, String uid, int frameLayoutId) {
        View local = null;
        if (stream != null) {
            local = stream.createVideoView(false);
            // When no user matches channelName, the method returns null and the view just created
            // is not bound; otherwise the matching user becomes the view's tag.
            if (LiveRoomManager.getInstance().findUser(channelName) == null) {
                return null;
            }
            local.setTag(LiveRoomManager.getInstance().findUser(channelName));
            setLocalView(local, uid);
            // Only mode 2 puts the local view into a container; in other modes the caller gets the
            // view and places it itself.
            if (LiveRoomManager.getInstance().getMode() == 2) {
                if (frameLayouts != null) {
                    FrameLayout container = frameLayouts.get(frameLayoutId);
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        container.addView(local);
                    }
                }
            }
        }
        return local;
    }

    public View createPreviewView(String channelName, int frameLayoutId) {
        View remoteView = null;
        if (stream != null) {
            // Mode 1 binds the view through setRemoteView with mirroring on. Mode 2 puts it in the
            // container, binds it via setRenderView and turns mirroring off. Any other mode, or a
            // null stream, returns null.
            if (LiveRoomManager.getInstance().getMode() == 1){
                remoteView = stream.createVideoView(true);
                // 以主播信息作为标记
                remoteView.setTag(LiveRoomManager.getInstance().getRoomData().getAnchorInfo());
                setRemoteView(remoteView, channelName);
                stream.setMirror2(true);
            }else if(LiveRoomManager.getInstance().getMode() == 2){
                remoteView = stream.createVideoView(true);
                // 以主播信息作为标记
                remoteView.setTag(LiveRoomManager.getInstance().getRoomData().getAnchorInfo());
                if (frameLayouts != null) {
                    FrameLayout container = frameLayouts.get(frameLayoutId);
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        container.addView(remoteView);
                    }
                }
                setRenderView(remoteView, channelName, 13);

                stream.setMirror2(false);
            }
        }
        return remoteView;
    }

    /**
     * Hides the container, then calls joinChannel; hideRemoteView does the same with renewChannel.
     * A missing map or id still reaches the channel call.
     */
    public void hideLocalView(String channelName, int frameLayoutId) {
        FrameLayout frameLayout;
        if (frameLayouts != null) {
            frameLayout = frameLayouts.get(frameLayoutId);
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
        }
        super.joinChannel(channelName);
    }

    public void hideRemoteView(String channelName, int frameLayoutId) {
        FrameLayout frameLayout;
        if (frameLayouts != null) {
            frameLayout = frameLayouts.get(frameLayoutId);
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
        }
        super.renewChannel(channelName);
    }

    @Override
    public void stopStream() {
        super.stopStream();
        // Clearing the field after stopping lets a later start command create a fresh heartbeat.
        if (this.heartBeatTask != null) {
            this.heartBeatTask.stopHeartBeat();
            this.heartBeatTask = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // A null intent skips both handlers, so the previous heartbeat and stream settings stay as
        // they were.
        if (intent == null) {
            return result;
        }
        handleAgoraParams(intent);
        handleHeartBeatParams(intent);

        return result;
    }
}
