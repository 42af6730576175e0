package com.cyvaza.courtship.im.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.app.base.activities.ABActivity;

/**
 * @description: Single-page pager adapter that shows the view of one GiftPanelView.
 */
public class CSIMBaseGiftPanelAdapter extends PagerAdapter {

    private GiftPanelView panelView;

    public CSIMBaseGiftPanelAdapter(ABActivity activity) {
        panelView = new GiftPanelView(activity);
    }

    @Override
    public int getCount() {
        // Always exactly one page, which holds the panel's single content view.
        return 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This removes the panel's content view rather than the passed object. Both are the same
        // view instance, returned from instantiateItem.
        container.removeView(panelView.getContentView());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = panelView.getContentView();
        if (view == null) {
            return null;
        }
        // A cached view may still be attached to a previous pager host; detach first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // This clears every child of the old parent, not only this view, so the view can then
            // be added to the new container.
            parent.removeAllViews();
        }
        container.addView(view);
        return view;
    }

    /**
     * Exposes the underlying panel view holder.
     */
    public GiftPanelView getPanelView() {
        return panelView;
    }
}
