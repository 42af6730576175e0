package syvelio.app.effect.audio.listener;

import lib.panel.audio.record.event.RecordEventListener;

/**
 * A page with a hold-to-talk record panel (AudioRecordPanelQQ), under the names the group chat pages give:
 * every status of the panel's buttons comes to onRecordStatusChanged (the codes below are the panel's
 * STATUS_ / LEFT_ / RIGHT_ codes), the recordings' folder is getAudioSaveDir, the next file name
 * getAudioFileName; onStopRecord is the page's own stop.
 */
public interface RecordPanelEventListener extends RecordEventListener
{
    int BTN_RECORD_NONE = 0;
    int BTN_RECORD_DOWN = 1;
    int BTN_RECORD_LEAVE = 2;
    int BTN_RECORD_BACK_TO = 3;
    int BTN_RECORD_UP = 4;
    int BTN_RECORD_CANCEL = 5;

    int BTN_LEFT_NONE = 10;
    int BTN_LEFT_LEAVE = 11;
    int BTN_LEFT_IN = 12;
    int BTN_LEFT_UP = 13;

    int BTN_RIGHT_NONE = 20;
    int BTN_RIGHT_LEAVE = 21;
    int BTN_RIGHT_IN = 22;
    int BTN_RIGHT_UP = 23;

    int UP_OUT_OF_BTN = 30;

    void onRecordStatusChanged(int status);

    String getAudioSaveDir();

    String getAudioFileName();

    void onStopRecord();

    @Override
    default void onStatus(int status)
    {
        onRecordStatusChanged(status);
    }

    @Override
    default String getDirPath()
    {
        return getAudioSaveDir();
    }

    @Override
    default String getFileName()
    {
        return getAudioFileName();
    }

    @Override
    default void onReset()
    {
    }
}
