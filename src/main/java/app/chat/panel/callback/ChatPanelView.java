/*
 * Contract the chat input panel calls back into. It exposes the style settings, the expression
 * panel and the voice recording mode flag. It accepts outgoing messages and finished input
 * actions. It also lets the panel set the voice duration text and the right-side switch icon.
 */
package app.chat.panel.callback;

import android.widget.ImageView;

import com.syvelio.ui.chatkit.panel.ChatExpressionPanel;

import app.chat.config.StyleBuilder;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.expression.message.BaseMessage;

public interface ChatPanelView extends ActivityProvider {

    /**
     * 获取配置类
     */
    public StyleBuilder getPanelSettings();

    /**
     * 获取表情窗口
     */
    public ChatExpressionPanel getExpressionPanel();

    /**
     * 发送文字消息
     */
    public void sendMessage(BaseMessage message);

    /**
     * 获取语音录制上滑标志
     */
    public int getMode();

    /**
     * 绑定语音显示
     */
    public void setVoiceDuration(String text, long durationInMs);

    /**
     * 设置右侧的图标
     */
    public void setSwitchIcon(ImageView targetView);

    /**
     * 用户输入完之后，调用此方法将输入事件交给输入面板管理器
     */
    public void addCustomMessage(InputAction action);

}
