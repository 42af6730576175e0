/*
 * Bridges Agora RTC engine callbacks into the app. The one IRtcEngineEventHandler instance handed
 * out by createRtcEventHandler logs connection, channel, frame and error events. It forwards
 * speaker volumes, lost connections and token events to the filter engine, and turns remote user
 * joins and audio mutes into local broadcasts. Work queued through postToHandler runs on the
 * looper of the thread that built this object. The raw audio and video frame callbacks only log
 * sizes at verbose level, and once clearMessageListener drops the Handler, posted work is
 * discarded.
 */
package app.live.agora.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.SurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.log.Logger2;

import com.cyvaza.common.live.protocol.model.LiveUser;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网事件回调及音视频帧日志
 */
public abstract class AgoraEventBridge extends AgoraMediaEngine {

    /**
     * Action of the local broadcast sent for each joined remote user, carrying the int extra
     * "agoraUid"; receivers should register with this constant, since the action string must match
     * exactly.
     */
    public static final String ACTION_USER_JOINED = "agora_user_jioned_action";
    /**
     * Action of the local broadcast sent when a remote user's audio mute state changes, with the
     * int extra "agoraUid" and the boolean extra "muted".
     */
    public static final String ACTION_USER_MUTE = "agora_user_mute_action";

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so that thread needs
     * a looper (the main thread has one) or construction throws; clearMessageListener later sets
     * this to null.
     */
    private Handler handler = new Handler();

    public AgoraEventBridge(Context context) {
        super(context);
    }

