/*
 * Holds every setting of the horizontal two-button dialog as plain fields, with chained setters
 * and getters for the dialog to read. Each setter only stores its value and returns this, so
 * settings can come in any order and the last call for a field wins. By default both buttons are
 * visible: the first has a cancel label and a gray background, and the second has a confirm label,
 * the main button background and white text. The close button is hidden, and cancelable,
 * canceledOnTouchOutside and dismissOnDestroy all start true.
 */
package com.cyvaza.courtship.match.utils.dialog.config;

import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.utils.dialog.CSMDialogHorizontal2BtnDialog;

/**
 * 横排两个按钮的对话框（CSMDialogHorizontal2BtnDialog）的内容：标题、描述、两个按钮的文字和样式、是否显示关闭按钮，
 * 以及按钮的点击监听（按钮不会自己关闭对话框，由监听决定）。
 */
public class CSMDialogHorizontal2BtnBuilder {

    /** 两个按钮的点击；tag 为 setClickTag 设的值 */
    public interface ClickListener {

        /**
         * Both methods receive the dialog and the value set with setClickTag, so one listener can
         * tell which item the dialog was opened for.
         */
        void onFirstButtonClick(CSMDialogHorizontal2BtnDialog dialog, Object tag);

        void onSecondButtonClick(CSMDialogHorizontal2BtnDialog dialog, Object tag);
    }

    /**
     * title and desc have no default and stay null until set.
     */
    private String title;
    private String desc;
    /**
     * The first button defaults to a cancel label and the second to a confirm label. Setting null
     * replaces the default with null.
     */
    private String firstButtonText = "取消";
    private String secondButtonText = "确定";
    /**
     * These are drawable resource ids, not drawables. The setters store any int without checking
     * it.
     */
    private int firstButtonBackground = R.drawable.a2_dialog_button_gray;
    private int secondButtonBackground = R.drawable.a2_button_background;
    /**
     * This is a color resource id, not a resolved color value. Only the second button has a text
     * color setting here.
     */
    private int secondButtonTextColor = R.color.a2_white;
    private boolean firstButtonVisible = true;
    private boolean secondButtonVisible = true;
    /**
     * The close button is hidden unless setCloseVisible(true) is called.
     */
    private boolean closeVisible = false;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean dismissOnDestroy = true;
    /**
     * Null until set. The builder subclass also sets it to null when it is given a null listener.
     */
    private ClickListener clickListener;
    /**
     * Passed back as the tag argument of both ClickListener methods.
     */
    private Object clickTag;

    public String getTitle() {
        return title;
    }

    public CSMDialogHorizontal2BtnBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public CSMDialogHorizontal2BtnBuilder setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getFirstButtonText() {
        return firstButtonText;
    }

    public CSMDialogHorizontal2BtnBuilder setFirstButtonText(String text) {
        this.firstButtonText = text;
        return this;
    }

    public String getSecondButtonText() {
        return secondButtonText;
    }

    public CSMDialogHorizontal2BtnBuilder setSecondButtonText(String text) {
        this.secondButtonText = text;
        return this;
    }

    public int getFirstButtonBackground() {
        return firstButtonBackground;
    }

    /**
     * resId is stored as given; 0 or an id from the wrong resource type is not rejected here.
     */
    public CSMDialogHorizontal2BtnBuilder setFirstButtonBackground(int resId) {
        this.firstButtonBackground = resId;
        return this;
    }

    public int getSecondButtonBackground() {
        return secondButtonBackground;
    }

    public CSMDialogHorizontal2BtnBuilder setSecondButtonBackground(int resId) {
        this.secondButtonBackground = resId;
        return this;
    }

    public int getSecondButtonTextColor() {
        return secondButtonTextColor;
    }

    /**
     * Expects a color resource id such as R.color.a2_white, not an ARGB value.
     */
    public CSMDialogHorizontal2BtnBuilder setSecondButtonTextColor(int colorRes) {
        this.secondButtonTextColor = colorRes;
        return this;
    }

    public boolean isFirstButtonVisible() {
        return firstButtonVisible;
    }

    public CSMDialogHorizontal2BtnBuilder setFirstButtonVisible(boolean visible) {
        this.firstButtonVisible = visible;
        return this;
    }

    public boolean isSecondButtonVisible() {
        return secondButtonVisible;
    }

    public CSMDialogHorizontal2BtnBuilder setSecondButtonVisible(boolean visible) {
        this.secondButtonVisible = visible;
        return this;
    }

    public boolean isCloseVisible() {
        return closeVisible;
    }

    public CSMDialogHorizontal2BtnBuilder setCloseVisible(boolean visible) {
        this.closeVisible = visible;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public CSMDialogHorizontal2BtnBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public CSMDialogHorizontal2BtnBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public boolean isDismissOnDestroy() {
        return dismissOnDestroy;
    }

    public CSMDialogHorizontal2BtnBuilder setDismissOnDestroy(boolean dismissOnDestroy) {
        this.dismissOnDestroy = dismissOnDestroy;
        return this;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public CSMDialogHorizontal2BtnBuilder setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public Object getClickTag() {
        return clickTag;
    }

    public CSMDialogHorizontal2BtnBuilder setClickTag(Object clickTag) {
        this.clickTag = clickTag;
        return this;
    }
}
