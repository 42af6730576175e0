package app.chat.panel.callback;

import app.chat.config.MenuBuilder;
import app.ui.style.ViewStyle;

/**
 * <p/>
 * 聊天菜单栏面板接口，实现回调事件。
 */
public interface ChatMenuView extends ActivityProvider {

    /**
     * 重置按钮到初始状态，即用户正在输入文字状态，右侧按钮显示为发送标记
     */
    void resetPanel();

    /**
     * 当用户上滑语音消息时，需要显示的面板
     */
    void showVoiceView(ViewStyle customStyle);

    /**
     * 当用户下滑语音消息时，需要显示的面板
     */
    void hideVoiceView(ViewStyle customStyle);

    /**
     * 获取菜单配置器
     */
    MenuBuilder getItemProvider();


}
