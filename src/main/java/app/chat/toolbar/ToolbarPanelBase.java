/*
 * Base for toolbar panels placed in the host's input container. The constructor stores the
 * context, looks up the container and calls setupContainer. Subclasses supply show, hide and a
 * ready check.
 */
package app.chat.toolbar;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvelio.ui.chat.CJ_ChatKit;

import app.chat.kit.core.context.ChatContext;

public abstract class ToolbarPanelBase
{
    // 上下文
    private ChatContext context;

    // 容器组件
    private FrameLayout container;

    public ToolbarPanelBase(ChatContext c)
    {
        context = c;
        container = context.getHost().getInputContainer();

        // 配置Toolbar
        setupContainer(container);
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
    public abstract void setupContainer(FrameLayout container);
    public abstract void show();
    public abstract void hide();
    public abstract boolean isReady();
}
