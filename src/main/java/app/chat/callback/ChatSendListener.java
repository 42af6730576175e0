package app.chat.callback;

/**
 * 输入内容的监听器
 */

public interface ChatSendListener
{
    /**
     * 输入内容变化时触发
     *
     * @param newText 新内容
     */
    void onTextChanged(String newText);

    /**
     * 清空输入框内容
     */
    void onClear();
}
