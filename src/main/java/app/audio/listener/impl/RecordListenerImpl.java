/*
 * Implements RecordListener by logging: most events write one line under TAG through Logger2,
 * while status changes and time updates are ignored so frequent ticks add no log noise.
 */
package app.audio.listener.impl;

import app.audio.listener.RecordListener;
import app.audio.model.AudioFile;
import app.core.log.Logger2;

public class RecordListenerImpl implements RecordListener {
    public static final String TAG = "RecordListenerImpl";

    @Override
    public void onException(Exception ex) {
        Logger2.log(TAG, "onException:" + ex.getMessage());
    }

    @Override
    public void onPrepared3() {
        Logger2.log(TAG, "onPrepared()");
    }

    @Override
    public void onStatusChanged(int oldStatus, int newStatus) {

    }

    @Override
    public void onStartRecord2() {
        Logger2.log(TAG, "onStartRecord()");
    }

    @Override
    public void onRequestAudioFocusFail2() {
        Logger2.log(TAG, "onRequestAudioFocusFail()");
    }

    @Override
    public void onTimeUpdate(long milliSecond) {


    }

    @Override
    public void onLessThanMinDuring2() {
        Logger2.log(TAG, "onLessThanMinDuring()");
    }

    @Override
    public void onRecordCompleted(AudioFile audioFile) {
        // Logs the whole multi-line AudioFile.toString(), which also writes its own duration log
        // line; a null audioFile throws here.
        Logger2.log(TAG, "onRecordCompleted:" + audioFile.toString());

    }

    @Override
    public void onMaxDuring2() {
        Logger2.log(TAG, "onMaxDuring()");
    }

    @Override
    public void onStopRecord2() {
        Logger2.log(TAG, "onStopRecord()");
    }

    @Override
    public void onPermissionDenied2(String[] requirePermis) {
        // Builds one log entry with each denied permission on its own line; an empty array logs
        // just the prefix, and a null array throws.
        StringBuilder sb = new StringBuilder();
        for (String p : requirePermis) {
            sb.append(p + "\n");
        }
        Logger2.log(TAG, "onPermissionDenied():" + sb.toString());
    }


}
