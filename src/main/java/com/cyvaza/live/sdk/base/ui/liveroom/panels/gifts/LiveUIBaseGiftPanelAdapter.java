/*
 * Pages a ViewPager through a list of prebuilt GiftPanelItem views held in pages, which subclasses
 * fill. Each page object is the item's own view, so isViewFromObject compares by identity.
 * instantiateItem attaches that view to the pager, and destroyItem detaches it again. The page
 * count and titles come straight from the list.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 礼物面板主类的ViewPager的适配器
 */
public abstract class LiveUIBaseGiftPanelAdapter extends PagerAdapter {

    /**
     * 组装好的页面数据
     */
    protected ArrayList<GiftPanelItem> pages = new ArrayList<>();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // 找到对应的页面
        View view = pages.get(position).getView();
        if (view == null) {
            return null;
        }

        // 将页面加载进ViewPager
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can have only one parent, and addView throws if it still has one, so an already
        // attached page is freed first; this clears every child of that old parent.
        if (parent != null) {
            parent.removeAllViews();
        }

        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is found again by position rather than taken from object, so pages must keep
        // their order while the pager shows them.
        container.removeView(pages.get(position).getView());
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    public ArrayList<GiftPanelItem> getPages() {
        return pages;
    }
}