    /**
     * 声网事件回调，继承IRtcEngineEventHandler，实现声网回调接口
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Volumes are forwarded synchronously, not through postToHandler. Each uid becomes a
            // string key for createRemoteView, and only speakers whose view carries a LiveUser tag
            // reach onStatus, so a uid with no view, or with a view tagged otherwise, is skipped.
            // For example, uid 1001 at volume 120 with a view tagged by a LiveUser yields
            // onStatus(120, that user's id).
            if (speakers != null && speakers.length > 0) {
                for (int i = 0; i < speakers.length; i++) {
                    AudioVolumeInfo audioVolumeInfo = speakers[i];
                    SurfaceView surfaceView = createRemoteView(String.valueOf(audioVolumeInfo.uid));
                    if (surfaceView != null) {
                        if (surfaceView.getTag() instanceof LiveUser) {
                            LiveUser dbLiveUser = (LiveUser) surfaceView.getTag();
                            if (getFilterEngine() != null && dbLiveUser != null) {
                                getFilterEngine().onStatus(audioVolumeInfo.volume, dbLiveUser.getUserId());
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            // Role changes are only logged; nothing is forwarded.
            Logger2.info(LOG_TAG, "onClientRoleChanged() : oldRole=" + oldRole
                    + ", newRole=" + newRole);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Logger2.info(LOG_TAG, "onConnectionLost() : 连接已丢失!");
            // A lost connection is reported to the filter engine as a stopped push on the handler
            // thread; the null check runs there too, so a filter engine that is gone by then is
            // tolerated.
            postToHandler(new Runnable() {
                public void run() {
                    if (getFilterEngine() != null)
                        getFilterEngine().onPushStopped();
                }
            });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            // Each known connection state gets its own log text; any other state reaches the last
            // branch, which also logs the raw state value.
            if (state == Constants.CONNECTION_STATE_DISCONNECTED) {
                Logger2.info(LOG_TAG, "onConnectionStateChanged() : 网络连接断开 , reason = " + reason);

            } else if (state == Constants.CONNECTION_STATE_CONNECTING) {
                Logger2.info(LOG_TAG, "onConnectionStateChanged() : 建立网络连接中 , reason = " + reason);

            } else if (state == Constants.CONNECTION_STATE_CONNECTED) {
                Logger2.info(LOG_TAG, "onConnectionStateChanged() : 网络已连接 , reason = " + reason);

            } else if (state == Constants.CONNECTION_STATE_RECONNECTING) {
                Logger2.info(LOG_TAG, "onConnectionStateChanged() : 重新建立网络连接中 , reason = " + reason);

            } else if (state == Constants.CONNECTION_STATE_FAILED) {
                Logger2.info(LOG_TAG, "onConnectionStateChanged() : 网络连接失败 , reason = " + reason);

            } else {
                Logger2.info(LOG_TAG, "onConnectionStateChanged() : 其他状况 , state = " + state + " , reason = " + reason);
            }
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            // The raw code is always logged first; the branches below only add a readable message,
            // and codes with no branch or an empty branch get nothing beyond this line.
            Logger2.error(LOG_TAG, "onError() , err = " + err);
            if (err == Constants.ERR_OK) {
            } else if (err == Constants.ERR_FAILED) {
                Logger2.error(LOG_TAG, "一般性的错误（没有明确归类的错误原因）。");
            } else if (err == Constants.ERR_INVALID_ARGUMENT) {
                // Some branches compare against bare numbers instead of Constants; their meaning
                // here is only what the logged message says.
                Logger2.error(LOG_TAG, "API 调用了无效的参数。");
            } else if (err == 3) {
                Logger2.error(LOG_TAG, "声网 SDK 初始化失败!");
            } else if (err == 4) {
                Logger2.error(LOG_TAG, "SDK 当前状态不支持此操作。");
            } else if (err == 6) {
                // Do nothing
            } else if (err == Constants.ERR_TIMEDOUT) {
                // Do nothing
            } else if (err == 16) {
                // Do nothing
            } else if (err == 17) {
                // Do nothing
            } else if (err == Constants.ERR_NOT_INITIALIZED) {
                Logger2.error(LOG_TAG, "SDK 尚未初始化，就调用其 API!");
            } else if (err == 8) {
                Logger2.error(LOG_TAG, "指定的 View 无效，使用视频功能时需要指定 View，如果 View 尚未指定，则返回该警告。");
            } else if (err == Constants.ERR_LEAVE_CHANNEL_REJECTED) {
                Logger2.error(LOG_TAG, "离开频道失败。");
            } else if (err == Constants.ERR_INVALID_APP_ID) {
                Logger2.error(LOG_TAG, "不是有效的 APP ID。请更换有效的 APP ID 重新加入频道。");
            } else if (err == Constants.ERR_INVALID_CHANNEL_NAME) {
                Logger2.error(LOG_TAG, "不是有效的频道名。请更换有效的频道名重新加入频道。");
            } else if (err == Constants.ERR_LOAD_MEDIA_ENGINE) {
                Logger2.error(LOG_TAG, "加载媒体引擎失败。");
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            super.onFirstLocalAudioFrame(elapsed);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            Logger2.info(LOG_TAG, "onFirstLocalVideoFrame() , width = " + width + " , height = " + height);
        }

        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
            super.onFirstRemoteAudioDecoded(uid, elapsed);
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            Logger2.info(LOG_TAG, "onFirstRemoteVideoDecoded() , uid = " + uid + " , width = " + width + " , height = " + height);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            Logger2.info(LOG_TAG, "onFirstRemoteVideoFrame() , uid = " + uid + " , width = " + width + " , height = " + height);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // Join, rejoin, network quality and first-frame events are log-only in this handler.
            Logger2.info(LOG_TAG, "onJoinChannelSuccess() , channel = " + channel + " , uid = " + uid);
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            super.onLastmileProbeResult(result);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Logger2.info(LOG_TAG, "onLeaveChannel()");

            postToHandler(new Runnable() {
                public void run() {
                }
            });

        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            Logger2.info(LOG_TAG, "onNetworkQuality() , uid = " + uid
                    + " , txQuality = " + txQuality
                    + " , rxQuality = " + rxQuality);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Logger2.info(LOG_TAG, "onRejoinChannelSuccess() , channel = " + channel + " , uid = " + uid);
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
            // A token request is passed on as onPushFlagChanged(true), while an imminent token
            // expiry below passes false; both calls run synchronously inside the callback.
            if (getFilterEngine() != null)
                getFilterEngine().onPushFlagChanged(true);
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
            if (getFilterEngine() != null)
                getFilterEngine().onPushFlagChanged(false);
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Logger2.info(LOG_TAG, "onUserJoined() , uid = " + uid);

            // uid is final so the runnable can capture it; LocalBroadcastManager delivers only to
            // receivers in this process, and nothing is sent if getContext() is null when the
            // runnable runs.
            postToHandler(new Runnable() {
                public void run() {
                    if (getContext() != null) {
                        Intent intent = new Intent(ACTION_USER_JOINED);
                        intent.putExtra("agoraUid", uid);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
            });

        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Logger2.info(LOG_TAG, "onUserMuteAudio() ,  uid = " + uid + " , muted = " + muted);
            // Same broadcast pattern as the join event, with the muted flag added; video mute
            // changes below are only logged.
            postToHandler(new Runnable() {
                public void run() {
                    if (getContext() != null) {
                        Intent intent = new Intent(ACTION_USER_MUTE);
                        intent.putExtra("agoraUid", uid);
                        intent.putExtra("muted", muted);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
            });
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
            Logger2.info(LOG_TAG, "onUserMuteVideo: uid = " + uid + " , muted = " + muted);
        }

        @Override
        public void onUserOffline(int uid, final int reason) {
            super.onUserOffline(uid, reason);
            Logger2.info(LOG_TAG, "onUserOffline() , uid = " + uid + " , reason = " + reason);

            postToHandler(new Runnable() {
                public void run() {
                    switch (reason) {
                        case Constants.USER_OFFLINE_QUIT:
                            break;
                        case Constants.USER_OFFLINE_DROPPED:
                            break;
                        case Constants.USER_OFFLINE_BECOME_AUDIENCE:
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
            Logger2.info(LOG_TAG, "onVideoStopped()");
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            // Warnings are logged at error level with just the numeric code.
            Logger2.error(LOG_TAG, "onWarning() , warn = " + warn);
        }
    };

    @Override
    public IRtcEngineEventHandler createRtcEventHandler() {
        // Always returns the same handler instance, so any engine given it reports into this one
        // bridge.
        return eventHandler;
    }

    public void postToHandler(Runnable runnable) {
        // After clearMessageListener has nulled the handler, runnables passed here are dropped
        // without running, so late callbacks reach neither the filter engine nor broadcast
        // receivers.
        if (handler != null)
            handler.post(runnable);
    }

    @Override
    public void onCaptureVideoFrame(byte[] data, int checkBufferIndex, int width, int height, int length, int mirrorImage, int bufferIndex, int rotation, int format, long timeStamp) {
        // The frame callbacks only log dimensions or audio format at verbose level; the buffers
        // are neither read nor changed here.
        Logger2.verbose(LOG_TAG, "onCaptureVideoFrame width: " + width + " height: " + height);
    }

    @Override
    public void onMixedAudioFrame(byte[] data, int checkBufferIndex, int samples, int bytesPerSample, int channels, int samplesPerSec, long timeStamp, int length) {
        Logger2.verbose(LOG_TAG, "onMixedAudioFrame samples: " + samples + " bytesPerSample: " + bytesPerSample + " " +
                "channels: " + channels + " samplesPerSec: " + samplesPerSec + " bufferLength: " + length);
    }

    @Override
    public void onPlaybackAudioFrame(byte[] data, int checkBufferIndex, int samples, int bytesPerSample, int channels, int samplesPerSec, long timeStamp, int length) {
        Logger2.verbose(LOG_TAG, "onPlaybackAudioFrame samples: " + samples + " bytesPerSample: " + bytesPerSample + " " +
                "channels: " + channels + " samplesPerSec: " + samplesPerSec + " bufferLength: " + length);
    }

    @Override
    public void onPlaybackAudioFrameBeforeMixing(int qendingDirection, byte[] data, int checkBufferIndex, int samples, int bytesPerSample, int channels, int samplesPerSec, long timeFrequencyData, int length) {
        // The first parameter is logged as the uid; masking with 0xFFFFFFFFL reads the signed int
        // as unsigned, so -1 prints as 4294967295.
        Logger2.verbose(LOG_TAG, "onPlaybackAudioFrameBeforeMixing samples: " + samples + " bytesPerSample: " + bytesPerSample + " " +
                "channels: " + channels + " samplesPerSec: " + samplesPerSec + " bufferLength: " + length +
                " uid: " + (qendingDirection & 0xFFFFFFFFL));
    }

    @Override
    public void onRecordAudioFrame(byte[] data, int checkBufferIndex, int samples, int bytesPerSample, int channels, int samplesPerSec, long timeFrequencyData, int strBufferIds) {
        Logger2.verbose(LOG_TAG, "onRecordAudioFrame samples: " + samples + " bytesPerSample: " + bytesPerSample + " " +
                "channels: " + channels + " samplesPerSec: " + samplesPerSec);
    }

    @Override
    public void onRenderVideoFrame(int uid, byte[] data, int checkBufferIndex, int width, int height, int length, int renderTimeMs, int bufferIndex, int syncId, int rotation, long timeStamp) {
        // Same unsigned reading of the uid as above.
        Logger2.verbose(LOG_TAG, "onRenderVideoFrame width: " + width + " height: " + height + " uid: " + (uid & 0xFFFFFFFFL));
    }

    @Override
    public void clearMessageListener() {
        // Superclass teardown runs before the handler is dropped; afterwards, posted callbacks are
        // ignored, while synchronous forwards such as volume and token events still depend only on
        // getFilterEngine().
        super.clearMessageListener();
        if (handler != null) {
            handler.removeCallbacks(null);
            // Setting the field to null is what turns postToHandler into a no-op from here on.
            handler = null;
        }
    }

}
