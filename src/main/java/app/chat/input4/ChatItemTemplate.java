/*
 * A ChatListController built from the template and refresh host; its constructor paints the
 * background with the message list config's inputTextColor.
 */
package app.chat.input4;

import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;

import app.chat.config2.ChatKitConfig;
import app.chat.view2.ChatListController;
import app.ui.refresh.RefreshHost;

public class ChatItemTemplate extends ChatListController
{

    public ChatItemTemplate(ChatKitTemplate001 template, RefreshHost host)
    {
        super(template, host);

        ChatKitConfig config = template.getConfig();

        setBackgroundColor(config.getMessageListConfig().getInputTextColor());
    }


}
