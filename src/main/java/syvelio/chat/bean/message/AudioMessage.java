package syvelio.chat.bean.message;

import syvelio.chat.bean.helper.AttachmentMessage;

/**
 * A voice message as the chat pages play it: its local file (getLocalPath), its type (e.g. "audio/speex-nb"),
 * and the ids the page remembers the playing message by (message, conversation, chat).
 */
public interface AudioMessage extends AttachmentMessage
{
    default String getAudioType()
    {
        return getMessage().getAttMimeType();
    }

    default String getMessageId()
    {
        return getMessage().getMsgId();
    }

    default String getConversationId()
    {
        return getMessage().getlConvId();
    }

    default String getChatId()
    {
        return getMessage().getChatName();
    }
}
