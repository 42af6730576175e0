/*
 * Hosts one live-streaming engine inside an Android bound service and hands the service out
 * through LocalBinder. The engine lives in the static field stream, so every instance shares it.
 * initStream or initStreamMuted creates it only while it is null: type 2 builds AgoraLiveEngine
 * and any other value builds TencentLiveSnapshot. releaseStream destroys it and sets it back to
 * null. Engine callbacks arrive in one of two anonymous listeners, which forward them to the
 * abstract on... methods a subclass implements. Every other public method silently does nothing
 * while no engine exists, so initialisation has to come first.
 */
package com.cyvaza.common.live.sdk.base.service.stream;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;
import app.util.StringUtils;
import app.core.log.Logger2;

import live.listener.MessageListener;
import app.live.room.engine.listener.RoomEventListener;
import crypto.keyderive.LiveEngine;
import app.live.agora.engine.AgoraLiveEngine;
import app.live.room.engine.TencentLiveSnapshot;
import live.agora.push.listener.PushCallback;

/**
 * 直播推流的服务
 */
public abstract class LiveStreamService<T extends LiveStreamService> extends Service {

    // ***** 静态变量 ***** //

    private static String TAG = LiveStreamService.class.getSimpleName();

    /**
     * Static, so a single engine is shared across service instances and survives any one of them;
     * null means nothing is streaming.
     */
    public static LiveEngine stream;

    /**
     * Action of the local broadcast that onDestroy sends once the engine has been released.
     */
    public static final String ACTION_STOP = "stream_service_action_stop";

