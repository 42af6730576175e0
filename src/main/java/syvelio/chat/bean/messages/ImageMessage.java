package syvelio.chat.bean.messages;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.bean.helper.ImageMessageHelper;

/** A picture message as the app's picture rows see it (see ImageMessageHelper). */
public class ImageMessage<T extends EntityBaseMessage> extends ImageMessageHelper<T>
{
    public ImageMessage(T message)
    {
        super(message);
    }
}
