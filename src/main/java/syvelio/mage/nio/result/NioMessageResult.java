/*
 * Carries the outcome of sending one queued message: whether it succeeded, a numeric code and
 * text, and the ID of the message it answers. Senders build it with the message ID, fill it
 * through setters, and put it into an Intent as a Serializable extra for the result service.
 */
package syvelio.mage.nio.result;

import java.io.Serializable;

/**
 * n.io that can use socket that run on main process in service
 * 这个对象是 NIO 的信息执行结果对象
 * 用于装在反馈结果，发送到消息通道
 */

public class NioMessageResult implements Serializable
{

    // 信息是否发送成功
    private boolean success = false;

    /**
     * Stays -1 unless a setter changes it; the send-failure path in the socket services sets -3.
     */
    private int code = -1;                      // 消息反馈的码

    private String message = null;              // 消息反馈的内容

    private String messageId = null;            // 消息反馈所对应的消息的ID

    public NioMessageResult(String messageId)
    {
        this.messageId = messageId;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }


}
