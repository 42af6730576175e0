/*
 * Implements the engine's control calls on the pusher from getPusher2 and the players from
 * getPlayers. Several of them drive background music: setBeautyLevel sets its volume,
 * setBeautyFilter plays a file, startPreview stops it, and startBeauty and stopBeauty pause and
 * resume it. These are posted to a Handler that init creates, so init (directly or through
 * startLive) must run first, and clearMessageListener sets the Handler back to null.
 * setAudioEnabled and setVideoEnabled pause or resume the pusher, its music and every player
 * together.
 */
package app.live.room.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;

import app.util.StringUtils;

import java.util.Map;

public abstract class TencentLiveEngineBase extends LivePlayEngine {

    private boolean frontCamera = true;
    /**
     * Made in init on the calling thread's looper. It is null before init and after
     * clearMessageListener, so each posting method needs init to have run.
     */
    private Handler handler;
    private String bgmPath ;
    /**
     * Defaults to 0.3. setBeautyLevel replaces it with a fraction from 0 to 1, and
     * clearMessageListener restores 0.3.
     */
    public float bgmVolume = 0.3f;
    /**
     * Holds the last value given to setMicMuted, which isLiveStarted returns.
     */
    private boolean mirror = false;

    public TencentLiveEngineBase(Context ctx) {
        super(ctx);
    }

    @Override
    public void setMirror2(boolean mirror) {
        if (getPusher2() != null){
            TXLivePushConfig c = getPusher2().getConfig();
            c.enablePureAudioPush(mirror);
            getPusher2().setConfig(c);
            getPusher2().setMicVolume(1);
        }
    }

    @Override
    public void setTitle(String title) {
        // Empty titles are ignored. Otherwise the title is sent through the pusher, as getBytes()
        // in the platform default charset, only while it is pushing.
        if(StringUtils.isEmptyOrNull(title))return;
        if (getPusher2()!=null) {
            if (getPusher2().isPushing())
                getPusher2().sendMessageEx(title.getBytes());
        }
    }

    @Override
    public void setBeautyLevel(float volume) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher2() != null) {
                    // volume is a percent, so 50 gives 0.5. The field is set first because
                    // setBGMVolume reads it back through getBgmVolume.
                    bgmVolume = 1f * (volume * 0.01f);
                    getPusher2().setBGMVolume(getBgmVolume());
                }
            }
        });
    }

    @Override
    public void setBeautyFilter(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher2() != null) {
                    // The path is stored only when a pusher exists, so getBgmPath gives the last
                    // file passed to playBGM.
                    bgmPath = path;
                    getPusher2().playBGM(path);
                }
            }
        });
    }

    @Override
    public void setSmoothLevel(float volume) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher2() != null) {
                    getPusher2().setMicVolume(volume);
                }
            }
        });
    }

    @Override
    public void setMicMuted(boolean mute) {
        // mute sets the pusher's mirror, and the mirror field is updated only when a pusher
        // exists.
        if (getPusher2() != null) {
            getPusher2().setMirror(mute);
            mirror = mute;
        }
    }

    // 笔记：设置暂停图片，用于暂停推流
    @Override
    public void setCoverImage(@Nullable Bitmap bitmap) {
        // Reads, changes and writes back the pusher config, setting the image shown while paused
        // along with pause flag 3.
        if (getPusher2() != null){
            TXLivePushConfig c = getPusher2().getConfig();
            c.setPauseImg(bitmap);
            c.setPauseFlag(3);
            getPusher2().setConfig(c);
        }
    }

    @Override
    public void startPreview() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher2() != null) {
                    // Clearing the path in the same step as stopBGM keeps getBgmPath null once the
                    // music has stopped.
                    bgmPath = null;
                    getPusher2().stopBGM();
                }
            }
        });
    }

    @Override
    public void startBeauty() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher2() != null)
                    getPusher2().pauseBGM();
            }
        });
    }

    @Override
    public void stopBeauty() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getPusher2() != null)
                    getPusher2().resumeBGM();
            }
        });
    }

    @Override
    public void destroy() {
        // Switches the camera and flips frontCamera to track it, starting from front.
        if (getPusher2()!=null) {
            getPusher2().switchCamera();
            frontCamera = !frontCamera;
        }
    }

    @Override
    public void setSpeakerOn(boolean on) {
        if (getPusher2() != null){
            // true pauses the pusher and then posts a music pause; false resumes both.
            if (on) {
                getPusher2().pausePusher();
                startBeauty();
            }else{
                getPusher2().resumePusher();
                stopBeauty();
            }
        }
    }
    @Override
    public void setAudioEnabled(boolean enableMic) {
        // Level 2 marks this paused state, and setVideoEnabled sets 0. The pusher is paused only
        // while it is pushing, and the player loop holds this engine's lock.
        setAudioLevel(2);
        if(getPusher2()!=null && getPusher2().isPushing()){
            getPusher2().pausePusher();
            startBeauty();
        }
        synchronized (this){
            for (Map.Entry<String, TXLivePlayer> entry : getPlayers().entrySet()) {
                entry.getValue().pause();
            }
        }
    }

    @Override
    public void setVideoEnabled(boolean enableMic) {
        setAudioLevel(0);
        if(getPusher2()!=null && getPusher2().isPushing()){
            getPusher2().resumePusher();
            stopBeauty();
        }
        synchronized (this){
            for (Map.Entry<String, TXLivePlayer> entry : getPlayers().entrySet()) {
                entry.getValue().resume();
            }
        }
    }

    @Override
    public float getBgmVolume() {
        return this.bgmVolume;
    }

    @Override
    public String getBgmPath() {
        return this.bgmPath;
    }

    @Override
    public boolean isLiveStarted() {
        return this.mirror;
    }

    @Override
    public void init() {
        super.init();
        handler = new Handler();
    }

    @Override
    public void startLive(boolean shangmai) {
        init();
    }

    @Override
    public void switchStream(String uid, boolean enableVideo) {
        // enableVideo true pauses that uid's player and false resumes it; uids with no player are
        // ignored.
        if (getPlayer(uid) != null){
            if (enableVideo)
                getPlayer(uid).pause();
            else
                getPlayer(uid).resume();
        }
    }

    @Override
    public void clearMessageListener() {
        // Restores the field defaults and drops the handler before the parent clears the listener;
        // init must run again before any posting method.
        this.frontCamera = true;
        this.bgmPath = null;
        this.bgmVolume = 0.3f;
        handler = null;
        super.clearMessageListener();
    }
}
