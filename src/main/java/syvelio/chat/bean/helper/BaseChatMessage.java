package syvelio.chat.bean.helper;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * A message as the group chat's rows read it (the base of the group rows' message helpers): its
 * shown time, its time stamp and id. The helpers are views onto the stored message.
 */
public interface BaseChatMessage
{
    EntityBaseMessage getMessage();

    /** The time shown above the message ("" until the row has set one). */
    default String getMsgTime()
    {
        return getMessage().getFormatTime();
    }

    default void setMsgTime(String msgTime)
    {
        getMessage().setFormatTime(msgTime);
    }

    default long getTimestamp()
    {
        return getMessage().getCreateTime();
    }

    default String getMsgId()
    {
        return getMessage().getMsgId();
    }

    default boolean isReceived()
    {
        return getMessage().isReceived();
    }
}
