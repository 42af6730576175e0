package com.cyvaza.live.sdk.base.ui.widget.indicator.navigator;

/**
 * The drawing part of a ViewPagerIndicator: it hears the pager's events and is told when it is
 * attached to or detached from the indicator.
 */
public interface PagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttach();

    void onDetach();
}
