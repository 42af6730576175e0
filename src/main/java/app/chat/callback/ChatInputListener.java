package app.chat.callback;

/**
 * 文本输入框的监听器
 */

public interface ChatInputListener
{

    /**
     * 发送消息
     *
     * @param message 消息内容
     */
    public void onMessageSent(String message);

    /**
     * 发送取消
     */
    public void onCancel();

    /**
     * 发送完毕
     */
    public void onFinish();

}
