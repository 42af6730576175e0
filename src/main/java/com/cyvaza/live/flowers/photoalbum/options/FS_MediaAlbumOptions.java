/*
 * Holds the selection and display settings for the album list. The constructor fixes the selection
 * type, and every setter returns this so calls can be chained after it. Until a setter overrides
 * them, the all album is shown under the name "All" and all three colors are gray.
 * FS_AlbumCursorLoader reads isShowAllAlbum and getAllAlbumName when it builds the synthetic first
 * row, and ALL_ALBUM_ID gives that row its id.
 */
package com.cyvaza.live.flowers.photoalbum.options;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class FS_MediaAlbumOptions {

    /**
     * Declares no members or retention, so it marks int parameters without limiting which values
     * are passed.
     */
    public @interface SelectionType {
    }

    /**
     * 相册选择的类型
     */
    public static final int SELECTION_SINGLE = 0X01;
    public static final int SELECTION_MULTIPLE = 0X02;
    /**
     * 0x03 equals 0x01 | 0x02, the bitwise union of the single and multiple values.
     */
    public static final int SELECTION_MIXED = 0X03;

    /**
     * Written into both id columns of the synthetic all-album row that FS_AlbumCursorLoader
     * creates.
     */
    public static final String ALL_ALBUM_ID = "-1";

    private boolean showAllAlbum = true;            // 是否显示"所有"相册，默认显示
    private String allAlbumName = "All";                // "所有"相册显示名字
    private int selectionType = SELECTION_MIXED;    // 当前选择类型
    /**
     * Used as a String.format pattern; a count of 3 gives the count inserted as "3", and width 1
     * adds no padding to longer numbers.
     */
    private String selectedCountFormat = "已选%1d张";  // 已选相册数量的文本格式化显示，已选几张
    /**
     * With a count of 12, formatting gives "(12)".
     */
    private String countFormat = "(%1d)";         // 相册数量的文本格式化显示
    private int selectedColor = Color.GRAY;  // 已选数量的颜色，默认灰色
    private int countColor = Color.GRAY;  // 数量的显示颜色，默认灰色
    private int allAlbumColor = Color.GRAY;    // “所有”相册的颜色，默认灰色

    /**
     * Only the selection type is taken here; every other field keeps its default until a setter
     * changes it.
     */
    public FS_MediaAlbumOptions(@SelectionType int selectionType) {
        this.selectionType = selectionType;
    }

    public String getAllAlbumName() {
        return allAlbumName;
    }

    public int getCountColor() {
        return countColor;
    }

    public String getCountFormat() {
        return countFormat;
    }

    public int getAllAlbumColor() {
        return allAlbumColor;
    }

    public String getSelectedCountFormat() {
        return selectedCountFormat;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getSelectionType() {
        return selectionType;
    }

    public boolean isShowAllAlbum() {
        return showAllAlbum;
    }

    /**
     * 设置“所有”相册的显示名字
     */
    public FS_MediaAlbumOptions setAllAlbumName(@NonNull String allAlbumName) {
        // Becomes the name column of the all-album row built in FS_AlbumCursorLoader.
        this.allAlbumName = allAlbumName;
        return this;
    }

    /**
     * 设置相册数量的显示颜色
     */
    public FS_MediaAlbumOptions setCountColor(@ColorInt int countColor) {
        this.countColor = countColor;
        return this;
    }

    /**
     * 设置相册数量的文本格式化显示
     */
    public FS_MediaAlbumOptions setCountFormat(@NonNull String countFormat) {
        this.countFormat = countFormat;
        return this;
    }

    /**
     * 设置“所有”相册的颜色
     */
    public FS_MediaAlbumOptions setAllAlbumColor(@ColorInt int allAlbumColor) {
        this.allAlbumColor = allAlbumColor;
        return this;
    }

    /**
     * 设置已选相册数量的文本格式化显示
     */
    public FS_MediaAlbumOptions setSelectedCountFormat(@NonNull String selectedCountFormat) {
        this.selectedCountFormat = selectedCountFormat;
        return this;
    }

    /**
     * 设置已选相册数量文本的颜色
     */
    public FS_MediaAlbumOptions setSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    /**
     * 设置当前选择类型
     */
    public FS_MediaAlbumOptions setSelectionType(@SelectionType int selectionType) {
        this.selectionType = selectionType;
        return this;
    }

    /**
     * 设置是否显示第一个"所有"相册
     */
    public FS_MediaAlbumOptions setShowAllAlbum(boolean showAllAlbum) {
        // When false, FS_AlbumCursorLoader returns the query cursor without the merged all row.
        this.showAllAlbum = showAllAlbum;
        return this;
    }

}
