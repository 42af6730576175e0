/*
 * ViewPager adapter that turns a map of page index to privilege list into pages, inflating one
 * layout per page and binding its HNLiveGuardIconLayout. Positions are looked up in the map
 * directly, so it expects keys 0 to size-1, as the guard panel builds them.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.guard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardLevelHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 守护特权的图标布局Viewpager适配器
 */
public class HNLiveGuardIconPagerAdapter extends PagerAdapter {

    private Fragment fragment;

    private LayoutInflater inflater;

    private HashMap<Integer, List<GuardLevelHelper.GuardPrivilege>> pageItems;

    public HNLiveGuardIconPagerAdapter(Fragment fragment, HashMap<Integer, List<GuardLevelHelper.GuardPrivilege>> pageItems) {
        this.fragment = fragment;
        // The inflater comes from the fragment's context, so the fragment must be attached when
        // the adapter is built.
        inflater = LayoutInflater.from(fragment.getContext());
        this.pageItems = pageItems;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @NonNull
    public View createPageView(@NonNull ViewGroup container, int position) {
        // The page is inflated without a parent and then added at index 0 of the container. The
        // returned view is the page key that isViewFromObject compares and destroyItem removes.
        View pageContent = inflater.inflate(R.layout.live_ui_hn_panel_guard_privilege_layout, null);
        List<GuardLevelHelper.GuardPrivilege> pageIconGroup = pageItems.get(position);
        HNLiveGuardIconLayout iconLayout = (HNLiveGuardIconLayout)pageContent.findViewById(R.id.guard_icon_container);
        iconLayout.bindPrivileges(pageIconGroup, fragment);
        container.addView(pageContent, 0);
        return pageContent;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    // 返回 POSITION_NONE，数据变化时重建页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return createPageView(container, position);
    }
}
