package app.chat.view;

import android.widget.FrameLayout;

import syvelio.framework.activity.MageActivity;

import app.chat.input3.InputStyle;

/**
 * 基于Fragment开发的聊天视图
 */
public interface ChatFragmentView
{
    /**
     * 获取托管聊天页面的Activity
     */
    public MageActivity getHostActivity();

    /**
     * 获取聊天视图的容器
     *
     * @return 返回聊天视图的容器
     */
    public FrameLayout getTopContainer();

    /**
     * 获取列表容器
     */
    public FrameLayout getListContainer();

    /**
     * 刷新消息列表
     */
    public void refresh();

    /**
     * 获得聊天页面的表现层Presenter
     */
    public InputStyle getChatPresenter();

    /**
     * 发送文字
     */
    public void sendTextMessage(String message, long time);

}
