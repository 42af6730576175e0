/*
 * Records microphone audio into an AMR-NB file through one shared instance and reports each stage
 * to a RecordListener. A record request first takes transient audio focus, then asks for
 * permissions. On grant, prepareAndStart creates the target file and startRecording builds,
 * prepares and starts a MediaRecorder, then creates the AudioFile record and begins volume
 * polling. RecordHandler runs the repeating volume and optional elapsed-time messages, which stop
 * once the recorder, record or listener is cleared. finishRecording and cancelRecording end a
 * session through releaseRecorder and drop the listener, so it must be set again before each
 * recording.
 */
package syvelio.mage.audio;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.exceptions.MageCommonException;

import permission.request.PermissionRequest;
import app.audio.model.AudioFile;
import app.audio.listener.RecordListener;
import app.core.log.Logger2;

import java.io.File;
import java.io.IOException;

/**
 * 社区录音工具
 *
 * 录音状态										监听类型
 * 准备开始录音									RecordListener.onPrepared3()
 * 真正开始录音									RecordListener.onStartRecord2()
 * 音量变化										RecordListener.onStatusChanged(int max, int progress)
 * 中断											RecordListener.onMaxDuring2()
 * 结束录音完成									RecordListener.onRecordCompleted(AudioFile)
 * 录音时长不足取消									RecordListener.onLessThanMinDuring2()
 * 录音出错											RecordListener.onException(Exception)
 * 无法获取音频焦点									RecordListener.onRequestAudioFocusFail2()
 * 无录音权限										RecordListener.onPermissionDenied2(String[])
 */
@TargetApi(10)
public class AudioRecorder {

    /**
     * 释放音频焦点
     */
    @TargetApi(8)
    public boolean abandonAudioFocus2(Context context)
    {

        // Returns false without touching the AudioManager when no context is given.
        boolean result = false;
        if(context == null)
        {
            Log.d("ANDROID_LAB", "context is null.");
            return result;
        }

        AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // Uses a null focus listener, as requestAudioFocus2 does, and reports true only when the
        // system answers AUDIOFOCUS_REQUEST_GRANTED.
        if(AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(null))
        {
            result = true;
        }

        return  result;
    }

    /**
     * 申请音频焦点
     */
    @TargetApi(8)
    public boolean requestAudioFocus2(Context context)
    {
        boolean result = false;

        if(context == null)
        {
            Log.d("ANDROID_LAB", "context is null.");
            return result;
        }

        AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // Asks for transient focus on the music stream with no focus-change listener, so a later
        // loss of focus is not reported here; any answer other than granted yields false.
        if(AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT))
        {
            result = true;
        }

