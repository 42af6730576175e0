package crypto.keyderive;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.kv.MmkvStore;

import beauty.core.BaseEngine;

import live.listener.ConnectionListener;
import live.listener.MessageListener;

/**
 * 引擎
 *
 * @param <T>
 * @param <VideoView>
 */
public abstract class LiveEngine<T extends BaseEngine, VideoView extends View> {
    public static final String TAG = "a";

    /**
     * STATE_ values mark the engine stage: idle, local preview, then live.
     */
    public static final int STATE_IDLE = 0;

    /**
     * 预览状态
     */
    public static final int STATE_PREVIEW = 1;

    /**
     * 直播状态
     */
    public static final int STATE_LIVE = 2;

    /**
     * Optional listener for room text events. T is the beauty engine returned by getEngine;
     * VideoView is the view type this engine creates and binds.
     */
    private MessageListener messageListener;

    private Context context;

    /**
     * The context is kept for the engine's whole life and returned by getContext.
     */
    public LiveEngine(Context context) {
        this.context = context;
    }

    /**
     * BaseEngine 基类
     *
     * @param
     */
    public abstract T getEngine();

    /**
     * 开始预览
     */
    public abstract void startPreview();

    /**
     * 停止直播
     */
    public abstract void destroy();

    /**
     * 设置镜像
     */
    public abstract void setMirror2(boolean isOpen);

    /**
     * 切换摄像头
     */
    public abstract void switchCamera2();

    /**
     * 恢复引擎
     */
    public abstract void resumeEngine();

    /**
     * 暂停引擎
     */
    public abstract void pauseEngine();

    /**
     * 开启美颜功能
     */
    public abstract void startBeauty();

    /**
     * 是否已经直播
     *
     * @return
     */
    public abstract boolean isLiveStarted();

    /**
     * Always false at API level 19 or below. Above that, the "canUseFU" flag in the
     * "live_ui_sdk_params" store decides, and it defaults to true when unset.
     */
    public static boolean isBeautySupported() {
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        if (SDK_INT > 19) {
            return MmkvStore.getInstance().getBooleanInStore("live_ui_sdk_params", "canUseFU", true);
        }

        return false;
    }

    /**
     * 引擎初始化
     */
    public abstract void init();

    /**
     * May be replaced or cleared at any time, so getMessageListener can return null.
     */
    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public Context getContext() {
        return context;
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    /**
     * 设置封面图
     *
     * @param coverImage
     */
    public abstract void setCoverImage(@Nullable Bitmap coverImage);

    /**
     * 设置直播标题
     *
     * @param title
     */
    public abstract void setTitle(String title);

    /**
     * 开始录制录音
     *
     * @param file
     * @param callback
     */
    public abstract void startRecord(String file, ConnectionListener callback);

    /**
     * 停止录音
     *
     * @param file
     * @param callback
     */
    public abstract void stopRecord(String file, ConnectionListener callback);

    /**
     * 设置美颜参数
     *
     * @param beautyLevel
     */
    public abstract void setBeautyLevel(float beautyLevel);

    /**
     * 设置平滑度
     *
     * @param smoothLevel
     */
    public abstract void setSmoothLevel(float smoothLevel);

    /**
     * @param remoteToken
     * @param channelName
     * @param remoteUid
     */
    public abstract void joinChannel(String remoteToken, String channelName, String remoteUid);

    /**
     * 设置本地静音
     *
     * @param
     */
    public abstract void setMicMuted(boolean micMuted);

    /**
     * 是否开启音频
     *
     * @param enabled
     */
    public abstract void setAudioEnabled(boolean enabled);

    /**
     * 前后摄像头切换
     */
    public abstract void flipCamera();

    /**
     * 是否关闭视频
     *
     * @param enabled
     */
    public abstract void setVideoEnabled(boolean enabled);

    /**
     * 设置美颜风格
     *
     * @param key
     */
    public abstract void setBeautyFilter(String key);

    /**
     * 关闭美颜
     */
    public abstract void stopBeauty();

    /**
     * 关闭房间
     *
     * @param channel
     */
    public abstract void leaveRoom(String channel);

    /**
     * 加入房间
     *
     * @param localToken
     */
    public abstract void joinRoom(String localToken);

    /**
     * 创建视频View
     *
     * @param remote
     * @return
     */
    public abstract VideoView createVideoView(boolean remote);

    /**
     * 设置远端的视频view
     *
     * @param VideoView
     * @param uid
     */
    public abstract void setRemoteView(@NonNull VideoView VideoView, String uid);

    /**
     * 切换推流数据
     *
     * @param dataStreamId
     * @param append
     */
    public abstract void switchStream(String dataStreamId, boolean append);

    /**
     * 设置本地显示View
     *
     * @param uid
     * @param VideoView
     */
    public abstract void bindLocalView(String uid, VideoView VideoView);

    /**
     * 远端视频设置
     *
     * @param uid
     * @param view
     * @param mode
     */
    public abstract void setRemoteViewWithMode(@NonNull VideoView view, String uid, int mode);

    /**
     * 创建直播
     */
    public abstract void startLive(boolean audioOnly);

    /**
     * 设置是否使用外放还是听筒
     *
     * @param isOn
     */
    public abstract void setSpeakerOn(boolean isOn);

    /**
     * 恢复状态
     *
     * @param saveInstanceState
     */
    public abstract void onRestore(Bundle saveInstanceState);

    /**
     * Pairs with onRestore; each subclass decides which keys it writes and reads.
     */
    public abstract void onSaveState(Bundle outState);

    /**
     * clearListener
     */
    public void clearMessageListener() {
        // Subclasses that override this should call super so the listener is still cleared.
        messageListener = null;
    }
}
