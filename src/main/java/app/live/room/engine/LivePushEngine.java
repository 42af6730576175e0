/*
 * Manages a single camera push stream through one TXLivePusher, built lazily by configurePusher
 * when a view is supplied through setRemoteView or setRemoteViewWithMode. At first the pusher only
 * opens a camera preview; actual pushing to the room id starts when the first-frame event arrives.
 * Push failures notify the object returned by getPusher() and tear the pusher down through
 * leaveRoom, after which the next configurePusher call builds a fresh one. Camera textures pass
 * through the object from getEngine(), gated by a state read with getAudioLevel, and recorded
 * audio buffers are turned into volume reports.
 */
package app.live.room.engine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.core.log.Logger2;
import app.ui.util.ToastUtils;
import app.util.StringUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class LivePushEngine extends TencentLiveBase {

    /**
     * Null until configurePusher runs and again after leaveRoom; while it is non-null, further
     * configurePusher calls do nothing.
     */
    private TXLivePusher pusher;

    public LivePushEngine(Context context) {
        super(context);
    }

    /**
     * @return TXLivePusher
     */
    public TXLivePusher getPusher2() {
        // Callbacks re-read the pusher through this getter, so they act only while a pusher is
        // live and do nothing after leaveRoom.
        return pusher;
    }

    @Override
    public void init() {
        super.init();

    }

    /**
     * isPush is ignored; the pusher itself is only created later by configurePusher.
     */
    @Override
    public void startLive(boolean isPush) {
        init();
    }

    @Override
    public void setRemoteView(@NonNull final TXCloudVideoView view, final String roomId) {
        // Quality 0 takes the default resolution branch in configurePusher.
        configurePusher(view, roomId, 0);
    }

    @Override
    public void setRemoteViewWithMode(@NonNull TXCloudVideoView view, String roomId, int quality) {
        configurePusher(view, roomId, quality);
    }

    /**
     * 初始化推流器并打开预览
     *
     * @param view
     * @param roomId
     */
    private void configurePusher(final TXCloudVideoView view, final String roomId, int qulity) {
        // Builds only when no pusher exists, so repeated view bindings keep the first
        // configuration and view until leaveRoom clears the field.
        if (pusher == null) {
            pusher = new TXLivePusher(getContext());
            pusher.setVideoQuality(TXLiveConstants.VIDEO_QUALITY_STANDARD_DEFINITION, true, true);
            TXLivePushConfig config = new TXLivePushConfig();
            config.enableScreenCaptureAutoRotate(false);
            // Combines both pause flags so that pausing stops video and audio together.
            config.setPauseFlag(TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO | TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO);
            //设置重连次数
            config.setConnectRetryCount(7);
            //设置重连间隔
            config.setConnectRetryInterval(7);
            // Quality 1 maps to resolution value 1, 2 maps to 5, and 0 or any other value maps to
            // 7.
            if (qulity == 0) {
                config.setVideoResolution(7);
            } else if (qulity == 1) {
                config.setVideoResolution(1);
            } else if (qulity == 2) {
                config.setVideoResolution(5);
            } else {
                config.setVideoResolution(7);
            }
            //回音消除
            config.enableAEC(true);

            pusher.setConfig(config);
            // 人像镜像设置
            pusher.setMirror(false);
            pusher.setBGMNofify(new TXLivePusher.OnBGMNotify() {
                @Override
                public void onBGMStart() {
                    // Applies the stored volume each time music starts.
                    if (null != getPusher2()) {
                        getPusher2().setBGMVolume(getBgmVolume());
                    }
                }

                @Override
                public void onBGMProgress(long progress, long duration) {

                }

                @Override
                public void onBGMComplete(int err) {
                    final TXLivePusher current = getPusher2();
                    // Replays the same path on completion regardless of err, so background music
                    // loops while a non-empty path is set.
                    if (null != current && !StringUtils.isEmptyOrNull(getBgmPath())) {
                        current.playBGM(getBgmPath());
                    }
                }
            });
            pusher.setPushListener(new ITXLivePushListener() {
                @Override
                public void onPushEvent(int eventCode, Bundle bundle) {
                    // 推流线路异常
                    if (eventCode == TXLiveConstants.PUSH_ERR_INVALID_ADDRESS
                            || eventCode == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                        // Bad address, network loss, and mic or camera open failures all go
                        // through onPushError, which also tears the pusher down.
                        onPushError("[BaseRoom] 推流失败：网络断开", roomId);
                    }
                    // 推流失败
                    else if (eventCode == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
                        onPushError("[BaseRoom] 推流失败：打开麦克风失败", roomId);
                    }
                    // 推流失败
                    else if (eventCode == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) {
                        onPushError("[BaseRoom] 推流失败：打开摄像头失败", roomId);
                    }
                    // 推流开始
                    else if (eventCode == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                        // Push begin is reported as onNotice through onPushStarted.
                        onPushStarted(roomId);
                    } else if (eventCode == TXLiveConstants.PUSH_EVT_FIRST_FRAME_AVAILABLE) {
                        // Pushing to the room id starts only once the preview delivers its first
                        // frame; an empty id returns before the log line below runs.
                        if (StringUtils.isEmptyOrNull(roomId)) {
                            return;
                        }
                        if (null != getPusher2()) {
                            getPusher2().startPusher(roomId);
                        }
                    } else if (eventCode == TXLiveConstants.PUSH_WARNING_NET_BUSY) {
                        // Only warns the user; the push keeps running.
                        ToastUtils.show(Toast.makeText(getContext(), "当前网络质量很糟糕，建议您拉近离路由器的距离，避免 Wi-Fi 穿墙", Toast.LENGTH_SHORT));
                    }
                    Logger2.info("onPushEvent", bundle.toString());
                }

                @Override
                public void onNetStatus(Bundle status) {
                    Logger2.debug("push onNetStatus " + status.toString());
                }
            });
            pusher.setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener() {
                @Override
                public void onDetectFacePoints(float[] points) {

                }

                @Override
                public int onTextureCustomProcess(int texture, int width, int height) {
                    // The level value acts as a surface state: 0 creates the engine surface, moves
                    // to 1 and processes this frame; 1 and unlisted values process; 2 destroys the
                    // surface, moves to 3 and returns the texture unchanged; 3 passes textures
                    // through. Example: once level 2 is set, the next frame destroys the surface
                    // and every later frame is returned untouched.
                    int audioLevel = getAudioLevel();
                    switch (audioLevel) {
                        case 0:
                            if (null != getEngine()) {
                                getEngine().onSurfaceCreated();
                            }
                            setAudioLevel(1);
                            break;
                        case 2:
                            if (null != getEngine()) {
                                getEngine().onSurfaceDestroyed();
                            }
                            setAudioLevel(3);
                            return texture;
                        case 3:
                            return texture;
                    }
                    // Without an engine the camera texture is returned as is.
                    return getEngine() != null ? getEngine().processTexture(texture, width, height) : texture;
                }

                @Override
                public void onTextureDestoryed() {
                    // Releases the engine surface when the texture goes away, without changing the
                    // level state.
                    if (null != getEngine()) {
                        getEngine().onSurfaceDestroyed();
                    }

                }
            });
            pusher.setAudioProcessListener(new TXLivePusher.AudioCustomProcessListener() {
                @Override
                public void onRecordPcmData(byte[] bytes, long timeStamp, int sampleRate, int channels, int withBgm) {
                    // Push volume is reported for each recorded buffer, but only when the view's
                    // tag is a LiveUser that supplies the user id.
                    if (null != view && view.getTag() instanceof LiveUser) {
                        LiveUser user = (LiveUser) view.getTag();
                        if (null != getPusher()) {
                            double volume = calculateDecibel(bytes, bytes.length);
                            getPusher().onPushVolume(volume, user.getUserId());
                        }
                    }
                }

                @Override
                public void onRecordRawPcmData(byte[] bytes, long timeStamp, int sampleRate, int channels, int withBgm, boolean isMute) {

                }
            });
            //显示预览界面
            if (null != view) {
                // The view is made visible before the preview starts; the preview opens the camera
                // without pushing.
                view.setVisibility(View.VISIBLE);
            }
            //打开摄像头开始预览，但不推流
            pusher.startCameraPreview(view);
        }
    }

    @Override
    public void leaveRoom(final String roomId) {
        // Works on a local copy of the field so the whole teardown acts on one instance; roomId is
        // not used.
        final TXLivePusher cachePusher = pusher;
        if (cachePusher != null) {
            cachePusher.stopBGM();
            // Detaching the listener first means events raised while stopping are no longer
            // delivered to onPushError.
            cachePusher.setPushListener(null);
            cachePusher.stopCameraPreview(true);
            cachePusher.stopPusher();
            // Clearing the field lets the next configurePusher call build a new pusher.
            pusher = null;
        }
    }

    public void onPushStarted(String roomId) {
        // Skipped silently when getPusher() returns null.
        if (null != getPusher()) {
            getPusher().onNotice(roomId);
        }
    }

    public void onPushError(String msg, String roomId) {
        Logger2.info("TencentLiveEnginePush", msg);

        // Notifies onWarning before teardown; because leaveRoom then discards the pusher,
        // recovering requires another setRemoteView call.
        if (null != getPusher()) {
            getPusher().onWarning(roomId);

        }
        leaveRoom(roomId);

    }

    @Override
    public void clearMessageListener() {
        // 默认传递 null
        leaveRoom(null);
        // null is enough because leaveRoom ignores its argument; superclass cleanup runs only
        // after the pusher is stopped.
        super.clearMessageListener();
    }
}
