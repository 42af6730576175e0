package syvelio.chat.bean.conversation;

/**
 * A conversation as the conversation lists see it (CIM_Conversation is one): getConvId is the
 * server's id of the conversation (the rConvId that messages carry).
 */
public interface Conversation
{
    String getConvId();

    String getlConvId();

    int getUnReadCount();

    long getTime();
}
