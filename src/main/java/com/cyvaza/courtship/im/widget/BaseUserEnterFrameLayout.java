/*
 * Defines the contract for a chat-area view that shows one user's entry effect. Subclasses build
 * their views, fill them from a CSSummonGroupEnterEffectEvent, run an animation and report its end
 * through EnterAnimationStatusListener. The base stores the context and a LayoutInflater, and it
 * exposes an animator field that subclasses set when they animate.
 */
package com.cyvaza.courtship.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.framework.animator.MageAnimator;

import com.cyvaza.courtship.lib.framework.im.event.CSSummonGroupEnterEffectEvent;

/**
 * 抽象父类
 */
public abstract class BaseUserEnterFrameLayout extends FrameLayout {

    /** 上下文对象 */
    protected Context context;
    /** 布局加载器 */
    protected LayoutInflater inflater;
    /** 动画器 */
    protected MageAnimator.MageString animator;
    /** 动画状态监听器 */
    protected EnterAnimationStatusListener enterAnimationStatusListener;

    public void setEnterAnimationStatusListener(EnterAnimationStatusListener enterAnimationStatusListener) {
        this.enterAnimationStatusListener = enterAnimationStatusListener;
    }

    public BaseUserEnterFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here, so both construction paths reach initView.
     */
    public BaseUserEnterFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // initView runs inside this constructor, before a subclass's own field initializers. A
        // subclass field given an initializer would overwrite what initView assigned, so subclass
        // view fields must be left without one. context and inflater are already set at this
        // point.
        initView();
    }

    /**
     * 初始化
     */
    protected abstract void initView();

    /**
     * 隐藏内容布局
     */
    public abstract void hideContent();

    /**
     * 显示内容布局
     */
    public abstract void showContent();

    /**
     * 设置入场信息
     *
     * @param csSummonGroupEnterEffectEvent
     */
    public abstract void setEnterUserInfo(CSSummonGroupEnterEffectEvent csSummonGroupEnterEffectEvent);

    /**
     * 开始动画
     *
     * @param baseUserEnterFrameLayout
     */
    public abstract void startAnimation(BaseUserEnterFrameLayout baseUserEnterFrameLayout);

    /**
     * 结束动画
     */
    public abstract void stopAnimation();

    /**
     * 入场动画状态监听器
     */
    public interface EnterAnimationStatusListener {
        /**
         * Receives the view whose animation finished, so one listener can serve several entry
         * views.
         */
        void onEnterAnimationEnd(BaseUserEnterFrameLayout frameLayout);
    }
}
