package syvelio.chat.bean.helper;

/** A system notice: its rich text (a JSON array). */
public interface SysMessage extends BubbleMessage
{
    default String getSystemMsgJson()
    {
        return getMessage().getTxtCont();
    }
}
