package app.chat.callback;

import app.audio.model.AudioFile;

/**
 * Events of a hold-to-talk voice recording, as the chat screen shows them: reset, ready (finger
 * down), duration, countdown before the time limit, stopped too soon, cancelled, finished, volume.
 */
public interface VoiceListener {

    /** Recording starts: show the recording dialog. */
    void onRecordReset();

    /** Finger down, recording: show the pressed state. */
    void onRecordReady();

    void onRecordDuration(long duration);

    /** Seconds left before the time limit. */
    void onSlideToCancel(int count);

    /** Stopped too soon to send. */
    void onRecordStop();

    /** Cancelled by the user (slid out and released). */
    void onRecordCancelled2();

    void onRecordFinished(AudioFile audioFile);

    void onVolumeChanged(int currentVolume);

    /** Close the recording dialog and reset the button. */
    void cancel();
}
