package com.cyvaza.live.beautyui.entity;

import com.cyvaza.beauty.core.model.BeautyFilter;

import beauty.live.common.faceunity.entity.FilterItem;

import java.util.ArrayList;

/**
 * The filters of the beauty panel, in list order (the index is what the settings keep): the
 * filters of com.cyvaza.beauty.ui.entity.FilterEnum as FilterItems.
 */
public class FilterEnum {

    public static ArrayList<FilterItem> getFilters() {
        ArrayList<FilterItem> filters = new ArrayList<>();
        for (BeautyFilter filter : com.cyvaza.beauty.ui.entity.FilterEnum.getFilters()) {
            filters.add(new FilterItem(filter.getFilterName(), filter.getIconRes(), filter.getName()));
        }
        return filters;
    }
}
