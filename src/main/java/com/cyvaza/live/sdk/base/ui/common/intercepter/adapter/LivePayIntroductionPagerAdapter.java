/*
 * Shows recharge-introduction entries as pages in a ViewPager, with one inflated page per
 * PayIntroductionBean holding an icon and a description. The ViewPager calls instantiateItem,
 * which delegates to addIntroView; that builds the page, adds it to the container and returns the
 * page view itself as the page key. destroyItem removes that same view, and isViewFromObject
 * matches by identity.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayIntroductionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值/支付层的充值介绍横滑列表
 */
public class LivePayIntroductionPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty default with the caller's list reference, so a null list
     * makes getCount throw.
     */
    private List<PayIntroductionBean> introductions = new ArrayList<>();

    public LivePayIntroductionPagerAdapter(Context context, List<PayIntroductionBean> products) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.introductions = products;
    }

    /**
     * 获取页面数量
     */
    @Override
    public int getCount() {
        return introductions.size();
    }

    /**
     * 初始化item布局，page视图加载到生成页面内容，使其添加到到页面上
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return addIntroView(container, position);
    }

    @NonNull
    public View addIntroView(@NonNull ViewGroup container, int position) {
        // Inflating with a null parent means the container's layout params are not used at inflate
        // time; container.addView below attaches the page afterwards.
        View contentView = inflater.inflate(R.layout.live_ui_base_interceptor_pay_layer_item_introduction, null);

        CircleImageView ivIcon = contentView.findViewById(R.id.live_ui_base_iv_icon);
        TextView tvDesc = contentView.findViewById(R.id.live_ui_base_tv_desc);

        // Glide loads the image into the icon asynchronously, tied to the adapter's context.
        Glide.with(context)
                .load(introductions.get(position).getImageUrl())
                .into(ivIcon);

        tvDesc.setText(introductions.get(position).getText());

        // Index 0 puts the new page at the front of the container's children; the ViewPager finds
        // pages through isViewFromObject, not through child order.
        container.addView(contentView, 0);
        return contentView;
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
     * Returning POSITION_NONE makes the ViewPager destroy and rebuild every page on each
     * notifyDataSetChanged, so list changes always show up.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: 数据己改变，更新page视图
        // POSITION_UNCHANGED: 数据未改变，不更新page视图
        return POSITION_NONE;
    }

    /**
     * page视图与数据是否一致
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity match holds because addIntroView returns the page view as the key.
        return view == object;
    }
}
