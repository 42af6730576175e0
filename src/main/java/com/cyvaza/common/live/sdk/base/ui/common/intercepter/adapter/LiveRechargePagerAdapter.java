/*
 * Splits the pay product list into pages of six and shows each page as a three-column RecyclerView
 * grid, so two rows per page, each page with its own LiveRechargeItemAdapter. instantiateItem
 * builds each page view and returns it as the page key. getItemPosition forces every page to be
 * rebuilt on notifyDataSetChanged, which is how a new list from setProducts reaches the screen.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.view.decoration.PxDecoration;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间拦截器，充值面板可以左右滑动的PagerAdapter
 */
public class LiveRechargePagerAdapter extends PagerAdapter {

    private Activity activity;

    private LiveRechargePanel panel;

    private List<PayProductBean> products = new ArrayList<>();

    private int pageSize = 6;

    private List<PayProductBean> getPageProducts(int page, List<PayProductBean> products) {
        // With 14 products, page 2 gives head 12 and tail min(18, 14) = 14, so two items. The
        // result is a subList view onto products, not a copy.
        int head = page * pageSize;
        int tail = Math.min((page + 1) * pageSize, products.size());
        return products.subList(head, tail);
    }

    public LiveRechargePagerAdapter(Activity activity, LiveRechargePanel panel) {
        this.activity = activity;
        this.panel = panel;
    }

    public void setProducts(List<PayProductBean> products) {
        // Does not notify the pager; call notifyDataSetChanged afterwards so it rebuilds its
        // pages.
        this.products = products;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        // 如果产品数量不能被整除，则最后一页直接在产品数量之后就截止了
        if (products.size() % pageSize > 0) {
            // With 14 products, 14 % 6 = 2, so 14 / 6 + 1 = 3 pages; 12 products give exactly 2
            // pages, and an empty list gives 0.
            return products.size() / pageSize + 1;
        }
        // 如果产品数量可以被整除，总页数就是产品数除以页数
        else {
            return products.size() / pageSize;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // 初始化RecyclerView
        RecyclerView mRecyclerView = new RecyclerView(activity);
        // 设置RecyclerView固定尺寸
        mRecyclerView.setHasFixedSize(true);
        // 设置菜单的布局管理器（GridView风格）
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // 设置RecyclerView的间隙
        int spaceTrend = DensityUtils.dp2px(activity, 10.0F);
        // 10dp is converted to pixels for the current screen density and passed as the second and
        // fourth decoration values.
        mRecyclerView.addItemDecoration(new PxDecoration(0, spaceTrend, 0, spaceTrend));
        // 设置适配器
        mRecyclerView.setAdapter(new LiveRechargeItemAdapter(activity, getPageProducts(position, products), panel));

        // 添加View到container
        container.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return mRecyclerView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the same RecyclerView it added to the container.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys the
        // pages and instantiates them again from the current product list.
        return POSITION_NONE;
    }

}
