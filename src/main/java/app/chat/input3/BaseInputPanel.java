/*
 * Base for an input mode that owns the provider's input container. The constructor stores the
 * host, looks up the container and immediately calls setupLayout, so a subclass builds its views
 * during construction.
 */
package app.chat.input3;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvelio.ui.chat.CJ_ChatKit;

import app.chat.ui.kit.context.ChatContext;
import app.chat.ui.kit.expression.model.input.InputAction;

public abstract class BaseInputPanel
{
    /**
     * 获得 CJ_ChatKit 的实例
     */
    public CJ_ChatKit getChatKit()
    {
        return host.getProvider().getChatKit();
    }

    /**
     * 获得宿主
     */
    public ChatContext getHost()
    {
        return host;
    }

    public ViewGroup getContainer()
    {
        return container;
    }

    private ChatContext host;

    private FrameLayout container;

    public BaseInputPanel(ChatContext host)
    {
        this.host = host;
        this.container = host.getProvider().getInputContainer();

        // This runs the subclass override before the subclass constructor body and field
        // initializers. The override may use host and container, but any subclass field it sets is
        // overwritten if that field has an initializer.
        setupLayout(container);
    }

    public abstract void hide();

    /**
     * 在这个方法中设置布局，添加到 Container 中。
     *
     * @param container
     */
    public abstract void setupLayout(FrameLayout container);

    /**
     * 处理表情输入
     *
     * @param action
     */
    public abstract void handleInput(InputAction action);
}
