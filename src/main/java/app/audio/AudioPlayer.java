/*
 * Plays one audio clip at a time from a file path, an asset descriptor or a raw file descriptor,
 * through one MediaPlayer owned by a process-wide instance. Every public play method goes through
 * requestPermissionAndPlay. When the instance was built from a MageActivity, that method first
 * asks for storage permissions and then calls play. play tears down any earlier player, prepares
 * the new one synchronously, starts it and can start a 100 ms progress poll on progressHandler.
 * The listener hears prepare, start, progress, completion, stop and errors; pause and resume work
 * on the live player, and destroy drops all state, including the shared instance.
 */
package app.audio;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.audio.listener.PlayerListener;
import app.util.StringUtils;
import permission.request.PermissionRequest;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.exceptions.MageCommonException;

import java.io.FileDescriptor;
import java.io.IOException;

public class AudioPlayer {

    private static AudioPlayer instance;

    /**
     * Both permissions are requested together; play runs only when all are granted, and a denial
     * ends the attempt with an exception callback instead of playing.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private MediaPlayer mediaPlayer;

    /**
     * Read only when play builds a player, so setLooping changes the next play, not a clip that is
     * already playing.
     */
    private boolean looping = false;

    /**
     * True only between a successful pause and the next resume or play; resume checks this flag
     * rather than the player's own state.
     */
    private boolean paused = false;

    private AudioManager audioManager;

    private PlayerListener listener;

