/*
 * Holds the settings of the vertical two-button dialog: title, button texts and visibility, an
 * optional check box with its change listener, optional extra text, and a close button with its
 * own listener. It also holds the button click listener with its tag. Setters only store the value
 * and return this, so calls chain in any order. Unlike the horizontal config, the first button
 * here defaults to a confirm label and the second to a cancel label, and there are no background,
 * text color or cancel settings.
 */
package com.cyvaza.courtship.match.utils.dialog.config;

import android.view.View;
import android.widget.CompoundButton;

import com.cyvaza.courtship.match.utils.dialog.CSMDialogVertical2BtnDialog;

/**
 * 竖排两个按钮的对话框（CSMDialogVertical2BtnDialog）的内容：标题、两个按钮的文字、勾选框（及其监听）、附加文字、
 * 是否显示关闭按钮，以及按钮和关闭按钮的点击监听（按钮不会自己关闭对话框，由监听决定）。
 */
public class VerticalDialogConfig {

    /** 两个按钮的点击；tag 为 setClickTag 设的值 */
    public interface ClickListener {

        /**
         * tag is the value set with setClickTag.
         */
        void onFirstButtonClick(CSMDialogVertical2BtnDialog dialog, Object tag);

        void onSecondButtonClick(CSMDialogVertical2BtnDialog dialog, Object tag);
    }

    private String title;
    /**
     * The first button is confirm and the second is cancel, the reverse of the horizontal config.
     * Code moving between the two dialogs has to swap its button handling.
     */
    private String firstButtonText = "确定";
    private String secondButtonText = "取消";
    private boolean firstButtonVisible = true;
    private boolean secondButtonVisible = true;
    private boolean closeVisible = false;
    /**
     * The check box is hidden by default. Its change listener is stored whether or not the box is
     * visible.
     */
    private boolean checkBoxVisible = false;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Visibility and text are set separately, so calling setExtraText alone does not turn
     * extraVisible on.
     */
    private boolean extraVisible = false;
    private String extraText;
    private ClickListener clickListener;
    private Object clickTag;
    /**
     * The close button listener is a plain View.OnClickListener kept apart from ClickListener. It
     * receives the clicked view, not the dialog or the tag.
     */
    private View.OnClickListener closeListener;

    public String getTitle() {
        return title;
    }

    public VerticalDialogConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getFirstButtonText() {
        return firstButtonText;
    }

    public VerticalDialogConfig setFirstButtonText(String text) {
        this.firstButtonText = text;
        return this;
    }

    public String getSecondButtonText() {
        return secondButtonText;
    }

    public VerticalDialogConfig setSecondButtonText(String text) {
        this.secondButtonText = text;
        return this;
    }

    public boolean isFirstButtonVisible() {
        return firstButtonVisible;
    }

    public VerticalDialogConfig setFirstButtonVisible(boolean visible) {
        this.firstButtonVisible = visible;
        return this;
    }

    public boolean isSecondButtonVisible() {
        return secondButtonVisible;
    }

    public VerticalDialogConfig setSecondButtonVisible(boolean visible) {
        this.secondButtonVisible = visible;
        return this;
    }

    public boolean isCloseVisible() {
        return closeVisible;
    }

    public VerticalDialogConfig setCloseVisible(boolean visible) {
        this.closeVisible = visible;
        return this;
    }

    public boolean isCheckBoxVisible() {
        return checkBoxVisible;
    }

    public VerticalDialogConfig setCheckBoxVisible(boolean visible) {
        this.checkBoxVisible = visible;
        return this;
    }

    public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        return checkedChangeListener;
    }

    /**
     * Passing null clears any listener set before.
     */
    public VerticalDialogConfig setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
        return this;
    }

    public boolean isExtraVisible() {
        return extraVisible;
    }

    public VerticalDialogConfig setExtraVisible(boolean visible) {
        this.extraVisible = visible;
        return this;
    }

    public String getExtraText() {
        return extraText;
    }

    public VerticalDialogConfig setExtraText(String extraText) {
        this.extraText = extraText;
        return this;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public VerticalDialogConfig setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public Object getClickTag() {
        return clickTag;
    }

    public VerticalDialogConfig setClickTag(Object clickTag) {
        this.clickTag = clickTag;
        return this;
    }

    public View.OnClickListener getCloseListener() {
        return closeListener;
    }

    public VerticalDialogConfig setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }
}
