/*
 * Carries the settings for showing one album's media elements: the album, selection type, camera
 * and checkbox flags, image and video switches, the selected count, and preview titles. Setters
 * return this for chaining, except setSelectedCount, which returns void. enablePreview(title,
 * subtitle) combines three setters in one call. Defaults show the camera and checkboxes, keep
 * preview off, and allow both images and videos. Title and subtitle stay null until they are set.
 */
package com.cyvaza.live.flowers.photoalbum.options;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;

public class FS_MediaElementOptions {

    /**
     * 相册选择的类型
     */
    public @interface SelectionType {
    }

    /**
     * These three constants repeat the values of the matching constants in FS_MediaAlbumOptions:
     * 1, 2 and 3.
     */
    public static final int SELECTION_SINGLE = 0X01;
    public static final int SELECTION_MULTIPLE = 0X02;
    public static final int SELECTION_MIXED = 0X03;

    private int selectionType = SELECTION_MIXED;    // 当前选择类型
    private boolean showCamera = true;                // 是否显示照相机，默认显示
    private boolean showCheckBox = true;
    /**
     * Starts at zero and changes only through setSelectedCount.
     */
    private int selectedCount = 0;
    private boolean enablePreview = false;            // 是否可以预览，默认不可预览

    private String titleText;                        // 标题文本
    private String subtitleText;                        // 副标题文本

    /**
     * Stored as passed to the constructor or setAlbum, with no null check.
     */
    private FS_MediaAlbum album;

    public FS_MediaElementOptions(FS_MediaAlbum album, int selectionType) {
        this.selectionType = selectionType;
        this.album = album;
    }

    public FS_MediaAlbum getAlbum() {
        return album;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * 获取当前图片选择方式
     */
    public int getSelectionType() {
        return selectionType;
    }

    /**
     * 获取当前选择的数量
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * 获取是否显示相机按钮
     */
    // 是否可选图片、视频（默认都可选）
    private boolean imageEnabled = true;
    /**
     * Defaults to true, like imageEnabled, so both media kinds can be chosen unless switched off.
     */
    private boolean videoEnabled = true;

    public boolean isImageEnabled() {
        return imageEnabled;
    }

    public FS_MediaElementOptions setImageEnabled(boolean imageEnabled) {
        this.imageEnabled = imageEnabled;
        return this;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public FS_MediaElementOptions setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        return this;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * 获取是否能够预览照片
     */
    public boolean isEnablePreview() {
        return enablePreview;
    }

    /**
     * 获取一个boolean，决定这个图片的方块上是否显示CheckBox
     */
    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * 开启预览，并设置标题和副标题文本
     */
    public FS_MediaElementOptions enablePreview(String titleText, String subtitleText) {
        // Each of the three calls writes its own field, so their order does not change the result.
        setEnablePreview(true);
        setTitleText(titleText);
        setSubtitleText(subtitleText);
        return this;
    }

    /**
     * 设置当前相册
     */
    public FS_MediaElementOptions setAlbum(FS_MediaAlbum album) {
        this.album = album;
        return this;
    }

    /**
     * 设置是否显示相机按钮
     */
    public FS_MediaElementOptions setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * 设置是否能够预览元素
     */
    public FS_MediaElementOptions setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
        return this;
    }

    /**
     * 设置单个媒体元素是否显示多选框
     */
    public FS_MediaElementOptions setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        return this;
    }

    /**
     * 设置媒体元素预览副标题文本
     */
    public FS_MediaElementOptions setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
        return this;
    }

    /**
     * 设置媒体元素预览标题文本
     */
    public FS_MediaElementOptions setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * 设置媒体元素选择类型
     */
    public FS_MediaElementOptions setSelectionType(@SelectionType int selectionType) {
        this.selectionType = selectionType;
        return this;
    }

    /**
     * 设置当前选中数量
     */
    public void setSelectedCount(int selectedCount) {
        // Returns void, unlike the other setters, so it cannot sit inside a chain.
        this.selectedCount = selectedCount;
    }

}
