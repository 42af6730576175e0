package syvelio.chat.bean.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * A picture message of the chat list (a sticker, an expression or a photo), as the chat page sends it.
 */
public class StickerMessage<T extends EntityBaseMessage> extends ChatMessage<T>
{
    public StickerMessage(T message)
    {
        super(message);
    }
}
