package com.cyvaza.beauty.ui.entity;

import com.cyvaza.beauty.core.model.BeautyFilter;
import com.cyvaza.beauty.ui.R;

import java.util.ArrayList;

/**
 * The filters the beauty panel offers, in the order of its list (the index is what the
 * "BeautyFilterType" preference keeps). Index 0 is the picture as it is.
 */
public class FilterEnum {

    public static ArrayList<BeautyFilter> getFilters() {
        ArrayList<BeautyFilter> filters = new ArrayList<>();
        filters.add(new BeautyFilter("origin", R.drawable.beauty_filter_origin, "原图"));
        filters.add(new BeautyFilter("ziran1", R.drawable.beauty_filter_ziran, "自然"));
        filters.add(new BeautyFilter("fennen1", R.drawable.beauty_filter_fennen, "粉嫩"));
        filters.add(new BeautyFilter("bailiang1", R.drawable.beauty_filter_bailiang, "白亮"));
        filters.add(new BeautyFilter("xiaoqingxin1", R.drawable.beauty_filter_xiaoqingxin, "小清新"));
        filters.add(new BeautyFilter("lengsediao1", R.drawable.beauty_filter_lengsediao, "冷色调"));
        filters.add(new BeautyFilter("nuansediao1", R.drawable.beauty_filter_nuansediao, "暖色调"));
        return filters;
    }

    public static ArrayList<BeautyFilter> getFilterList() {
        return getFilters();
    }
}
