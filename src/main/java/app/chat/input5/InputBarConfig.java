/*
 * Chat list controller whose constructor hands the template and refresh host to its parent, then
 * sets its background from the message style.
 */
package app.chat.input5;

import androidx.annotation.NonNull;

import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;

import app.chat.view2.ChatListController;
import app.ui.refresh.RefreshHost;

/**
 * 聊天列表控制器，背景色取自消息样式
 */
public class InputBarConfig extends ChatListController
{
    public InputBarConfig(ChatKitTemplate002 t, @NonNull RefreshHost r)
    {
        super(t, r);

        setBackgroundColor(t.getConfig().getMessageStyle().getTitleColor());
    }
}
