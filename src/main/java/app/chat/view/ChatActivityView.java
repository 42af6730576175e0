package app.chat.view;

import android.widget.FrameLayout;

import com.syvelio.ui.adapters.CJ_AdapterForActivity;
import com.syvelio.ui.chat.CJ_ChatKit;

import app.audio.model.AudioFile;
import app.base.AbstractBuilder;
import app.chat.input3.InputStyle;
import app.chat.panel.ChatThemeConfig;
import app.chat.toolbar.PanelItem;
import app.chat.toolbar.PanelRegistry;

/**
 * 基于Activity开发的聊天视图
 */
public interface ChatActivityView
{
    /**
     * 获取本聊天页面的数据源
     */
    public AbstractBuilder getDataSource();

    /**
     * 获取聊天视图的容器
     *
     * @return 返回聊天视图的容器
     */
    public FrameLayout getTopContainer();

    /**
     * 获取结束布局容器
     */
    public FrameLayout getBottomContainer();

    /**
     * 获取列表容器
     */
    public FrameLayout getListContainer();

    /**
     * 获取底部输入框的容器
     *
     * @return 返回输入框的容器
     */
    public FrameLayout getInputContainer();

    /**
     * 刷新消息列表
     */
    public void refresh();

    /**
     * 获得CJ_AdapterForActivity对象
     *
     * @return CJ_AdapterForActivity
     */
    public CJ_AdapterForActivity getAdapter();

    /**
     * 获得聊天页面的Kit
     *
     * @return CJ_ChatKit
     */
    public CJ_ChatKit getChatKit();

    /**
     * 获得聊天页面的表现层Presenter
     */
    public InputStyle getChatPresenter();

    /**
     * 得到功能面板管理器
     *
     * @return 得到功能面板管理器
     */
    public ChatThemeConfig getFunctionPanel();

    /**
     * 获得表情面板管理器
     */
    public PanelRegistry getEmotionPanel();

    /**
     * 发送聊天消息
     */
    public void sendChatMessage(AudioFile AudioFile, long time);

    /**
     * 发送文字
     */
    public void sendTextMessage(String message, long time);


    /**
     * 发送音频消息
     */
    public void sendAudioMessage(String audioPath, long time);

    /** Sends a large (image) expression of the expression board, by its image URL. */
    public void sendImageExpression(String imageUrl, long time);

    /**
     * 设置面板点击事件
     */
    public void setOnEmotionSelected(PanelItem emotionPanelClickItem);


    /** The input style (same as getChatPresenter). */
    default InputStyle getInputStyle()
    {
        return getChatPresenter();
    }

    /** The container of the input bar (same as getInputContainer). */
    default FrameLayout getInputBarContainer()
    {
        return getInputContainer();
    }

    /** The panel registry of the screen's tool panels (same as getEmotionPanel). */
    default PanelRegistry getPanelRegistry()
    {
        return getEmotionPanel();
    }

    /** A tool panel item was picked (same as setOnEmotionSelected). */
    default void selectItem(PanelItem item)
    {
        setOnEmotionSelected(item);
    }

    /** The screen's messages (same as getDataSource). */
    default AbstractBuilder getMessageStore()
    {
        return getDataSource();
    }

    /** The container input bars are inflated into (same as getInputContainer). */
    default FrameLayout getInputParent()
    {
        return getInputContainer();
    }

    /** The container for popups over the chat (same as getTopContainer). */
    default FrameLayout getOverlayContainer()
    {
        return getTopContainer();
    }

    /** The colour of a colour resource id, for the chat screen. */
    default int resolveColor(int colorRes)
    {
        return androidx.core.content.ContextCompat.getColor(getChatKit(), colorRes);
    }
}
