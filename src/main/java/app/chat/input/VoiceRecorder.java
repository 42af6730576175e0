/*
 * Records microphone audio into uniquely named files under one directory, held as a process-wide
 * singleton. start() opens a new MediaRecorder and file each time, stop() ends and releases the
 * recorder, and cancel() also deletes the file. getVolumeLevel() scales the amplitude while
 * recording.
 */
package app.chat.input;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音控制器
 */
public class VoiceRecorder {

    /**
     * 单例
     */
    private static VoiceRecorder instance;

    /**
     * 录音机
     */
    private MediaRecorder recorder;

    /**
     * 文件存储路径
     */
    private String filePath;

    /**
     * 文件夹路径
     */
    private String directory;

    /**
     * 获取录音状态
     */
    private boolean recording;

    /**
     * 构造方法
     *
     * @param path
     */
    private VoiceRecorder(String path) {
        directory = path;
    }

    /**
     * amr文件名
     *
     * @return
     */
    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * 单例
     *
     * @return
     */
    public static VoiceRecorder getInstance(String directory) {
        // The directory matters only on the first call; later calls get the same instance whatever
        // directory they pass.
        if (instance == null)
            synchronized (VoiceRecorder.class) {
                if (instance == null)
                    instance = new VoiceRecorder(directory);
            }

        return instance;
    }

    /**
     * 取消录音
     */
    public void cancel() {
        // 停止录音
        stop();
        // 删除文件
        if (filePath != null) {
            // Deletes the file from the last start(), whether or not recording began, and clears
            // the path so getFilePath() returns null.
            File file = new File(filePath);
            file.delete();
            filePath = null;
        }
    }

    /**
     * 获取录音文件路径
     *
     * @return
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 该方法是获取录音器的录音音量
     *
     * @return
     */
    public int getVolumeLevel(int volumeLevels) {
        // Maps amplitude 0..32767 onto 1..volumeLevels; with 7 levels, amplitude 16384 gives 7 *
        // 16384 / 32768 + 1 = 4. stop() leaves the flag set, so any exception, including from a
        // released recorder, yields 1.
        if (recording) {
            try {
                // 麦克风声音最大值为32768，按音量级别数换算

                return volumeLevels * recorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    /**
     * 开始录制
     */
    public void start() {
        try {
            // The flag is cleared first so that a failed start leaves it false; it becomes true,
            // and the callback fires, only after prepare() and start() succeed.
            recording = false;

            // 初始化存储文件夹
            File file = new File(directory);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName = generateFileName();
            file = new File(file, fileName);
            filePath = file.getAbsolutePath();
            recorder = new MediaRecorder();//创建mediarecorder对象
            recorder.setOutputFile(file.getAbsolutePath());

            //设置录音的声音来源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置录制的声音的输出格式（必须在设置声音编码格式之前设置）
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            //设置声音的编码格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            recorder.prepare();
            recorder.start();
            recording = true;

            if (listener != null)
                listener.onRecordStarted();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录音
     */
    public void stop() {
        // Returns early if start() never created a recorder or stop() already released it.
        if (recorder == null) {
            return;
        }
        try {
            //设置后不会崩
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);//录运行时异常的问题
            // MediaRecorder.stop() throws a RuntimeException when no valid data was recorded, such
            // as right after start(). Exceptions here are only logged, so release() below still
            // runs.
            recorder.stop();
        } catch (IllegalStateException e) {
            Log.i("Exception", Log.getStackTraceString(e) + "123");

        } catch (RuntimeException e) {//未初始化间的异常
            Log.i("Exception", Log.getStackTraceString(e) + "123");

        } catch (Exception e) {
            Log.i("Exception", Log.getStackTraceString(e) + "123");

        }
        recorder.release();
        recorder = null;
    }

    public RecordCallback listener;

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setListener(RecordCallback listener) {
        this.listener = listener;
    }

    public interface RecordCallback {
        void onRecordStarted();
    }

}
