/*
 * Holds the four texts of the message list's pull-to-load header, built on the BaseSettings chain
 * for ChatSettings. The texts start empty, and each setter returns this builder so calls can be
 * chained.
 */
package app.chat.ui.builder;

import app.settings.BaseSettings;
import e.b.n.settings.ChatSettings;

public class ChatPanelBuilder extends BaseSettings<ChatPanelBuilder, ChatSettings> {
    public ChatPanelBuilder(ChatSettings chatSettings) {
        super(chatSettings);
    }

    // The pull-to-load texts of the message list, as the flowers chat sets them.
    private String loadingText = "";
    private String releaseText = "";
    private String pullText = "";
    private String endText = "";

    /**
     * The text is stored without a check, so a null text is kept and later returned as null.
     */
    public ChatPanelBuilder setLoadingText(String text) {
        this.loadingText = text;
        return this;
    }

    public ChatPanelBuilder setReleaseText(String text) {
        this.releaseText = text;
        return this;
    }

    public ChatPanelBuilder setPullText(String text) {
        this.pullText = text;
        return this;
    }

    public ChatPanelBuilder setEndText(String text) {
        this.endText = text;
        return this;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public String getReleaseText() {
        return releaseText;
    }

    public String getPullText() {
        return pullText;
    }

    public String getEndText() {
        return endText;
    }
}
