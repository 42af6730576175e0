package syvelio.chat.bean.helper;

/** A message shown as a line of description text in a bubble. */
public interface DescMessage extends BubbleMessage
{
    default String getDescText()
    {
        return getMessage().getTxtCont();
    }
}
