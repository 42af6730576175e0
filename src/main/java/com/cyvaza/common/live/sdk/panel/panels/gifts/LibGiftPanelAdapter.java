/*
 * ViewPager adapter whose pages are prebuilt views held by PanelItem entries in the pages list. It
 * inflates nothing: it attaches an item's view when instantiating, detaches it when destroying,
 * and identifies a page by view identity.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import app.live.panel.gift.PanelItem;

import java.util.ArrayList;

/**
 * 用 途：礼物面板的Tab列表Adapter
 */
public abstract class LibGiftPanelAdapter extends PagerAdapter {

    // 页面列表
    public ArrayList<PanelItem> pages = new ArrayList<>();

    public ArrayList<PanelItem> getPages() {
        return pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position).getView());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position).getView();
        if (view == null) {
            return null;
        }
        // A page view may still sit in another parent, and addView throws an IllegalStateException
        // in that case. The old parent is emptied first, which removes every child it holds, not
        // only this view.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
