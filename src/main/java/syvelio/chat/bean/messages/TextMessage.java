package syvelio.chat.bean.messages;

import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.SenderRoleMessage;

/**
 * A text-like message (a gift message shown in a text row) with its sender's name, avatar and
 * role (see SenderRoleMessage).
 */
public class TextMessage<T extends EntityBaseMessage> extends SenderRoleMessage<T>
{
    public TextMessage(T message)
    {
        super(message);
    }
}
