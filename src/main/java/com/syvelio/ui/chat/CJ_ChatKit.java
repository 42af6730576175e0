/*
 * Base Activity for a chat screen: onCreate sets the subclass's layout, then creates the
 * ChatContext presenter and calls its init. Outside callers push panel data through updateData,
 * which goes straight to that presenter. Expression classifies are selected or removed through the
 * ExpressionManager instance rather than held here. updateData and getPresenter rely on onCreate
 * having run, since the presenter is null before it.
 */
package com.syvelio.ui.chat;

import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.framework.activity.MageActivity;

import app.chat.expression.ExpressionManager;
import app.chat.view.ChatActivityView;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.chat.ui.kit.context.ChatContext;

public abstract class CJ_ChatKit
        extends MageActivity
        implements ChatActivityView
{

    /**
     * 聊天框架的控制器
     */
    private ChatContext presenter;

    /**
     * 提供给外部调用的插入数据方法
     *
     * @param data 面板数据
     */
    public void updateData(Object data)
    {
        presenter.updateData(data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 设置界面布局
        setContentView(getLayoutId());

        // The layout is set before the presenter is created and initialised.
        presenter = createPresenter();
        presenter.init();

    }

    /**
     * 绑定数据
     *
     * @param data 面板数据
     */
    public abstract void bindData(Object data);

    /**
     * @return 返回聊天框架控制器，也就是Presenter
     */
    public abstract ChatContext createPresenter();

    @Override
    public CJ_ChatKit getChatKit()
    {
        // Hands this Activity itself back to callers that see it only as a ChatActivityView.
        return CJ_ChatKit.this;
    }

    public ChatContext getPresenter()
    {
        return presenter;
    }

    /**
     * @return 获取整个聊天界面的布局文件
     */
    public abstract int getLayoutId();

    /**
     * 添加选中表情的分类
     *
     * @param classify 表情分类
     */
    public void addClassify(ExpressionClassify classify)
    {
        // Selection is recorded in the ExpressionManager instance, not in this Activity.
        ExpressionManager.getInstance().selectClassify(classify);
    }

    /**
     * 移除表情的分类
     *
     * @param classify 表情分类
     */
    public void removeClassify(ExpressionClassify classify)
    {
        ExpressionManager.getInstance().removeClassify(classify);
    }

}
