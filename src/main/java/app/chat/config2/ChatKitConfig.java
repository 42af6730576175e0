/*
 * Root of the chat kit settings. Its constructor creates one text, input, record, more (face),
 * message-list and chat-item sub-config and passes itself to each, so every sub-builder points
 * back to this root. The getters hand out those same instances, so values set through them are
 * what later readers of this root see. The root also carries the status bar colour and alpha.
 */
package app.chat.config2;

import app.chat.config.ScrollTargetBuilder;

public class ChatKitConfig extends ScrollTargetBuilder<ChatKitConfig>
{

    private TextConfig textConfig;

    private ChatInputConfig inputConfig;

    private RecordConfig recordConfig;

    private ChatMoreConfig faceConfig;

    private MessageListConfig messageListConfig;

    private ChatItemConfig chatItemConfig;

    /** The status bar's colour and alpha; -1 leaves the status bar as it is. */
    private int statusBarColor = -1;

    /**
     * Alpha paired with statusBarColor; starts at 0.
     */
    private int statusBarAlpha = 0;

    public int getStatusBarColor()
    {
        return statusBarColor;
    }

    public int getStatusBarAlpha()
    {
        return statusBarAlpha;
    }

    public ChatKitConfig()
    {
        textConfig = new TextConfig(this);
        inputConfig = new ChatInputConfig(this);
        recordConfig = new RecordConfig(this);
        faceConfig = new ChatMoreConfig(this);
        messageListConfig = new MessageListConfig(this);
        chatItemConfig = new ChatItemConfig(this);
    }

    public ChatItemConfig getChatItemConfig()
    {
        return chatItemConfig;
    }

    public ChatInputConfig getChatInputConfig()
    {
        return inputConfig;
    }

    public MessageListConfig getMessageListConfig()
    {
        return messageListConfig;
    }

    public TextConfig getTextConfig()
    {
        return textConfig;
    }

    public ChatMoreConfig getFaceConfig()
    {
        return faceConfig;
    }

    public RecordConfig getRecordConfig()
    {
        return recordConfig;
    }
}
