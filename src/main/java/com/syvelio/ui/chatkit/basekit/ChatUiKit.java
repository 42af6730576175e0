package com.syvelio.ui.chatkit.basekit;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;

import app.audio.model.AudioFile;
import app.base.AbstractBuilder;
import app.chat.panel.callback.ChatMessageSender;

import java.util.List;

/**
 * 标准UI套件，负责定义所有UI必须实现的接口
 */
public abstract class ChatUiKit<T> extends MageActivity implements ChatMessageSender {

    /**
     * 定义分页器
     */
    private AbstractBuilder pageHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // createPageHelper runs after super.onCreate, so it runs again each time the activity is
        // recreated.
        super.onCreate(savedInstanceState);

        pageHelper = createPageHelper();
    }

    /**
     * 初始化控件和变量
     */
    public abstract void setupViews();

    /**
     * 创建分页服务
     */
    public abstract AbstractBuilder createPageHelper();

    /**
     * 载入进度条
     */
    public abstract void showLoading();

    /**
     * 更新进度条
     */
    public abstract void onRefresh();

    /**
     * 隐藏进度条
     */
    public abstract void hideLoading();

    /**
     * 在第一个消息上层添加新消息
     * @param t 数据体
     */
    public abstract void onFirstItem(T t);

    /**
     * 在第二个消息上层添加新消息
     * @param t 数据体
     */
    public abstract void onSecondItem(T t);

    /**
     * 在最后追加消息
     */
    public abstract void onItemAdded(T t);

    /**
     * 删除消息
     */
    public abstract void onItemRemoved(T t);

    /**
     * 通知索引改变
     */
    public abstract void onIndexChanged(int index);

    /**
     * 滚动到指定条目
     *
     * @param position 下标
     */
    public abstract void scrollToPosition(int position);

    /**
     * 展示多天消息
     *
     * @param items   消息集合
     * @param hasMore 还有更多
     */
    public abstract void showItems(List<Object> items, boolean hasMore);

    /**
     * 设置聊天输入框是否可用
     *
     * @param editable 使用可用标志
     */
    public abstract void setEditable(boolean editable);

    /**
     * Empties the chat input box.
     */
    public abstract void clearInput();

    /**
     * 展示消息
     *
     * @param content 消息内容，可能是String，也可能是Intent
     */
    public abstract void showMessage(Object content);

    /**
     * 判断某一项是否可用
     */
    public abstract boolean isItemEnabled(Object item);

    /**
     * 处理Activity返回结果
     */
    public abstract void handleResult(Object result);

    /**
     * 创建RecyclerAdapter
     */
    public abstract RecyclerView.Adapter createRecyclerAdapter();
    /**
     * The kit is its own host activity for ChatMessageSender callers.
     */
    @Override
    public AppCompatActivity getActivity2() {
        return this;
    }

    /**
     * A recorded audio file to send, with the time it is sent: handed to the host's
     * ChatMessageSender hook that takes the AudioFile.
     */
    public void sendAudio(AudioFile audioFile, long time) {
        onImageShow(audioFile, time);
    }

    /** sendAudio under the name the style001 input bar uses. */
    public void sendVoiceMessage(AudioFile audioFile, long time) {
        sendAudio(audioFile, time);
    }

    /** Typed text to send, with the time it is sent: the kit's subclass sends it. */
    public abstract void sendTextMessage(String text, long time);

}
