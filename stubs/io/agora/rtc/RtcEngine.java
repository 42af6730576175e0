// Stand-in for the Agora RTC engine (io.agora.rtc.RtcEngine). No media engine or network here: it keeps its
// settings and channel state; joinChannel answers onJoinChannelSuccess (and connection state CONNECTED) on the main
// thread, leaveChannel answers onLeaveChannel, setClientRole answers onClientRoleChanged. Calls return 0 (success),
// or ERR_NOT_INITIALIZED (-7) after destroy(). The RTC service's side is userJoined: another user's client is in a
// channel (the local backend tells of it); this engine, in that channel, hears onUserJoined, at once or as it joins.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    private static RtcEngine instance;
    /** The users of other devices in each channel (main thread only). */
    private static final Map<String, Set<Integer>> members = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private final String appId;
    private boolean destroyed;
    private int channelProfile;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private String channel;
    private String joined;
    private int uid;
    private String token;
    private boolean audioEnabled = true;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    private final Map<Integer, Boolean> remoteVideoMuted = new HashMap<>();
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private IVideoSource videoSource;
    private int recordingVolume = 100;
    private int playbackVolume = 100;
    private int nextStreamId = 1;
    private String mixingPath;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) instance = new RtcEngine(context, appId, handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.destroyed = true;
        instance = null;
    }

    /**
     * A fixed string here; the SDK returns its real version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private int check() {
        return destroyed ? -Constants.ERR_NOT_INITIALIZED : 0;
    }

    private void post(Runnable r) {
        if (handler != null) main.post(r);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return check();
    }

    public int setClientRole(final int role) {
        final int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) {
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onClientRoleChanged(old, role);
                }
            });
        }
        return check();
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        if (channelName == null || channelName.length() == 0) return -Constants.ERR_INVALID_ARGUMENT;
        this.token = token;
        this.channel = channelName;
        this.uid = optionalUid;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0);
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, 1);
                // The uid goes back as given, so 0 stays 0; the SDK assigns and reports a uid when
                // 0 is asked.
                handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                joined = channelName;
                if (members.containsKey(channelName)) {
                    for (int other : members.get(channelName)) {
                        if (other != optionalUid) handler.onUserJoined(other, 0);
                    }
                }
            }
        });
        return 0;
    }

    /** The RTC service: user uid's client joins the channel; an engine in it hears onUserJoined (main thread). */
    public static void userJoined(final String channelName, final int uid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!members.containsKey(channelName)) members.put(channelName, new LinkedHashSet<Integer>());
                RtcEngine engine = instance;
                if (members.get(channelName).add(uid) && engine != null && engine.handler != null
                        && channelName.equals(engine.joined) && uid != engine.uid) {
                    engine.handler.onUserJoined(uid, 0);
                }
            }
        });
    }

    public int leaveChannel() {
        if (channel == null) return check();
        channel = null;
        joined = null;
        post(new Runnable() {
            @Override
            public void run() {
                // All-zero stats here; the SDK reports the call's duration and counts.
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, 5);
            }
        });
        return check();
    }

    public int renewToken(String token) {
        this.token = token;
        return check();
    }

    public int enableAudio() {
        audioEnabled = true;
        return check();
    }

    public int disableAudio() {
        audioEnabled = false;
        return check();
    }

    public int enableVideo() {
        videoEnabled = true;
        return check();
    }

    public int disableVideo() {
        videoEnabled = false;
        return check();
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return check();
    }

    public int setAudioProfile(int profile, int scenario) {
        return check();
    }

    /**
     * No onAudioVolumeIndication ever follows here; the SDK reports volumes at the interval.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return check();
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return check();
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return check();
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas != null) remoteCanvases.put(canvas.uid, canvas);
        return check();
    }

    public boolean setVideoSource(IVideoSource source) {
        if (videoSource != null && videoSource != source) {
            videoSource.onStop();
            videoSource.onDispose();
        }
        // The new source is only kept, never initialized or started; the SDK starts it to take
        // frames.
        videoSource = source;
        return !destroyed;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return check();
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return check();
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        remoteAudioMuted.put(uid, muted);
        return check();
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        remoteVideoMuted.put(uid, muted);
        return check();
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -Constants.ERR_INVALID_ARGUMENT;
        recordingVolume = volume;
        return check();
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -Constants.ERR_INVALID_ARGUMENT;
        playbackVolume = volume;
        return check();
    }

    /**
     * Ids count up with no cap; the SDK allows each user at most five data streams.
     */
    public int createDataStream(boolean reliable, boolean ordered) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        return nextStreamId++;
    }

    /**
     * Nothing is sent and size is unchecked; the SDK delivers it to other users, capped at 1 KB.
     */
    public int sendStreamMessage(int streamId, byte[] message) {
        if (channel == null) return -Constants.ERR_NOT_READY;
        if (streamId <= 0 || streamId >= nextStreamId) return -Constants.ERR_INVALID_ARGUMENT;
        return check();
    }

    /**
     * Only the path is kept and nothing plays; the SDK mixes the file into the stream.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixingPath = filePath;
        return check();
    }

    public int stopAudioMixing() {
        mixingPath = null;
        return check();
    }

    public int pauseAudioMixing() {
        return check();
    }

    public int resumeAudioMixing() {
        return check();
    }
}
