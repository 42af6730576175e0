package e.b.n.settings;

import app.chat.ui.builder.ThemeBuilder;

/**
 * 聊天列表项设置信息
 */
public class ItemSettings extends ThemeBuilder<ItemSettings, ChatSettings> {
    /**
     * Adds no fields. All options come from ThemeBuilder, with ChatSettings as the parent.
     */
    public ItemSettings(ChatSettings parent) {
        super(parent);
    }
}
