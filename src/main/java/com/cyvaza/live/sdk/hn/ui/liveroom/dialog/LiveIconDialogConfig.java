/*
 * Holds what LiveHorizontal2BtnWithIconDialog shows and whom it tells of taps. It is built by
 * chaining setters, each of which stores one value and returns this same config. Any field left
 * unset keeps its default: the left, right and close buttons are shown, button texts are empty,
 * the two backgrounds come from this library, the right text is white, closeOnDismiss is off, and
 * there is no listener or data.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.dialog;

import com.cyvaza.live.sdk.hn.ui.R;

/**
 * Settings of LiveHorizontal2BtnWithIconDialog: title, description, icon url, the two buttons
 * (text, background, visibility; the right one's text colour), the close button, and the listener
 * told of the button taps with the listener data.
 */
public class LiveIconDialogConfig {

    /** The dialog's buttons were tapped; data is the config's listener data. */
    public interface IconDialogListener {

        void onLeftClick(LiveHorizontal2BtnWithIconDialog dialog, Object data);

        void onRightClick(LiveHorizontal2BtnWithIconDialog dialog, Object data);
    }

    /**
     * Title, description and icon url stay null until set, while the two button texts below start
     * as empty strings.
     */
    private String title;
    private String desc;
    private String iconUrl;
    private String btnLeftText = "";
    private String btnRightText = "";
    /**
     * Drawable resource ids from this library's R, kept until a setter replaces them.
     */
    private int btnLeftBgRes = R.drawable.live_ui_hn_icon_dialog_btn_left_bg;
    private int btnRightBgRes = R.drawable.live_ui_hn_icon_dialog_btn_right_bg;
    /**
     * The framework's white, held as a resource id and not as an ARGB value.
     */
    private int btnRightTextColor = android.R.color.white;
    /**
     * All three start visible, and each is hidden only through its own setter.
     */
    private boolean btnLeftVisible = true;
    private boolean btnRightVisible = true;
    private boolean closeVisible = true;
    /**
     * Off until setCloseOnDismiss(true), since a boolean field defaults to false.
     */
    private boolean closeOnDismiss;
    /**
     * Null until set, and only one listener is held, so a later setListener replaces the earlier
     * one. listenerData is never read here and is only stored for the listener's taps.
     */
    private IconDialogListener listener;
    private Object listenerData;

    public String getTitle() {
        return title;
    }

    /**
     * Returning this lets calls chain, e.g. new
     * LiveIconDialogConfig().setTitle(t).setBtnRightText(ok).setListener(l) yields one config
     * carrying all three values.
     */
    public LiveIconDialogConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public LiveIconDialogConfig setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public LiveIconDialogConfig setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getBtnLeftText() {
        return btnLeftText;
    }

    public LiveIconDialogConfig setBtnLeftText(String btnLeftText) {
        this.btnLeftText = btnLeftText;
        return this;
    }

    public String getBtnRightText() {
        return btnRightText;
    }

    public LiveIconDialogConfig setBtnRightText(String btnRightText) {
        this.btnRightText = btnRightText;
        return this;
    }

    public int getBtnLeftBgRes() {
        return btnLeftBgRes;
    }

    public LiveIconDialogConfig setBtnLeftBgRes(int btnLeftBgRes) {
        this.btnLeftBgRes = btnLeftBgRes;
        return this;
    }

    public int getBtnRightBgRes() {
        return btnRightBgRes;
    }

    public LiveIconDialogConfig setBtnRightBgRes(int btnRightBgRes) {
        this.btnRightBgRes = btnRightBgRes;
        return this;
    }

    /** A colour resource. */
    public int getBtnRightTextColor() {
        return btnRightTextColor;
    }

    public LiveIconDialogConfig setBtnRightTextColor(int btnRightTextColor) {
        this.btnRightTextColor = btnRightTextColor;
        return this;
    }

    public boolean isBtnLeftVisible() {
        return btnLeftVisible;
    }

    public LiveIconDialogConfig setBtnLeftVisible(boolean btnLeftVisible) {
        this.btnLeftVisible = btnLeftVisible;
        return this;
    }

    public boolean isBtnRightVisible() {
        return btnRightVisible;
    }

    public LiveIconDialogConfig setBtnRightVisible(boolean btnRightVisible) {
        this.btnRightVisible = btnRightVisible;
        return this;
    }

    public boolean isCloseVisible() {
        return closeVisible;
    }

    public LiveIconDialogConfig setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
        return this;
    }

    /** Whether the dialog drops this config when it is dismissed. */
    public boolean isCloseOnDismiss() {
        return closeOnDismiss;
    }

    public LiveIconDialogConfig setCloseOnDismiss(boolean closeOnDismiss) {
        this.closeOnDismiss = closeOnDismiss;
        return this;
    }

    public IconDialogListener getListener() {
        return listener;
    }

    public LiveIconDialogConfig setListener(IconDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public Object getListenerData() {
        return listenerData;
    }

    public LiveIconDialogConfig setListenerData(Object listenerData) {
        this.listenerData = listenerData;
        return this;
    }
}
