package com.cyvaza.beauty.core.model;

/**
 * A FaceUnity colour filter: the filter name the beauty bundle knows, its icon and its label.
 */
public class BeautyFilter {

    private final String filterName;
    private final int iconRes;
    private final String description;

    public BeautyFilter(String filterName, int iconRes, String description) {
        this.filterName = filterName;
        this.iconRes = iconRes;
        this.description = description;
    }

    /** The label shown under the icon. */
    public String getName() {
        return description;
    }

    /** The name FaceUnity's beauty bundle takes ("filter_name"). */
    public String getFilterName() {
        return filterName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDescription() {
        return description;
    }
}
