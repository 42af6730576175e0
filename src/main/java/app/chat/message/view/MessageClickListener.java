/*
 * Base click contract that each message view interface here extends.
 */
package app.chat.message.view;

public interface MessageClickListener {

    public void onMessageClicked();//处理普通点击事件

    public void onMessageLongClicked();//处理长按事件

}
