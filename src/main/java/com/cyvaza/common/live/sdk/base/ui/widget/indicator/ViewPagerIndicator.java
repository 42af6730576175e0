/*
 * Hosts an IPagerNavigator as its only child and forwards pager scroll, scroll-state and selection
 * events to it. setNavigator detaches the old navigator and clears the views; when the new one is
 * a View, it adds it full size and then attaches it. The dispatch methods do nothing until a
 * navigator is set.
 */
package com.cyvaza.common.live.sdk.base.ui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import syvelio.app.effect.indicator.magicindicator.abs.IPagerNavigator;

/**
 * ViewPager对应的指示器，将页面事件转发给navigator
 */
public class ViewPagerIndicator extends FrameLayout {

    private IPagerNavigator navigator;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 页面滚动状态转发
     */
    public void dispatchScrollState(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void dispatchPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    /**
     * 设置navigator，通知旧的navigator分离并添加新的视图
     */
    public void setNavigator(IPagerNavigator navigator) {
        // The same instance returns early, so it is neither detached nor re-added.
        if (this.navigator == navigator) {
            return;
        }
        // 通知前一个navigator已分离
        if (this.navigator != null) {
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = navigator;
        // Views are removed even when the new navigator is not a View; such a navigator still
        // receives forwarded events but never gets an attach call.
        removeAllViews();
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            // Called after addView, so the navigator is already in the view hierarchy.
            this.navigator.onAttachToMagicIndicator();
        }
    }
}
