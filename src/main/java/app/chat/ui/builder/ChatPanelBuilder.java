package app.chat.ui.builder;

import app.settings.BaseSettings;
import e.b.n.settings.ChatSettings;

/**
 * Passes itself as the self type, so chained setters inherited from BaseSettings return
 * ChatPanelBuilder.
 */
public class ChatPanelBuilder extends BaseSettings<ChatPanelBuilder, ChatSettings> {
    public ChatPanelBuilder(ChatSettings chatSettings) {
        super(chatSettings);
    }
}
