package syvelio.chat.styleQQ.setting;

import android.content.Context;

import syvelio.chat.setting.AudioRecordSettings;
import syvelio.chat.styleQQ.settings.ChatStyleSettings;
import syvelio.chat.styleQQ.settings.InputBarSettings;

/**
 * The QQ-style settings of the group chat template, under the names the template and its record panel read
 * them by: the trigger bar (the input bar's triggers), the recorder (getAudioRecordConfig), the voice rows'
 * longest recording (getAudioSettings) and the record panel (getAudioPanelSetting).
 */
public class QQStyleSettings extends ChatStyleSettings
{
    public QQStyleSettings(Context context)
    {
        super(context);
    }

    public InputBarSettings getTriggerBarSettings()
    {
        return inputSettings();
    }

    public AudioRecordConfig getAudioRecordConfig()
    {
        return recorderSettings();
    }

    public AudioPanelSetting getAudioPanelSetting()
    {
        return recordPanelSettings();
    }

    public AudioRecordSettings getAudioSettings()
    {
        return new AudioRecordSettings()
                .setMaxDuration(recorderSettings().getMaxDuration())
                .setMinDuration(recorderSettings().getMinDuration())
                .setMinInterval(recorderSettings().getMinInterval());
    }
}
