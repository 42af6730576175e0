/*
 * Base for expression panels shown in the chat view's top container. The constructor takes that
 * container from the host and immediately calls setupView on it, so subclasses build their views
 * there. clear, bindClassify and show are left to subclasses.
 */
package app.chat.expression.base;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.chat.ui.kit.context.ChatContext;

/**
 * 表情面板基类
 */

public abstract class ExpressionPanel {

    // 宿主
    private ChatContext host;
    // 面板容器
    private FrameLayout container;

    /**
     * setupView runs before any subclass constructor body or field initializer. A subclass field
     * assigned there must therefore have no initializer of its own, or it would be reset
     * afterwards.
     */
    public ExpressionPanel(ChatContext host){
        this.host = host;
        this.container = host.getChatView().getTopContainer();
        setupView(container);
    }

    public CJ_ChatKit getChatKit() {
        return host.getChatView().getChatKit();
    }

    public ChatContext getHost() {
        return host;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 清除面板
     */
    public abstract void clear();

    /**
     * 初始化View
     */
    public abstract void setupView(FrameLayout parent);

    /**
     * 指定表情分类
     * @param classify 表情分类
     */
    public abstract void bindClassify(ExpressionClassify classify);

    /**
     * 作为表情面板在聊天面板中显示
     */
    public abstract void show();

}
