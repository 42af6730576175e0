package syvelio.chat.bean.messages;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.bean.helper.BaseChatMessage;

import chat.bean.wrapper.TextSenderMessage;

/** A system notice in the chat (rich text, no bubble of a sender; see TextSenderMessage). */
public class SystemMessage<T extends EntityBaseMessage> extends TextSenderMessage<T> implements BaseChatMessage
{
    public SystemMessage(T message)
    {
        super(message);
    }
}
