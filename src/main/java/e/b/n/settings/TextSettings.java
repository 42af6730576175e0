package e.b.n.settings;

import app.chat.ui.builder.TimingConfigBuilder;

/**
 * Adds no fields. All options come from TimingConfigBuilder, with ChatSettings as the parent.
 */
public class TextSettings extends TimingConfigBuilder<TextSettings, ChatSettings> {
    public TextSettings(ChatSettings parent) {
        super(parent);
    }
}
