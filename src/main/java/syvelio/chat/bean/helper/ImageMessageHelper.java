package syvelio.chat.bean.helper;

import syvelio.chat.bean.fields.EntityBaseMessage;

/** A picture message of the group chat (see chat.bean.wrapper.ImageMessage). */
public class ImageMessageHelper<T extends EntityBaseMessage> extends chat.bean.wrapper.ImageMessage<T>
        implements ImageMessage
{
    public ImageMessageHelper(T message)
    {
        super(message);
    }
}
