package syvelio.chat.bean.message;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.bean.helper.StatisticalCache;

/** A text message: its rich text (a JSON array) and its sender (see ChatMessage). */
public class TextMessage<T extends EntityBaseMessage> extends ChatMessage<T> implements StatisticalCache
{
    public TextMessage(T message)
    {
        super(message);
    }
}
