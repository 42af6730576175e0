package e.b.n.settings;

import app.chat.ui.builder.TimingConfigBuilder;

/**
 * Adds no fields. All options come from TimingConfigBuilder, with ChatSettings as the parent.
 */
public class TextSettings extends TimingConfigBuilder<TextSettings, ChatSettings> {
    public TextSettings(ChatSettings parent) {
        super(parent);
    }

    /** The voice record limits as the flowers chat sets them: longest (the timeout), shortest (the duration) and the check interval. */
    public TextSettings setMaxDuration(long maxMillis) {
        return setTimeoutMillis(maxMillis);
    }

    public TextSettings setMinDuration(long minMillis) {
        return setDurationMillis(minMillis);
    }

    public TextSettings setCheckInterval(long intervalMillis) {
        return setIntervalMillis(intervalMillis);
    }
}
