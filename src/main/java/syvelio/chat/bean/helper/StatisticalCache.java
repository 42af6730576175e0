package syvelio.chat.bean.helper;

/** A text message: its rich text (a JSON array). */
public interface StatisticalCache extends AvatarMessage
{
    default String getTextContent()
    {
        return getMessage().getTxtCont();
    }
}
