package syvelio.chat.setting;

import android.content.Context;

import app.chat.ui.builder.SettingsBase;

/**
 * The settings of a group chat page: the panel layout's size (getPanelLayoutSettings: these settings' own
 * height and padding), the messages' time pattern, the tools bar and the expression panel.
 */
public class ChatSettings extends SettingsBase<ChatSettings>
{
    private final ToolsSettings toolsPanelSettings = new ToolsSettings(this);

    private ExpressionSettings expressionPanelSettings;

    private final TimeSettings timeSettings = new TimeSettings();

    public ChatSettings(Context context)
    {
        super(context);
    }

    public ChatSettings getPanelLayoutSettings()
    {
        return this;
    }

    /** The time pattern of the messages. */
    public TimeSettings getTimeSettings()
    {
        return timeSettings;
    }

    public ToolsSettings getToolsPanelSettings()
    {
        return toolsPanelSettings;
    }

    public ExpressionSettings getExpressionPanelSettings()
    {
        if (expressionPanelSettings == null)
            expressionPanelSettings = createExpressionSettings();
        return expressionPanelSettings;
    }

    /** The expression panel's settings object (a style may give a fuller one). */
    protected ExpressionSettings createExpressionSettings()
    {
        return new ExpressionSettings();
    }
}
