/*
 * Base for panels that fill the host's bottom container. It stores the chat context, looks up the
 * container, and at once asks the subclass to build its layout there. Scrolling and item-change
 * handling are left to subclasses.
 */
package app.chat.panel;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvelio.ui.chat.CJ_ChatKit;

import app.chat.kit.core.context.ChatContext;

public abstract class ChatPanelBase
{
    // 上下文
    private ChatContext context;

    // 容器组件
    private FrameLayout container;

    public ChatPanelBase(ChatContext c)
    {
        context = c;
        container = context.getHost().getBottomContainer();

        // 配置布局
        setupLayout(container);
    }

    /**
     * 获取ChatKit组件
     */
    public CJ_ChatKit getChatKit()
    {
        return context.getHost().getChatKit();
    }

    public ChatContext getContext()
    {
        return context;
    }

    public ViewGroup getContainer()
    {
        return container;
    }

    // 必须实现的方法
    public abstract void setupLayout(FrameLayout container);
    public abstract void onItemChanged(int position);
    public abstract void onItemInserted(int position);

    public abstract void scrollToLatest();

    public abstract void scrollToPosition(int position);
}
