/*
 * Callbacks an audio player reports: errors, preparation, start, completion, stop and progress.
 */
package app.audio.listener;

public interface PlayerListener {

    void onException2(Exception ex);

    void onPrepared2();

    void onStartPlay2();

    void onPlayCompleted2();

    void onStopPlay2();

    void onProgress(int progress);
}
