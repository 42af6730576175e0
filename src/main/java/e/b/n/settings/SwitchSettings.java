/*
 * Holds a single enabled flag, true by default. setEnabled and setSwitchEnabled write the same
 * field and return this so calls can be chained.
 */
package e.b.n.settings;

import app.chat.ui.builder.BuilderBase;

/**
 * 开关设置
 */
public class SwitchSettings extends BuilderBase<ChatSettings> {
    // 是否启用
    private boolean enabled = true;

    public SwitchSettings(ChatSettings parent) {
        super(parent);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SwitchSettings setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** The same as setEnabled (the flowers chat's name). */
    public SwitchSettings setSwitchEnabled(boolean enabled) {
        return setEnabled(enabled);
    }
}
