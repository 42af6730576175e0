/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page's view is also its key
 * object: instantiateItem adds the view to the container and returns it, isViewFromObject matches
 * by identity, and destroyItem removes the view again.
 */
package com.syvelio.ui.chatkit.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的通用适配器
 */
public class ChatSimplePageAdapter extends PagerAdapter {

    private ArrayList<View> pages;

    public ChatSimplePageAdapter(ArrayList<View> ps) {
        pages = ps;
    }

    @Override
    public int getCount() {
        if (pages == null) {
            return 0;
        }

        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal is skipped when the position is past the list size, e.g. position 3 with only 3
        // views held.
        if (position < pages.size()) {
            container.removeView(pages.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(pages.get(position));

        return pages.get(position);
    }
}
