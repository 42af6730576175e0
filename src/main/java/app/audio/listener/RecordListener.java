/*
 * Callbacks a recorder reports: errors, preparation, start and stop, focus or permission failures,
 * status and time updates, duration limits, and the finished AudioFile.
 */
package app.audio.listener;

import app.audio.model.AudioFile;

public interface RecordListener {

    void onException(Exception ex);

    void onPrepared3();

    void onStartRecord2();

    void onRequestAudioFocusFail2();

    void onStatusChanged(int oldStatus, int newStatus);

    void onTimeUpdate(long milliSecond);

    void onLessThanMinDuring2();

    void onRecordCompleted(AudioFile audioFile);

    void onMaxDuring2();

    void onStopRecord2();

    void onPermissionDenied2(String[] requirePermis);
}
