/*
 * Pushes frames that the app supplies into the RTC engine as a broadcaster. setRemoteViewWithMode
 * raises the client to broadcaster and, unless the session is audio-only, calls setResolution,
 * which swaps in a new LocalVideoSource and encoder configuration sized from a RESOLUTION_ code,
 * then calls startPushing. Frames then reach the engine through pushFrame. leaveRoom releases the
 * source and drops the client back to audience, and onPushSuccess and clearMessageListener both
 * run it. The view passed in is kept so that createRemoteView can return it for uid "0".
 */
package app.live.agora.engine;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import live.agora.source.LocalVideoSource;
import app.core.log.Logger2;
import app.util.StringUtils;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class AgoraLivePushBase extends AgoraEventBridge {
    /**
     * 本地视频流
     */
    private LocalVideoSource localSource;
    /**
     * Set by setRemoteViewWithMode and returned only by createRemoteView for uid "0"; nothing here
     * clears it.
     */
    private SurfaceView localView;

    /**
     * The codes run from 1 to 16 in steps of one. A new code must be added to isValidResolution,
     * toVideoDimensions, getWidth and getHeight, or it falls back to 480x360.
     */
    public static final int RESOLUTION_120X120 = 0X0001;
    public static final int RESOLUTION_160X120 = 0X0002;
    public static final int RESOLUTION_180X180 = 0X0003;
    public static final int RESOLUTION_240X180 = 0X0004;
    public static final int RESOLUTION_320X180 = 0X0005;
    public static final int RESOLUTION_240X240 = 0X0006;
    public static final int RESOLUTION_320X240 = 0X0007;
    public static final int RESOLUTION_424X240 = 0X0008;
    public static final int RESOLUTION_360X360 = 0X0009;
    public static final int RESOLUTION_480X360 = 0X000A;
    public static final int RESOLUTION_640X360 = 0X000B;
    public static final int RESOLUTION_480X480 = 0X000C;
    public static final int RESOLUTION_640X480 = 0X000D;
    public static final int RESOLUTION_840X480 = 0X000E;
    public static final int RESOLUTION_960X720 = 0X000F;
    public static final int RESOLUTION_1280X720 = 0X0010;

    /**
     * setRemoteViewWithMode calls this after setResolution has installed the new source, and
     * leaveRoom calls stopPushing before dropping to audience; both calls are skipped when
     * isAudioOnly() is true.
     */
    public abstract void startPushing();

    public abstract void stopPushing();

    public AgoraLivePushBase(Context ctx) {
        super(ctx);
    }

    /**
     * Maps each code to the SDK dimension constant of the same size. Any other value, such as 0,
     * gets VD_480x360, the same fallback that getWidth and getHeight give.
     */
    private VideoEncoderConfiguration.VideoDimensions toVideoDimensions(int code) {
        switch (code) {
            case RESOLUTION_120X120:
                return VideoEncoderConfiguration.VD_120x120;
            case RESOLUTION_160X120:
                return VideoEncoderConfiguration.VD_160x120;
            case RESOLUTION_180X180:
                return VideoEncoderConfiguration.VD_180x180;
            case RESOLUTION_240X180:
                return VideoEncoderConfiguration.VD_240x180;
            case RESOLUTION_320X180:
                return VideoEncoderConfiguration.VD_320x180;
            case RESOLUTION_240X240:
                return VideoEncoderConfiguration.VD_240x240;
            case RESOLUTION_320X240:
                return VideoEncoderConfiguration.VD_320x240;
            case RESOLUTION_424X240:
                return VideoEncoderConfiguration.VD_424x240;
            case RESOLUTION_360X360:
                return VideoEncoderConfiguration.VD_360x360;
            case RESOLUTION_480X360:
                return VideoEncoderConfiguration.VD_480x360;
            case RESOLUTION_640X360:
                return VideoEncoderConfiguration.VD_640x360;
            case RESOLUTION_480X480:
                return VideoEncoderConfiguration.VD_480x480;
            case RESOLUTION_640X480:
                return VideoEncoderConfiguration.VD_640x480;
            case RESOLUTION_840X480:
                return VideoEncoderConfiguration.VD_840x480;
            case RESOLUTION_960X720:
                return VideoEncoderConfiguration.VD_960x720;
            case RESOLUTION_1280X720:
                return VideoEncoderConfiguration.VD_1280x720;

        }
        return VideoEncoderConfiguration.VD_480x360;
    }

    /**
     * Builds a new list of all sixteen codes on every call and tests membership. Because the codes
     * run from 1 to 16, 0x0010 passes while 0 and 17 fail.
     */
    public static boolean isValidResolution(int code) {
        List<Integer> resolutions = new ArrayList<>();
        resolutions.add(RESOLUTION_120X120);
        resolutions.add(RESOLUTION_160X120);
        resolutions.add(RESOLUTION_180X180);
        resolutions.add(RESOLUTION_240X180);
        resolutions.add(RESOLUTION_320X180);
        resolutions.add(RESOLUTION_240X240);

        resolutions.add(RESOLUTION_320X240);
        resolutions.add(RESOLUTION_424X240);
        resolutions.add(RESOLUTION_360X360);
        resolutions.add(RESOLUTION_480X360);
        resolutions.add(RESOLUTION_640X360);
        resolutions.add(RESOLUTION_480X480);

        resolutions.add(RESOLUTION_640X480);
        resolutions.add(RESOLUTION_840X480);
        resolutions.add(RESOLUTION_960X720);
        resolutions.add(RESOLUTION_1280X720);
        return resolutions.contains(code);
    }

    /**
     * Binds view2 as the local preview, then picks a preset: 0 gives 640x360, 1 gives 840x480, 2
     * gives 960x720 and any other value gives 640x360, all at 15 fps in fixed portrait. With no
     * engine it only logs.
     */
    private void applyEncoderPreset(int codeType, SurfaceView view2) {
        if (rtcEngine != null) {
            rtcEngine.setupLocalVideo(new VideoCanvas(view2));
            if (codeType == 0) {
                rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                        VideoEncoderConfiguration.VD_640x360,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                        0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            } else if (codeType == 1) {
                rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                        VideoEncoderConfiguration.VD_840x480,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                        0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            } else if (codeType == 2) {
                rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                        VideoEncoderConfiguration.VD_960x720,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                        0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            } else {
                rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                        VideoEncoderConfiguration.VD_640x360,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                        0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            }
        } else {
            Logger2.error("AgoraLiveEnginePush", "mRtcEngine is NULL...");
        }
    }

    @Override
    public void leaveRoom(String channelId) {
        // The source is released even when rtcEngine is null. channelId is never read, which is
        // why clearMessageListener can pass null.
        if (this.localSource != null) {
            this.localSource.release();
            this.localSource.releaseConsumer();
            this.localSource = null;
        }
        if (rtcEngine != null) {
            if (!isAudioOnly()) stopPushing();// 停止推流
            rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    @Override
    public SurfaceView createRemoteView(String uid) {
        if (StringUtils.isEmptyOrNull(uid))
            return null;

        switch (uid) {
            case "0":
                return this.localView;

        }
        return null;
    }

    @Override
    public void onPushSuccess(String crop, String uid) {
        // crop is only logged. uid goes to the filter engine's onWarning, and then leaveRoom
        // releases the source and demotes the client to audience.
        Logger2.debug(LOG_TAG, "onPushSuccess : uid=" + uid + ", reason = {" + crop + "}");
        if (getFilterEngine() != null)
            getFilterEngine().onWarning(uid);

        leaveRoom(uid);// 断开连接
    }

    @Override
    public void onPushFailed(String crop) {
        // Only forwards crop to the filter engine's onNotice; setRemoteViewWithMode calls this
        // with an empty string once the view is set.
        Logger2.debug(LOG_TAG, "onPushSuccess : uid=" + crop);
        if (getFilterEngine() != null)
            getFilterEngine().onNotice(crop);
    }

    /**
     * Frames are dropped while no source exists, which is before setResolution or after leaveRoom.
     * The source also drops them until the engine has started its capturer.
     */
    public void pushFrame(byte[] data, int width, int height, int rotation, long timestap) {
        if (this.localSource != null) {
            this.localSource.pushFrame(data, width, height, rotation, timestap);// 推送流
        }
    }

    /**
     * The order matters. The engine's video source is cleared first so that the engine stops using
     * the old LocalVideoSource before it is released. A new source sized from the code is then
     * built, the encoder is reconfigured, and the new source is attached last.
     */
    public void setResolution(int code) {
        if (rtcEngine != null) {
            rtcEngine.setVideoSource(null);
        }

        if (null != localSource) {
            localSource.release();
            localSource.releaseConsumer();
            localSource = null;
        }
        // An unknown code such as 0x0011 becomes RESOLUTION_480X360, so the source size and the
        // encoder dimensions agree at 480 by 360.
        if (!isValidResolution(code)) {
            code = RESOLUTION_480X360;
        }
        // For example, RESOLUTION_840X480 (0x000E) gives a source of 840 wide by 480 high.
        this.localSource = new LocalVideoSource(null, getWidth(code), getHeight(code));
        if (rtcEngine != null)
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    toVideoDimensions(code), VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        if (rtcEngine != null)
            rtcEngine.setVideoSource(localSource);// 重新设置本地视频源
    }

    @Override
    public void setRemoteView(@NonNull SurfaceView view2, String uid) {
        // Passes RESOLUTION_640X480 (0x000D) as the code that setResolution receives.
        setRemoteViewWithMode(view2, uid, RESOLUTION_640X480);
    }

    @Override
    public void setRemoteViewWithMode(@NonNull SurfaceView view2, String uid, int codeType) {
        // With a null engine nothing changes, and localView keeps its old value.
        if (rtcEngine != null) {
            rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);// 将观众角色提升为主播角色
            // Audio-only sessions still become broadcaster but skip the source rebuild and
            // startPushing.
            if (!isAudioOnly()) {
                setResolution(codeType);
                startPushing();// 开始推流
            }
            localView = view2;
            onPushFailed("");
        }

    }

    @Override
    public void clearMessageListener() {
        // leaveRoom runs before the parent clears its listener, so the source is released and the
        // push stopped first.
        leaveRoom(null);
        super.clearMessageListener();
    }

    /**
     * Returns the second number in the code's name. The three x360 codes have no case and share
     * the default of 360 with unknown codes.
     */
    private int getHeight(int code) {
        switch (code) {
            case RESOLUTION_120X120:
            case RESOLUTION_160X120:
                return 120;
            case RESOLUTION_180X180:
            case RESOLUTION_240X180:
            case RESOLUTION_320X180:
                return 180;
            case RESOLUTION_240X240:
            case RESOLUTION_320X240:
            case RESOLUTION_424X240:
                return 240;
            case RESOLUTION_480X480:
            case RESOLUTION_640X480:
            case RESOLUTION_840X480:
                return 480;
            case RESOLUTION_960X720:
            case RESOLUTION_1280X720:
                return 720;
        }// end switch
        return 360;
    }

    /**
     * Returns the first number in the code's name. Unknown codes give 480, which pairs with
     * getHeight's 360 to form the 480x360 fallback.
     */
    private int getWidth(int code) {
        switch (code) {
            case RESOLUTION_120X120:
                return 120;
            case RESOLUTION_160X120:
                return 160;
            case RESOLUTION_180X180:
                return 180;
            case RESOLUTION_240X180:
                return 240;
            case RESOLUTION_320X180:
                return 320;
            case RESOLUTION_240X240:
                return 240;

            case RESOLUTION_320X240:
                return 320;
            case RESOLUTION_424X240:
                return 424;
            case RESOLUTION_360X360:
                return 360;
            case RESOLUTION_480X360:
                return 480;
            case RESOLUTION_640X360:
                return 640;
            case RESOLUTION_480X480:
                return 480;

            case RESOLUTION_640X480:
                return 640;
            case RESOLUTION_840X480:
                return 840;
            case RESOLUTION_960X720:
                return 960;
            case RESOLUTION_1280X720:
                return 1280;
        }// end switch
        return 480;
    }
}
