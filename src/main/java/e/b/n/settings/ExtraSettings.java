/*
 * Binds MenuBuilder to ExtraSettings and its ChatSettings parent, adding nothing else.
 */
package e.b.n.settings;

import app.chat.ui.builder.MenuBuilder;

public class ExtraSettings extends MenuBuilder<ExtraSettings, ChatSettings> {
    public ExtraSettings(ChatSettings parent) {
        super(parent);
    }
}
