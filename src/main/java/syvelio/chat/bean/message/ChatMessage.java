package syvelio.chat.bean.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.SenderRoleMessage;

/** A message of a 1:1 or group chat with its sender's name, avatar and role (see SenderRoleMessage). */
public class ChatMessage<T extends EntityBaseMessage> extends SenderRoleMessage<T>
{
    public ChatMessage(T message)
    {
        super(message);
    }
}
