/*
 * Receives a sent message's status from SendStatusDispatcher: sending, success, failure or
 * unknown, and after success its delivered and read flags.
 */
package chat.message.status;

public interface MessageSendCallback
{

    /**
     * 某条消息还未成功发送
     */
    public void onMsgSending();

    /**
     * 某条消息发送成功
     */
    public void onMsgSendSuccess();

    /**
     * 某条消息发送失败
     */
    public void onMsgSendFailed();

    /**
     * 未对消息发送成功或发送失败做状态判断，请查看消息对象
     */
    public void onMsgSendStatusUnknow();

    /**
     * 某条已发送消息的对方已读状态
     */
    public void onSentMsgRead(boolean isRead);

    /**
     * 某条已发送消息的对方送达状态
     */
    public void onSentMsgDelivered(boolean isDelivered);

}
