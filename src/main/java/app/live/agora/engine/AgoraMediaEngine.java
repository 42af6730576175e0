/*
 * Sets up the Agora RtcEngine and the beauty processor behind a live session. init and startLive
 * both rebuild the RTC engine through initRtcEngine, which destroys any earlier instance, reads
 * the app id from MmkvStore and configures live broadcasting as audience in audio-only or video
 * mode. createBeautyEngine lazily builds one BeautyEngine and reapplies the current BeautyConfig
 * settings on every call. clearMessageListener tears both down: it drops the listener, destroys
 * the RTC engine and releases the beauty processor. Subclasses supply the event handler, view
 * binding, capture control and push callbacks.
 */
package app.live.agora.engine;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import com.cyvaza.live.beautyui.entity.FilterEnum;

import app.core.log.Logger2;

import app.kv.MmkvStore;

import app.util.ActivityUtils;
import app.util.StringUtils;

import beauty.common.config.BeautyConfig;
import beauty.common.device.SystemInfo;
import beauty.core.filter.FilterItem;
import beauty.core.process.video.BeautyEngine;

import crypto.keyderive.HashKeyDeriver;
import crypto.keyderive.LiveEngine;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.plugin.rawdata.MediaDataAudioObserver;
import io.agora.rtc.plugin.rawdata.MediaDataVideoObserver;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.regex.Pattern;

import live.agora.push.listener.PushCallback;

/**
 * 视频处理，以及美颜参数设置
 */
public abstract class AgoraMediaEngine extends LiveEngine<BeautyEngine, SurfaceView> implements MediaDataAudioObserver, MediaDataVideoObserver {
    public static String LOG_TAG = "AgoraLiveEngine";

    /**
     * Reassigned by each initRtcEngine call and set to null by clearMessageListener, so callers
     * check it for null before use.
     */
    public RtcEngine rtcEngine;

    private BeautyEngine mBeautyProcessor;

    /**
     * Set in createBeautyEngine to the CPU core count, which is passed to the builder as the
     * thread count.
     */
    private int videoFormat;

    /**
     * 角色 CLIENT_ROLE_BROADCASTER : 1 CLIENT_ROLE_AUDIENCE : 2
     */
    private int clientRole = 0;

    /**
     * Overwritten by each initRtcEngine call; init always leaves it false.
     */
    private boolean audioOnly = true;

    public AgoraMediaEngine(Context context) {
        super(context);
    }

    /**
     * 获取推流回调
     *
     * @return
     */
    public PushCallback getFilterEngine() {
        // Returns the message listener only when it also implements PushCallback; otherwise it
        // returns null.
        if (getMessageListener() != null && getMessageListener() instanceof PushCallback) {
            return (PushCallback) getMessageListener();
        }

        return null;
    }

    @Override
    public BeautyEngine getEngine() {
        return mBeautyProcessor;
    }

    public int getClientRole() {
        return clientRole;
    }

    /**
     * 获取RtcEgine
     *
     * @return
     */
    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * 创建BeautyEngine
     *
     * @return
     */
    public BeautyEngine createBeautyEngine() {
        // Returns null without building anything while the activity is finishing, or when beauty
        // is unsupported: SDK 19 or lower, or the canUseFU flag turned off in the store.
        if (ActivityUtils.isActivityFinishing(getContext())) {
            return null;
        }

        if (!LiveEngine.isBeautySupported()) {
            return null;
        }

        // Built only once, and initSdk runs only on that first build; later calls reuse the same
        // processor and just reapply the settings below.
        if (mBeautyProcessor == null) {
            BeautyEngine.initSdk(getContext(), HashKeyDeriver.deriveKey());

            videoFormat = SystemInfo.getCpuCores();

            mBeautyProcessor = new BeautyEngine.Builder(getContext()).setQualityLevel(4).setSpeedLevel(4).setThreadCount(videoFormat).setAutoFocus(true).setMirror(true).setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT).setOnErrorListener(null).setOnReadyListener(null).build();
        }

        // These reads run on every call, so calling createBeautyEngine again picks up changed
        // BeautyConfig values.
        mBeautyProcessor.setSkinWhitening(BeautyConfig.isBeautyEnabled());
        mBeautyProcessor.setFaceSlim(BeautyConfig.isBeautyEnabled());
        mBeautyProcessor.setEyeEnlarge(BeautyConfig.isBeautyEnabled());
        mBeautyProcessor.setSkinSmooth(BeautyConfig.getSkinLevel());
        mBeautyProcessor.setSkinRuddy(BeautyConfig.getSkinLevel());
        // The stored filter index selects an entry of FilterEnum.getFilters(), and that entry's
        // path is applied as the filter.
        mBeautyProcessor.setFilter(((FilterItem) FilterEnum.getFilters().get(BeautyConfig.getFilterIndex())).getPath());

