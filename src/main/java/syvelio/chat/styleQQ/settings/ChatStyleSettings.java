package syvelio.chat.styleQQ.settings;

import android.content.Context;

import syvelio.chat.setting.ChatSettings;
import syvelio.chat.setting.ExpressionSettings;
import syvelio.chat.styleQQ.setting.AudioPanelSetting;
import syvelio.chat.styleQQ.setting.AudioRecordConfig;

/**
 * The QQ-style settings of a group chat page, in the groups a page sets them up by: the voice recorder, the
 * record panel, the input bar and the expression panel (the chat settings' expression panel). Each group's
 * done() comes back here.
 */
public class ChatStyleSettings extends ChatSettings
{
    private final AudioRecordConfig recorderSettings = new AudioRecordConfig(this);
    private final AudioPanelSetting recordPanelSettings = new AudioPanelSetting(this);
    private final InputBarSettings inputSettings = new InputBarSettings(this);

    public ChatStyleSettings(Context context)
    {
        super(context);
    }

    public AudioRecordConfig recorderSettings()
    {
        return recorderSettings;
    }

    public AudioPanelSetting recordPanelSettings()
    {
        return recordPanelSettings;
    }

    public InputBarSettings inputSettings()
    {
        return inputSettings;
    }

    public ExpressionPanelSettings expressionSettings()
    {
        return (ExpressionPanelSettings) getExpressionPanelSettings();
    }

    @Override
    protected ExpressionSettings createExpressionSettings()
    {
        return new ExpressionPanelSettings(this);
    }
}