        return  result;
    }

    // 声道控制
    // --------------------------------------------------
    private int channels = 1;

    /**
     * The value goes to setAudioChannels only in startRecording, so it affects the next recording;
     * the default is 1 (mono).
     */
    public AudioRecorder setChannels(@AudioChannel int channels)
    {
        this.channels = channels;
        return this;
    }

    public @interface AudioChannel{}

    /**
     * Bits per second passed to setAudioEncodingBitRate when a recording starts; the default is
     * 3000.
     */
    private int bitRate = 3000;

    public AudioRecorder setBitRate(int bitRate)
    {
        this.bitRate = bitRate;
        return this;
    }

    // 最大录制时长
    private int maxDuration = UNSET_VALUE;

    /**
     * Milliseconds handed to MediaRecorder.setMaxDuration; UNSET_VALUE (-1) skips the limit, and
     * reaching the limit finishes the session through the info listener in startRecording.
     */
    public AudioRecorder setMaxDuration(int duration)
    {
        this.maxDuration = duration;
        return this;
    }

    public int getMaxDuration()
    {
        return this.maxDuration;
    }

    // 最小录制时长
    private int minDuration = UNSET_VALUE;

    /**
     * Milliseconds; unless it is UNSET_VALUE, finishRecording cancels and deletes any recording
     * shorter than this.
     */
    public AudioRecorder setMinDuration(int duration)
    {
        this.minDuration = duration;
        return this;
    }

    public int getMinDuration()
    {
        return this.minDuration;
    }

    /**
     * Built together with the instance, so it is bound to the Looper of the thread that first
     * calls getInstance, and all polling messages run there.
     */
    private RecordHandler handler = new RecordHandler();

    /**
     * Message codes: 0 carries a volume sample and 1 triggers an elapsed-time update.
     */
    private int volumeMessageWhat = 0;
    private int timeMessageWhat = 1;

    public class RecordHandler extends Handler
    {

        public void onIdle()
        {
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Delivers the sample taken by scheduleVolumeUpdate and then asks for the next one, so
            // the poll continues only while a listener is set and a recorder exists.
            if(msg.what == volumeMessageWhat)
            {
                // 发送音量变化事件
                if(listener != null)
                {
                    int progress = msg.getData().getInt("fb",0);
                    int max = msg.getData().getInt("ob", 0);
                    listener.onStatusChanged(max, progress);
                    scheduleVolumeUpdate();
                }
            }
            else if(msg.what == timeMessageWhat)
            {
                // 计时事件
                if(recordInfo != null)
                {

                    if (listener!=null)
                    {
                        if (recordInfo!=null)
                        {
                            // Elapsed time counts from the start time stored after
                            // MediaRecorder.start; for example, a start at t and now at t+1500
                            // gives 1500 ms.
                            long duringTime=System.currentTimeMillis()-recordInfo.getStartTime();
                            listener.onTimeUpdate(duringTime);
                        }

                        // Reposts itself every 50 ms; the loop ends once recordInfo or the
                        // listener has been cleared by finishing or cancelling.
                        sendEmptyMessageDelayed(timeMessageWhat, 50);
                    }
                }
            }

        }

    }

    // 录音实例
    private static AudioRecorder instance;

    // 私有构造函数
    private  AudioRecorder(){}

    // 获取录音工具实例
    public static AudioRecorder getInstance()
    {
        // Lazily creates the single shared recorder, so every caller shares its settings, listener
        // and session state.
        if(instance == null)
        {
            instance = new AudioRecorder();
        }
        return instance;
    }

    // 录音准备状态
    public static int UNSET_VALUE = -1;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;
    private static final String LOG_TAG = "MAudioRecorder";

    /**
     * Non-null only between startRecording and releaseRecorder; null means no recorder is active,
     * which also stops the volume poll.
     */
    private MediaRecorder mediaRecorder;

    /**
     * The context that holds audio focus; it is set when a record request starts and cleared,
     * after focus is given back, by releaseRecorder or a permission denial.
     */
    private Context context;
    /**
     * Both permissions go into each PermissionRequest made before recording.
     */
    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The current session's record; it is created only after MediaRecorder.start returns and
     * carries the path and start time used for duration checks.
     */
    private AudioFile recordInfo = null;

    /**
     * Set to null after every cancel or completion, so callers must set it again for each
     * recording.
     */
    private RecordListener listener = null;

    public AudioRecorder setListener(RecordListener listener)
    {

        this.listener = listener;
        return this;
    }

    /**
     * The default folder MageAudio under the external storage root, resolved once when the class
     * loads.
     */
    private static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/MageAudio";

    // 统一在活动中直接录音
    // --------------------------------------------------------------------------------------------------------
    public void recordInActivity(@NonNull MageActivity activity)
    {
        // Saves to SAVE_DIR with no elapsed-time updates.
        recordInActivityDefaultDir(activity, false);
    }

    public void recordInActivityDefaultDir(@NonNull MageActivity activity, boolean frameUpdater)
    {
        recordInActivityToFile(activity, new File(SAVE_DIR), frameUpdater);
    }

    /**
     * 使用最终方案录音
     * @param activity      Activity引用
     * @param dir           录音保存的文件夹
     * @param frameUpdater  是否需要录音状态时间帧更新
     */
    public void recordInActivityToFile(@NonNull MageActivity activity, @NonNull File dir, boolean frameUpdater)
    {
        // Each call gets a new file name stamped with the current milliseconds.
        requestActivityRecord(activity, dir, generateFileName(), frameUpdater);
    }

    private String generateFileName()
    {
        // Produces jy_ followed by the current milliseconds and .amr, matching the AMR_NB output
        // format.
        return "jy_" + System.currentTimeMillis() + ".amr";
    }

    public void requestActivityRecord(@NonNull MageActivity activity, @NonNull final File dir, @NonNull final String fileName, final boolean frameUpdaterFlag)
    {
        // 录音时，需要暂时该录音焦点
        context = activity;
        // Focus is taken before permissions are requested; if it is refused, the listener is told
        // and no permission request is made.
        if(!requestAudioFocus2(activity)) {
            if(listener != null)
            {
                listener.onRequestAudioFocusFail2();
            }
            return;
        }


        PermissionRequest pr = new PermissionRequest(permissions)
        {
            @Override
            public void allPermissionGranted()
            {
                // Recording starts only from this callback, once permissions are granted.
                prepareAndStart(dir, fileName, frameUpdaterFlag);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {
                if(listener != null)
                {
                    listener.onPermissionDenied2(deniedPermissions);
                }
                // The focus taken above is given back here because no recorder exists yet that
                // releaseRecorder could clean up.
                AudioRecorder.this.abandonAudioFocus2(AudioRecorder.this.context);
                AudioRecorder.this.context = null;
            }
        };

        pr.setClosePageWhenDenied(false);
        activity.checkAndRequest(pr);
    }

    // 统一在Fragment中直接录音
    // --------------------------------------------------------------------------------------------------------
    public void recordInFragment(@NonNull MageFragment fragment)
    {
        recordInFragmentDefaultDir(fragment, false);
    }

    public void recordInFragmentDefaultDir(@NonNull MageFragment fragment, boolean frameUpdater)
    {
        recordInFragmentToFile(fragment, new File(SAVE_DIR), frameUpdater);
    }

    /**
     * 使用最终方案录音
     * @param fragment      Fragment引用
     * @param dir           录音保存的文件夹
     * @param frameUpdater  是否需要录音状态时间帧更新
     */
    public void recordInFragmentToFile(@NonNull MageFragment fragment, @NonNull File dir, boolean frameUpdater)
    {
        requestFragmentRecord(fragment, dir, generateFileName(), frameUpdater);
    }

    public void requestFragmentRecord(@NonNull MageFragment fragment, @NonNull final File dir, @NonNull final String fileName, final boolean frameUpdaterFlag)
    {
        // 录音时，需要暂时该录音焦点
        context = fragment.getActivity();

        if(!requestAudioFocus2(context))
        {
            if(listener != null)
            {
                listener.onRequestAudioFocusFail2();
            }
            return;
        }

        PermissionRequest pr = new PermissionRequest(permissions)
        {
            @Override
            public void allPermissionGranted()
            {
                prepareAndStart(dir, fileName, frameUpdaterFlag);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {
                if(listener != null)
                {
                    listener.onPermissionDenied2(deniedPermissions);
                }
                AudioRecorder.this.abandonAudioFocus2(AudioRecorder.this.context);
                AudioRecorder.this.context = null;
            }
        };

        pr.setClosePageWhenDenied(false);
        fragment.checkAndRequest(pr);
    }

    // 录音开始
    // --------------------------------------------------------------------------
    private void prepareAndStart(@NonNull File outDir, @NonNull String outName, boolean sendTimeUpdate)
    {
        // If a plain file sits on the folder path, it is deleted and a directory is created in its
        // place.
        if(outDir.exists())
        {
            if(!outDir.isDirectory())
            {
                outDir.delete();
                outDir.mkdirs();
            }
        }
        else
        {
            outDir.mkdirs();
        }

        File out = new File(outDir, outName);

        // An old file with the same name is removed and an empty one created, so MediaRecorder
        // writes into a fresh file.
        if(out.exists())
        {
            out.delete();
        }

        try
        {
            out.createNewFile();
        }
        catch (IOException e)
        {

            e.printStackTrace();
            // A failure to create the file is passed to the listener as an exception.
            if(listener != null)
            {
                listener.onException(e);
            }
        }
        startRecording(out.getAbsolutePath());

        // The time loop keeps running only while recordInfo and the listener are non-null.
        if (sendTimeUpdate)
            sendTimeUpdate();
    }

    /**
     * Divisor applied before the log scale: an amplitude of 32767 / 600 = 54, and log10(54) *
     * 10000 ≈ 17323; any amplitude under 1200 gives a quotient of at most 1 and maps to 0.
     */
    private int amplitudeScale = 600;

    /**
     * 规划更新音量大小
     */
    private void scheduleVolumeUpdate()
    {
        if (mediaRecorder != null)
        {
            // getMaxAmplitude returns the peak since its previous call, so each sample covers
            // about one poll interval.
            int maxAmplitude = mediaRecorder.getMaxAmplitude();
            int progress = maxAmplitude / amplitudeScale;
            if (progress>1)//根据最大振幅计算音量大小
            {
                progress = (int) (Math.log10(progress) * 10000);
            }
            else
            {
                progress=0;
            }
            Bundle b=new Bundle();
            b.putInt("fb",progress);
            // fb carries the scaled level and ob the raw peak; handleMessage passes them on as
            // progress and max.
            b.putInt("ob",maxAmplitude);
            Message msg=new Message();
            msg.setData(b);
            msg.what = volumeMessageWhat;
            // Delivering the sample after updateInterval (50 ms) sets the pace of the volume poll.
            handler.sendMessageDelayed(msg, updateInterval);

        }
    }

    // 录音状态检测
    // --------------------------------------------------------------------------
    private int updateInterval = 50;

    /**
     * Posts the first time message immediately; the handler posts the later ones itself.
     */
    private void sendTimeUpdate()
    {
        handler.sendEmptyMessage(timeMessageWhat);
    }

    /**
     * 调用音频类，开始录音
     */
    private void startRecording(String path)
    {
        // 如果之前的录音器不为空，那么释放之前的旧录音器
        if (mediaRecorder != null)
        {
            // A recorder left from an earlier session is released first, which also gives back
            // audio focus and clears context.
            releaseRecorder();
        }

        // 创建新录音器
        mediaRecorder = new MediaRecorder();

        // 设置音频源（传入麦克风）
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // 设置音频文件输出的格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        // 设置音频文件的编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // 设置音频声道
        mediaRecorder.setAudioChannels(channels);

        // 设置音频的比特率
        mediaRecorder.setAudioEncodingBitRate(bitRate);

        // 设置最大录音时间
        if(maxDuration != UNSET_VALUE)
        {
            mediaRecorder.setMaxDuration(maxDuration);
        }

        // 设置输出文件，录音最终会存储到这个文件中
        mediaRecorder.setOutputFile(path);

        // Recorder errors are wrapped with their what and extra codes and passed to the listener
        // as a MageCommonException.
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra)
            {
                if(listener != null)
                {
                    listener.onException(new MageCommonException("MediaRecorder 录音出错 what = " + what + " , extra = " + extra));
                }
            }
        });

        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // 800 is MediaRecorder's max-duration-reached info code; the listener hears
                // onMaxDuring2 before the completion callbacks that finishRecording sends.
                if(what == 800)
                {
                    // 达到录音时长，录音停止，这时候接收到事件
                    if(recordInfo != null)
                    {
                        recordInfo.setStatus(1);
                    }
                    if(listener != null)
                    {
                        listener.onMaxDuring2();
                    }

                    finishRecording();
                }
            }
        });

        try
        {
            // prepare must succeed before start; on failure the recorder is released (which also
            // returns focus) and no AudioFile is created.
            mediaRecorder.prepare();

            if(listener != null)
            {
                listener.onPrepared3();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            if(listener != null)
            {
                listener.onException(e);
            }
            releaseRecorder();
            return;
        }

        mediaRecorder.start();

        if(listener != null)
        {
            listener.onStartRecord2();
        }

        // The start time is taken after start returns; it anchors the elapsed-time updates and the
        // duration checked in finishRecording.
        recordInfo = new AudioFile();
        recordInfo.setPath(path);
        recordInfo.setStartTime(System.currentTimeMillis());

        // Begins the volume poll; the first sample is posted 50 ms later.
        scheduleVolumeUpdate();
    }

    /**
     * 停止录音
     */
    private void releaseRecorder() {
        // Listeners are removed before stop so teardown raises no callbacks; stop can throw when
        // no valid audio was captured, so exceptions are logged and release still runs.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                Logger2.logError("Exception", Log.getStackTraceString(e));
            } catch (RuntimeException e) {
                Logger2.logError("Exception", Log.getStackTraceString(e));
            } catch (Exception e) {
                Logger2.logError("Exception", Log.getStackTraceString(e));
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }

        // Giving back focus here means every end of a session, and every restart, returns focus
        // and clears context.
        if(context != null)
        {
            abandonAudioFocus2(context);
            context = null;
        }
    }

    /**
     * Stops the recorder, deletes the current record's file and ends with onStopRecord2 but
     * without onRecordCompleted; recordInfo itself is left as it is.
     */
    public void cancelRecording()
    {
        releaseRecorder();

        if (recordInfo != null)
        {
            File cacheAudio = new File(recordInfo.getPath());
            if (cacheAudio.exists())
            {
                cacheAudio.delete();
            }
        }

        if(listener != null)
        {
            listener.onStopRecord2();
            listener = null;
        }
    }

    /**
     * With minDuration 1000, a 600 ms recording triggers onLessThanMinDuring2 and cancelRecording
     * deletes the file; a 1500 ms one gets onTimeUpdate(1500), onStopRecord2 and onRecordCompleted
     * in that order.
     */
    public void finishRecording()
    {
        if(recordInfo != null)
        {
            // The end time is set only once, so a second call does not move it, and the minimum
            // check runs only on that first call.
            if(recordInfo.getEndTime() <= 0)
            {
                recordInfo.setEndTime(System.currentTimeMillis());

                if(minDuration != UNSET_VALUE)
                {
                    if (recordInfo.getDuringMilliSecond() < minDuration)
                    {
                        if (listener != null)
                        {
                            listener.onLessThanMinDuring2();
                        }

                        cancelRecording();
                        return;
                    }
                }
            }
        }
        else
        {
            // With no record, the listener gets an exception and then onStopRecord2 after the
            // recorder is released.
            if(listener != null)
            {
                listener.onException(new MageCommonException("音频文件无法生成!"));
                releaseRecorder();
                listener.onStopRecord2();
                listener = null;
                return;
            }
        }

        releaseRecorder();

        // The completion callbacks go out after stop and release, so the file is finalized when
        // onRecordCompleted receives it.
        if(listener != null)
        {
            listener.onTimeUpdate(recordInfo.getDuringMilliSecond());
            listener.onStopRecord2();
            listener.onRecordCompleted(recordInfo);
            listener = null;
        }

        // Clearing the record ends the time loop and leaves the instance ready for the next
        // session.
        recordInfo = null;
    }

    @Deprecated
    public AudioFile finishRecordingAndGetInfo()
    {
        // Returns the field after finishRecording has run; the completion path sets it to null,
        // and the finished record reaches callers through onRecordCompleted.
        finishRecording();
        return recordInfo;
    }

}