    /**
     * Non-null only when the constructing Context was a MageActivity and no permission result has
     * arrived yet; once it is cleared, later plays skip the permission request.
     */
    private MageActivity activity;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the player.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick reports the position in milliseconds and schedules the next tick 100 ms
            // later, but only while playing with a listener set. After a pause, completion or
            // release the chain ends, and only play starts a new one; resume does not.
            if (null != mediaPlayer && mediaPlayer.isPlaying() && null != listener) {
                listener.onProgress(mediaPlayer.getCurrentPosition());
                sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * Lazily builds the shared instance. The Context given on the first call decides the
     * AudioManager and whether permissions are requested; later Contexts are ignored until destroy
     * clears the instance.
     */
    public static AudioPlayer getInstance(Context context) {
        if (null == instance) {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    private AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (context instanceof MageActivity) {
            this.activity = (MageActivity) context;
        }
    }

    /**
     * Setting the field to null afterwards makes repeated calls do nothing, and makes isPlaying2,
     * pause and resume report false.
     */
    private void releasePlayer() {
        if (null != mediaPlayer) {
            // The pause, seek and stop sequence runs only for a playing player; a paused or merely
            // prepared player goes straight to release.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startProgressUpdates() {
        progressHandler.sendEmptyMessage(0);
    }

    /**
     * Callers pass one source; play uses the first usable one in the order path, asset, file
     * descriptor.
     */
    private void requestPermissionAndPlay(String path, AssetFileDescriptor assetFileDescriptor, FileDescriptor fileDescriptor, boolean isNeedProgress) {
        if (null == activity) {
            play(path, assetFileDescriptor, fileDescriptor, isNeedProgress);
            return;
        }

        PermissionRequest request = new PermissionRequest(permissions) {

            @Override
            public void allPermissionGranted() {
                // The activity is cleared on either outcome, so each instance makes this request
                // at most once and every later play goes straight to play.
                AudioPlayer.this.activity = null;
                play(path, assetFileDescriptor, fileDescriptor, isNeedProgress);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                AudioPlayer.this.activity = null;

                if (null != listener) {
                    listener.onException2(new MageCommonException("运行时权限被拒绝!"));
                }
            }
        };

        activity.checkAndRequest(request);
    }

    /**
     * 尝试恢复
     */
    public boolean resume() {
        // Returns false after completion or stop, because both release the player.
        if (null != mediaPlayer && paused) {
            mediaPlayer.start();
            paused = false;
            return true;
        }

        return false;
    }

    /**
     * 销毁
     */
    public void destroy() {
        releasePlayer();
        if (null != audioManager) {
            audioManager = null;
        }
        if (null != listener) {
            listener = null;
        }
        if (null != progressHandler) {
            progressHandler.removeCallbacks(null);
            progressHandler = null;
        }

        if (null != activity) {
            activity = null;
        }

        if (null != instance) {
            instance = null;
        }
    }

    /** destroy under the name the start-live page calls on leaving. */
    public void release() {
        destroy();
    }

    /**
     * 播放完成后是否循环
     */
    public boolean isLooping() {
        return looping;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying2() {
        if (null != mediaPlayer) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 设置监听器
     */
    public AudioPlayer setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    /** setListener under the name the audition panel uses. */
    public AudioPlayer setPlayerListener(PlayerListener listener) {
        return setListener(listener);
    }

    /** isPlaying2 under the name the voice panels use. */
    public boolean isPlaying() {
        return isPlaying2();
    }

    /**
     * 尝试暂停
     */
    public boolean pause() {
        // Returns true only when this call paused a running player, so a second pause, or a pause
        // with no player, returns false.
        if (null != mediaPlayer && mediaPlayer.isPlaying() && !paused) {
            mediaPlayer.pause();
            paused = true;
            return true;
        }
        return false;
    }

    /**
     * 播放 AssetFileDescriptor 指向的文件
     */
    public void playAsset(@NonNull AssetFileDescriptor assetFileDescriptor) {
        requestPermissionAndPlay(null, assetFileDescriptor, null, false);
    }

    /**
     * 播放 AssetFileDescriptor 指向的文件，可选择是否回调进度
     */
    public void playAssetWithProgress(@NonNull AssetFileDescriptor assetFileDescriptor, boolean monitorProgress) {
        requestPermissionAndPlay(null, assetFileDescriptor, null, monitorProgress);
    }

    /**
     * 播放 FileDescriptor 指向的文件
     */
    public void playFileDescriptor(@NonNull FileDescriptor fileDescriptor) {
        requestPermissionAndPlay(null, null, fileDescriptor, false);
    }

    /**
     * 播放 FileDescriptor 指向的文件，可选择是否回调进度
     */
    public void playFileDescriptorWithProgress(@NonNull FileDescriptor fileDescriptor, boolean monitorProgress) {
        requestPermissionAndPlay(null, null, fileDescriptor, monitorProgress);
    }

    /**
     * 播放指定路径下的语音文件
     */
    public void playPath(@NonNull String path) {
        requestPermissionAndPlay(path, null, null, false);
    }

    /**
     * 播放指定路径下的语音文件，可选择是否回调进度
     */
    public void playPathWithProgress(@NonNull String path, boolean monitorProgress) {
        requestPermissionAndPlay(path, null, null, monitorProgress);
    }

    /**
     * 真正执行播放的地方
     */
    public void play(String path, AssetFileDescriptor assetFileDescriptor, FileDescriptor fileDescriptor, boolean isNeedProgress) {
        // Releasing first keeps a single MediaPlayer, so a new play cuts off the previous clip
        // without an onStopPlay2 callback.
        releasePlayer();
        paused = false;
        // Forces normal mode on every play, undoing any earlier setAudioMode(false).
        setAudioMode(true);
        mediaPlayer = new MediaPlayer();
        // 当播放完毕
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp2) {
                if (null != listener) {
                    listener.onPlayCompleted2();
                }
                // After completion the player is released, so resume returns false and only a new
                // play call plays the clip again.
                releasePlayer();
            }
        });

        try {
            // A non-empty path wins even when descriptors are also given; the asset branch plays
            // only its offset and length within the shared file descriptor.
            if (!StringUtils.isEmptyOrNull(path)) {
                mediaPlayer.setDataSource(path);
            } else if (null != assetFileDescriptor) {
                mediaPlayer.setDataSource(
                        assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength());
            } else if (null != fileDescriptor) {
                mediaPlayer.setDataSource(fileDescriptor);
            }
            mediaPlayer.setLooping(looping);
            // prepare blocks the calling thread until the source is ready; onPrepared2 then fires
            // just before start, within the same call.
            mediaPlayer.prepare();
            if (null != listener) {
                listener.onPrepared2();
            }
        } catch (IOException i) {
            i.printStackTrace();
            if (null != listener) {
                listener.onException2(i);
            }
            // 未准备好的播放器不能 start
            releasePlayer();
            return;
        }
        mediaPlayer.start();
        if (null != listener) {
            listener.onStartPlay2();
        }
        if (isNeedProgress) {
            startProgressUpdates();
        }
    }

    /**
     * 设置播放是否循环
     */
    public AudioPlayer setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    /**
     * 设置音频模式：true 普通模式，false 通话模式
     */
    public void setAudioMode(boolean isSpeaker) {
        if (isSpeaker) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // The listener hears onStopPlay2 even when nothing was playing.
        releasePlayer();
        if (null != listener) {
            listener.onStopPlay2();
        }
    }
}