        return mBeautyProcessor;
    }

    /**
     * 创建RTC事件处理
     *
     * @return
     */
    public abstract IRtcEngineEventHandler createRtcEventHandler();

    /**
     * 是否支持纯语音直播
     *
     * @return
     */
    public boolean isAudioOnly() {
        return audioOnly;
    }

    /**
     * 设置美颜效果
     *
     * @param paramName
     * @param paramValue
     */
    public abstract void setBeautyParam(String paramName, String paramValue);

    /**
     * 设置滤镜参数
     *
     * @param yuvFilterPath
     * @param key
     */
    public abstract void onPushSuccess(String yuvFilterPath, String key);

    /**
     * 设置滤镜路径
     *
     * @param yuvFilterPath
     */
    public abstract void onPushFailed(String yuvFilterPath);

    /**
     * 是否是数字
     *
     * @param str
     * @return
     */
    public boolean isNumeric(String str) {
        if (StringUtils.isEmptyOrNull(str)) {
            return false;
        }

        // Matches an optional leading + or - followed by zero or more digits, so "-42" and a lone
        // "+" both pass, while "12a" or " 12" fail.
        Pattern p = Pattern.compile("^[-\\+]?[\\d]*$");
        return p.matcher(str).matches();
    }

    public synchronized void setClientRole(int clientRole) {
        this.clientRole = clientRole;
    }

    /**
     * 绑定本地视图
     *
     * @param name
     */
    public abstract void attachLocalView(String name, SurfaceView svLocal);

    /**
     * 开启捕获器
     */
    public abstract void startCapture();

    /**
     * 释放捕获器
     */
    public abstract void stopCapture();

    /**
     * 初始化视频
     *
     * @param
     */
    @Override
    public void init() {
        Logger2.info(LOG_TAG, "Agora SDKVersion：" + RtcEngine.getSdkVersion());

        // Passing false means init always creates an engine with the video module enabled.
        initRtcEngine(false);
    }

    /**
     * 创建RtcEngine
     *
     * @param audioOnly
     */
    private void initRtcEngine(boolean audioOnly) {
        try {
            // The static destroy tears down any engine created earlier, so that a fresh one can be
            // created below.
            RtcEngine.destroy();

            /* Config live sdk */
            String appId = MmkvStore.getInstance().getStringOrDefault("agoraAppId", "YOUR_AGORA_APP_ID");

            Logger2.info(LOG_TAG, "agoraAppId：" + appId);

            // The app id comes from the agoraAppId key in MmkvStore, with a fixed default when the
            // key is absent; the subclass handler receives the SDK callbacks.
            rtcEngine = RtcEngine.create(getContext(), appId, createRtcEventHandler());

            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            // Every new engine starts as audience, whichever mode is chosen.
            rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);

            this.audioOnly = audioOnly;

            // Audio-only mode sets an audio profile and enables audio without the video module;
            // otherwise video is enabled. The encoder settings below are applied in both cases.
            if (this.audioOnly) {
                rtcEngine.setAudioProfile(3, 3);
                rtcEngine.enableAudio();
            } else {
                // Enabling the video module
                rtcEngine.enableVideo();
            }

            // Encodes 640x360 at 15 fps, locked to portrait orientation.
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

            // Report volume changes to application layer every 300 ms, number
            // of speakers for report is 3, report local audio stream volume if
            // it's one of the top 3.
            rtcEngine.enableAudioVolumeIndication(300, 3, true);

            // WebSdkInteroperability is compatible with H5
            rtcEngine.enableWebSdkInteroperability(true);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, Log.getStackTraceString(e));

            // Any SDK failure is logged and rethrown as an unchecked exception, so callers of init
            // or startLive see it rather than a silent failure.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * 创建直播
     *
     * @param audioOnly 是否纯语音
     */
    @Override
    public void startLive(boolean audioOnly) {
        Logger2.info(LOG_TAG, "Agora SDKVersion：" + RtcEngine.getSdkVersion());

        // Rebuilds the engine from scratch, replacing whatever init created, with the requested
        // audio-only flag.
        initRtcEngine(audioOnly);
    }

    /**
     * 远端自己设置的直播流
     */
    public abstract SurfaceView createRemoteView(String rtmpUrl);

    /**
     * 参会对象，join and sub
     *
     * @param channel
     */
    @Override
    public void joinChannel(String channel, String accessToken, String account) {
        // Joins only when an engine exists and account passes isNumeric; the account becomes the
        // integer uid and "OpenLive" is passed as extra info. Otherwise the call does nothing.
        if (rtcEngine != null && isNumeric(account)) {
            rtcEngine.joinChannel(channel, accessToken, "OpenLive", Integer.valueOf(account));
        }
    }

    @Override
    public void clearMessageListener() {
        // Runs the base clear first, then destroys the RTC engine and releases the beauty
        // processor, so the next init or createBeautyEngine rebuilds them.
        super.clearMessageListener();

        if (rtcEngine != null) {
            rtcEngine = null;
        }

        RtcEngine.destroy();

        if (mBeautyProcessor != null) {
            mBeautyProcessor.release();
            mBeautyProcessor = null;
        }
    }
}
