/*
 * Defines the contract for an entrance banner view. The base constructor stores the context and a
 * LayoutInflater, then calls the subclass's initViews; subclasses implement showing, hiding,
 * filling and animating the banner. Two listeners set from outside receive results: one when the
 * entrance animation ends, one for chat messages the banner wants posted. The animator field holds
 * the current animation for cancelAnimation.
 */
package com.cyvaza.live.sdk.base.ui.widget.userenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.framework.animator.MageAnimator;

import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.events.enter.UserEnterChatMessage;

/**
 * 房间人员入场提示布局
 */
public abstract class LiveUserEnterFramLayout extends FrameLayout {
    
    protected Context context;
    protected LayoutInflater inflater;
    protected EnterAnimationStatusListener animationStatusListener;
    protected MageAnimator.MageString animator;
    protected SendMsgToChatListener sendMsgListener;

    public LiveUserEnterFramLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveUserEnterFramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Runs during construction, before subclass constructors and field initializers. Only
        // context and inflater are ready at that point, and both listeners are still null.
        initViews();
    }

    public void setEnterAnimationStatusListener(EnterAnimationStatusListener l) {
        this.animationStatusListener = l;
    }

    public void setSendMsgToChatListListener(SendMsgToChatListener l) {
        this.sendMsgListener = l;
    }

    protected abstract void initViews();

    /**
     * 发送信息到聊天列表，一般用于提示信息
     */
    public interface SendMsgToChatListener {
        void send(ChatMessageEvent event);

        /** send, under the name the HN layout calls. */
        default void sendMessage(ChatMessageEvent event) { send(event); }
    }

    /**
     * 入场动画结束后所做的操作
     */
    public interface EnterAnimationStatusListener {
        void onAnimationEnd(LiveUserEnterFramLayout view);
    }

    /**
     * 播放入场动画
     */
    public abstract void playAnimation(LiveUserEnterFramLayout userEnterTextView);

    /**
     * 隐藏
     */
    public abstract void hide();

    /**
     * 显示
     */
    public abstract void show();

    /**
     * 取消动画播放
     */
    public abstract void cancelAnimation();

    /**
     * 设置显示内容
     */
    public abstract void setEnterUserInfo(UserEnterChatMessage enterInfo);
}
