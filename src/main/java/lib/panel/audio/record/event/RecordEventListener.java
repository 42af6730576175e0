package lib.panel.audio.record.event;

/**
 * What a hold-to-talk record panel (syvelio.app.effect.audio.AudioRecordPanelQQ) asks of and tells
 * its page: every status of its buttons (the panel's STATUS_ / LEFT_ / RIGHT_ codes), where
 * recordings are stored and under what name, and that the panel was reset.
 */
public interface RecordEventListener
{
    void onStatus(int status);

    /**
     * The folder recordings are stored in (asked once).
     */
    String getDirPath();

    /**
     * The file name of the next recording (asked at each start).
     */
    String getFileName();

    void onReset();
}
