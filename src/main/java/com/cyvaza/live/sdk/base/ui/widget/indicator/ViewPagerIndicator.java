/*
 * Hosts a single PagerNavigator inside a FrameLayout and forwards the ViewPager scroll, selection
 * and scroll-state callbacks to it; with no navigator set, they are dropped. setNavigator swaps
 * navigators: it detaches the old one and removes every child view. Only when the new one is a
 * View does it add it at full size and call onAttach.
 */
package com.cyvaza.live.sdk.base.ui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.live.sdk.base.ui.widget.indicator.navigator.PagerNavigator;

public class ViewPagerIndicator extends FrameLayout {

    private PagerNavigator navigator;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 将onPageScrolled()事件进行传递
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * 将onPageSelected()事件进行传递
     *
     * @param position
     */
    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    /**
     * 将OnPageScrollStateChanged()事件进行传递
     *
     * @param state
     */
    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public PagerNavigator getNavigator() {
        return navigator;
    }

    /**
     * 添加一个页面跳转导航指示器
     *
     * @param newPagerNavigator 需要添加的新指示器
     */
    public void setNavigator(PagerNavigator newPagerNavigator) {

        // 如果跟当前添加的一模一样，那就拜拜了您嘞
        if (navigator == newPagerNavigator) {
            // Same instance: nothing is detached or added again.
            return;
        }

        // 如果之前属性值里就已经有了一个的话，那就把它给分离出来
        if (navigator != null) {
            // The old navigator is detached before it is replaced.
            navigator.onDetach();
        }

        // Stored before the type check, so a non-View navigator still gets forwarded events but is
        // never added or attached.
        navigator = newPagerNavigator;

        // 移除之前所有的指示器
        this.removeAllViews();

        // 如果新传入的参数是View
        if (navigator instanceof View) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            // 将新的指示器添加进来
            addView((View) navigator, params);

            // 执行绑定
            navigator.onAttach();
        }



    }

}
