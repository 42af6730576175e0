package syvelio.mage.audio.callback;

import app.audio.listener.RecordListener;
import app.audio.model.AudioFile;

import syvelio.mage.audio.record.RecordedAudio;

/**
 * Hears of one recording of the AudioRecorder under plain names (override what is needed, calling super):
 * begin, level, the finished recording, too short, the longest length reached, errors, and the end of the
 * recording, which follows each of complete / too short / error / stop.
 */
public class AudioRecordListener implements RecordListener {

    /** The recorder really started. */
    public void onRecordBegin() {
    }

    /** The recording is over (however it ended). */
    public void onRecordEnd() {
    }

    /** Level changed: the recorder's raw amplitude and its value in decibels. */
    public void onDecibel(int original, int decibel) {
    }

    public void onPermissionDenied(String[] permissionCode) {
    }

    public void onRecordComplete(RecordedAudio model) {
    }

    public void onRecordError(Exception e) {
    }

    /** The longest allowed length was reached (the recording then completes). */
    public void onReachMaxDuration() {
    }

    /** Shorter than the shortest allowed length: nothing is kept. */
    public void onTooShort() {
    }

    public void onAudioFocusFailed() {
    }

    /** Time recorded so far, in ms (also told as onRecordTime). */
    public void onTimeUpdate(long milliSecond) {
        onRecordTime(milliSecond);
    }

    /** Time recorded so far, in ms. */
    public void onRecordTime(long milliSecond) {
    }

    // ---- the recorder's calls ----

    @Override
    public void onException(Exception ex) {
        onRecordError(ex);
        onRecordEnd();
    }

    @Override
    public void onPrepared3() {
    }

    @Override
    public void onStartRecord2() {
        onRecordBegin();
    }

    @Override
    public void onRequestAudioFocusFail2() {
        onAudioFocusFailed();
    }

    @Override
    public void onStatusChanged(int max, int amplitude) {
        int db = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
        onDecibel(amplitude, db);
    }

    @Override
    public void onLessThanMinDuring2() {
        onTooShort();
        onRecordEnd();
    }

    @Override
    public void onRecordCompleted(AudioFile audioFile) {
        onRecordComplete(audioFile instanceof RecordedAudio ? (RecordedAudio) audioFile : new RecordedAudio(audioFile));
        onRecordEnd();
    }

    @Override
    public void onMaxDuring2() {
        onReachMaxDuration();
    }

    @Override
    public void onStopRecord2() {
    }

    @Override
    public void onPermissionDenied2(String[] requirePermis) {
        onPermissionDenied(requirePermis);
        onRecordEnd();
    }
}
