/*
 * Splits the full product list into pages of six, each shown as a three-column grid RecyclerView
 * with its own LiveRechargeItemAdapter over that page's slice. setProducts only swaps the list
 * reference. The pages change only after the ViewPager is notified, and getItemPosition then
 * forces every page to be rebuilt from the new list.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.view.decoration.PxDecoration;
import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值/支付层的分页适配器
 */
public class LiveRechargePagerAdapter extends PagerAdapter {
    private Activity activity;
    private LiveRechargePanel panel;
    /**
     * Starts empty, so getCount is 0 until setProducts supplies data; a null list passed to
     * setProducts makes getCount throw.
     */
    private List<PayProductBean> products = new ArrayList<>();
    /**
     * With three grid columns, six items fill two rows per page.
     */
    private int pageSize = 6;

    public LiveRechargePagerAdapter(Activity activity, LiveRechargePanel panel) {
        this.activity = activity;
        this.panel = panel;
    }

    /**
     * 获取页面数量
     */
    @Override
    public int getCount() {
        // Ceiling division: 13 products gives 13/6 = 2 full pages plus 1 for the remainder of 1,
        // so 3 pages; 12 gives exactly 2; 0 gives 0.
        return (products.size() / pageSize) + (products.size() % pageSize > 0 ? 1 : 0);
    }

    /**
     * 初始化item布局，page视图加载到生成页面内容，使其添加到到页面上
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.addItemDecoration(new PxDecoration(0, DisplayUtils.dpToPx(activity, 10.0F), 0, DisplayUtils.dpToPx(activity, 10.0F)));
        // Each page gets a new adapter over its own slice, and all of them share the same panel
        // for click handling.
        LiveRechargeItemAdapter adapter = new LiveRechargeItemAdapter(activity, getPageProducts(position, products),panel);
        recyclerView.setAdapter(adapter);

        // MATCH_PARENT makes the grid fill the whole page.
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    /**
     * 删除page视图及内容
     *
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * page视图与数据是否一致
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page, so new slices are taken from
     * the current list.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE: 数据己改变，更新page视图
        // POSITION_UNCHANGED: 数据未改变，不更新page视图
        return POSITION_NONE;
    }

    /**
     * The slice runs from position*6 to the lesser of (position+1)*6 and the list size; for the
     * third page of 13 products that is 12 to min(18, 13) = 13, a single item. subList returns a
     * view backed by products, not a copy.
     */
    private List<PayProductBean> getPageProducts(int position, List<PayProductBean> products) {
        int endIndex = Math.min((position + 1) * pageSize, products.size());
        return products.subList(position * pageSize, endIndex);
    }

    /**
     * Only the reference is replaced; the caller must notify the ViewPager before the pages
     * reflect the new list.
     */
    public void setProducts(List<PayProductBean> products) {
        this.products = products;
    }
}
