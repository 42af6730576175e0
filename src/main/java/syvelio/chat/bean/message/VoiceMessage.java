package syvelio.chat.bean.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * A voice message of the chat list, as the chat page sends it (its file, duration and state stand in the
 * wrapped entity).
 */
public class VoiceMessage<T extends EntityBaseMessage> extends ChatMessage<T>
{
    public VoiceMessage(T message)
    {
        super(message);
    }
}