    /** The stream's engine (null until initStream). */
    public LiveEngine getLiveEngine() {
        return stream;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * type为2时使用声网回调，否则使用腾讯回调
     */
    public MessageListener getCallback(int type) {
        // Both init methods call this after the engine is built, so the listener matches the
        // engine type; a type of 0 or 1 both get defaultListener.
        return type == 2 ? agoraListener : defaultListener;
    }

    // ***** 实现类 ***** //

    public class LocalBinder extends Binder {
        public T getService() {
            // Unchecked cast: the binding caller must expect the subclass declared as T, otherwise
            // a ClassCastException appears where the result is used.
            return (T) LiveStreamService.this;
        }
    }

    // ***** 成员变量 ***** //

    private LocalBinder binder = new LocalBinder();

    // ***** 初始化方法 ***** //

    /**
     * 初始化推流
     */
    public void initStream(int type, String room, String token, String id) {
        // A second call while an engine exists is ignored entirely, including its type, room and
        // token, so switching engine type needs releaseStream first.
        if (stream == null) {
            // 初始化声网推流
            if (type == 2) {
                stream = new AgoraLiveEngine(this);
            }
            // 初始化腾讯推流
            else {
                stream = new TencentLiveSnapshot(this);
            }
            // Always passes true here; initStreamMuted is the variant that lets the caller choose
            // this flag.
            stream.startLive(true);
            stream.setMessageListener(getCallback(type));

            // Only the Agora engine joins a channel during initialisation; the Tencent path
            // receives no room, token or id, so those arguments go unused for it.
            if (type == 2) {
                stream.joinChannel(room, token, id);
            }
        }
    }

    /**
     * 初始化推流
     */
    public void initStreamMuted(boolean isAudienceMute, int type, String room, String token, String id) {
        // Same flow as initStream, differing only in passing isAudienceMute to startLive.
        if (stream == null) {
            // 初始化声网推流
            if (type == 2) {
                stream = new AgoraLiveEngine(this);
            }
            // 初始化腾讯推流
            else {
                stream = new TencentLiveSnapshot(this);
            }

            stream.startLive(isAudienceMute);
            stream.setMessageListener(getCallback(type));

            if (type == 2) {
                stream.joinChannel(room, token, id);
            }
        }
    }

    // ***** 其他方法 ***** //

    /**
     * 设置音量
     */
    public void setAudioMuted(boolean isMute) {
        if (stream != null) {
            stream.setSpeakerOn(isMute);
        }
    }

    public void setStreamParam(String frameRate, boolean isMute) {
        if (stream != null) {
            stream.switchStream(frameRate, isMute);
        }
    }

    /**
     * 停止推流
     */
    public void stopStream() {
        releaseStream();
    }

    /**
     * 移除listener
     */
    public void releaseStream() {
        // The null check makes repeated calls harmless: after the first call stream is null and
        // nothing runs.
        if (stream != null) {
            stream.setMessageListener(null);
            // Stops callbacks and destroys the engine before the reference is dropped.
            stream.clearMessageListener();
            stream.destroy();
            // Clearing the static reference lets the next initStream build a fresh engine.
            stream = null;
        }
    }

    /**
     * 更新美颜等相关参数
     *
     * @param beautyType 美颜类型
     * @param progress   美颜程度
     */
    public void updateStreamConfig(String beautyType, int progress) {
        if (stream != null) {
            // The filter changes only for a non-empty type, while the level is applied on every
            // call, so an empty type adjusts strength on the current filter.
            if (!StringUtils.isEmptyOrNull(beautyType)) {
                stream.setBeautyFilter(beautyType);
            }
            stream.setBeautyLevel(progress);
        }
    }

    // ***** 抽象方法 ***** //

    public abstract String getNotificationChannelId();

    public abstract void onStreamInfo(double status, String info);

    public abstract void onPlayError(String errInfo);

    public abstract void onPlaySuccess(String info);

    public abstract void onPushError(String errInfo);

    public abstract void onPushSuccess(String info);

    // ***** 生命周期 ***** //

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Below API 26 no channel is created and startForeground is not called, so there the
        // service runs as an ordinary background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getNotificationChannelId(), AppUtils.getAppName(this), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(getApplicationContext(), getNotificationChannelId()).build();
            // Uses notification id 1 and a notification built with nothing but the subclass's
            // channel id.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        // The engine is released before the broadcast goes out, so receivers of ACTION_STOP
        // already find stream null.
        stopStream();

        // 发送停止推流的广播
        Intent intent = new Intent(ACTION_STOP);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 推流器相关参数
     */
    public void setLocalView(View localView, String token) {
        if (stream != null) {
            stream.bindLocalView(token, localView);
            // The view is remembered only when an engine exists; a second view under the same
            // token replaces the first in the map, and removeLocalView can then no longer reach
            // the first.
            localViews.put(token, localView);
        }
    }

    public void setRemoteView(View remoteView, String token) {
        if (stream != null) {
            stream.setRemoteView(remoteView, token);
            remoteViews.put(token, remoteView);
        }
    }

    // The views bound above, by the token (stream / agora uid) they were bound under.
    private final java.util.Map<String, View> localViews = new java.util.HashMap<>();
    private final java.util.Map<String, View> remoteViews = new java.util.HashMap<>();

    /** Takes the remote view bound under token off the screen and forgets it. */
    public void removeRemoteView(String token) {
        // Works even after the engine is released; for an unknown token remove returns null and
        // detach does nothing.
        detach(remoteViews.remove(token));
    }

    /** Takes the local view bound under token off the screen and forgets it. */
    public void removeLocalView(String token) {
        detach(localViews.remove(token));
    }

    private static void detach(View view) {
        // A view with no parent, or with a parent that is not a ViewGroup, is left where it is.
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setRenderView(View view, String token, int renderMode) {
        if (stream != null) {
            // Unlike setRemoteView, this does not record the view, so removeRemoteView cannot
            // detach it later.
            stream.setRemoteViewWithMode(view, token, renderMode);
        }
    }

    /**
     * 初始化视频
     */
    public void startPreview() {
        if (stream != null) {
            stream.startPreview();
        }
    }

    /**
     * 加入channel
     */
    public void joinChannel(String channelName) {
        if (stream != null) {
            stream.joinRoom(channelName);
        }
    }

    public void renewChannel(String channelName) {
        if (stream != null) {
            // Leaves the named room and restarts the preview without entering a room again;
            // joinChannel must follow to join one.
            stream.leaveRoom(channelName);
            stream.startPreview();
        }
    }

    /**
     * 退出channel
     */
    public void leaveChannel() {
        if (stream != null) {
            stream.destroy();
        }
    }

    // ****************************** ************************************** //
    // ****************************** 匿名类实现第三方回调 ************************************** //
    // ****************************** ************************************** //

    /**
     * 腾讯推流的回调
     */
    private RoomEventListener defaultListener = new RoomEventListener() {
        // Tencent events map onto the abstract callbacks as follows: sent text goes to play
        // success, received text to play error, notice to push success, warning to push error, and
        // play volume to stream info. onMessage, onPushVolume and onCommand are dropped.
        @Override
        public void onSendText(String info) {
            onPlaySuccess(info);
        }

        @Override
        public void onReceiveText(String errInfo) {
            onPlayError(errInfo);
        }

        @Override
        public void onNotice(String info) {
            onPushSuccess(info);
        }

        @Override
        public void onWarning(String errInfo) {
            onPushError(errInfo);
        }

        @Override
        public void onPlayVolume(double status, String info) {
            onStreamInfo(status, info);
        }

        @Override
        public void onMessage(String userID) {
        }

        @Override
        public void onPushVolume(double status, String info) {
        }

        @Override
        public void onCommand(String downStreamUser, int command, String message) {
        }
    };

    /**
     * 声网推流的回调
     */
    private PushCallback agoraListener = new PushCallback() {
        // Agora events follow the same mapping as the Tencent listener, with onStatus taking the
        // place of onPlayVolume and the success and notice events also logged; onPushStopped and
        // onCommand are dropped.
        @Override
        public void onSendText(String info) {
            Logger2.e(getTag(), "onPlaySuccess   " + info);
            onPlaySuccess(info);
        }

        @Override
        public void onReceiveText(String errInfo) {
            onPlayError(errInfo);
        }

        @Override
        public void onPushFlagChanged(boolean b) {
            // Only a true flag is logged, as an expired-token message; false is ignored, and
            // nothing else reacts here.
            if (b) {
                Logger2.d("JYLiveRoomScreenPresenter updataAgoraToken error: Token is over Invalid.");
            }
        }

        @Override
        public void onNotice(String info) {
            Logger2.e(getTag(), "onPushSuccess  " + info);
            onPushSuccess(info);
        }

        @Override
        public void onStatus(double status, String info) {
            onStreamInfo(status, info);
        }

        @Override
        public void onWarning(String errInfo) {
            onPushError(errInfo);
        }

        @Override
        public void onPushStopped() {
        }

        @Override
        public void onCommand(String downStreamUser, int command, String message) {
        }
    };
}
