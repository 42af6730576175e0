package syvelio.chat.bean.messages;

import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.SenderRoleMessage;

/**
 * A text message as the app's text rows see it, with its sender's name, avatar and role (see
 * SenderRoleMessage).
 */
public class StatisticalCache<T extends EntityBaseMessage> extends SenderRoleMessage<T>
{
    public StatisticalCache(T message)
    {
        super(message);
    }
}
