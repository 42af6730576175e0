/*
 * Turns a sent message's status into calls on a MessageSendCallback.
 */
package chat.message.status;

import syvelio.chat.holder.messages.base.CIM_BaseChatHolder;
import syvelio.mage.exceptions.MageRuntimeException;

public class SendStatusDispatcher
{

    /**
     * Returns -1 for a null holder or callback, and 1 for status 1 with no callback; otherwise one
     * status callback runs and 0 is returned. Received messages throw. After success, the
     * delivered and then the read callbacks follow.
     */
    public static int dispatchSendStatus(CIM_BaseChatHolder holder, MessageSendCallback callback)
    {
        if(holder == null || callback == null)
            return -1;

        if(holder.getMessage().isReceived())
            throw new MageRuntimeException("只有发送的消息才有权操作 sendStatusProgressBar !");


        // 消息正在发送
        if (holder.getMessage().getMsgStatus() == 3)
        {
            callback.onMsgSending();
            return 0;
        }
        // 消息发送成功
        else if (holder.getMessage().getMsgStatus() == 4)
        {
            callback.onMsgSendSuccess();
            callback.onSentMsgDelivered(holder.getMessage().isHasDelivered());
            callback.onSentMsgRead(holder.getMessage().isHasReceiverRead());
            return 0;
        }
        // 消息发送失败
        else if (holder.getMessage().getMsgStatus() == 2)
        {
            callback.onMsgSendFailed();
            return 0;
        }
        // 状态为1时不回调
        else if(holder.getMessage().getMsgStatus() == 1)
        {
            return 1;
        }
        else
        {
            callback.onMsgSendStatusUnknow();
            return 0;
        }
    }

}
