/*
 * Collects what a two-button dialog shows and how it behaves, as a chained builder. Each setter
 * stores one value and returns this cast to C, so a chain on a subclass keeps returning that
 * subclass and its own setters. Getters only read back the stored values. Setters named for left,
 * confirm, right, cancel and message forward to the first-button, second-button and description
 * setters. Only setExtraText and setCloseClickListener also change a visibility flag, so the order
 * of calls matters for those two flags.
 */
package com.cyvaza.live.sdk.base.ui.dialog.config;

import android.view.View;
import android.widget.CompoundButton;

import com.cyvaza.live.sdk.base.ui.R;

/**
 * What a two-button live dialog shows and does: title, description (message), the two buttons
 * (text, background, text colour, shown or not), a close button, a checkbox, an extra line, and
 * the extra object handed back to the listener. The first button is the left / confirm one, the
 * second the right / cancel one.
 *
 * @param <C> the config type (setters return it)
 * @param <L> the dialog's listener type
 */
@SuppressWarnings("unchecked")
public abstract class BaseDialogConfig<C extends BaseDialogConfig<C, L>, L> {

    /**
     * The five text fields start non-null, and their setters turn null into an empty string, so
     * getTitle, getDesc, getExtraText and both button-text getters never return null.
     */
    private String title = "";
    private String desc = "";
    private String extraText = "";
    /**
     * Default button labels; passing null to a button-text setter leaves an empty label, not these
     * defaults.
     */
    private String firstButtonText = "确定";
    private String secondButtonText = "取消";
    /**
     * These four fields and descTextColor hold resource ids (drawable or colour), not colour
     * values; their setters store any int as given, without checking it.
     */
    private int firstButtonBackground = R.drawable.live_ui_base_dialog_btn1_bg;
    private int secondButtonBackground = R.drawable.live_ui_base_dialog_btn2_bg;
    private int firstButtonTextColor = R.color.live_ui_base_color_ffffff;
    private int secondButtonTextColor = R.color.live_ui_base_color_333333;
    private int descTextColor = R.color.live_ui_base_color_333333;
    /**
     * Both buttons start visible, while the close button, checkbox and extra line start hidden
     * until a setter turns them on.
     */
    private boolean showFirstButton = true;
    private boolean showSecondButton = true;
    private boolean showClose;
    private boolean showCheckbox;
    private boolean showExtraText;
    /**
     * Releasing on dismiss and both ways of cancelling start enabled.
     */
    private boolean releaseOnDismiss = true;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Both stay null until set, so getExtra and getListener return null before that.
     */
    private Object extra;
    private L listener;
    private View.OnClickListener closeClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /* ---------- texts ---------- */

    public C setTitle(String title) { this.title = title == null ? "" : title; return (C) this; }
    public String getTitle() { return title; }

    public C setDesc(String desc) { this.desc = desc == null ? "" : desc; return (C) this; }
    public C setMessage(String message) { return setDesc(message); }
    public String getDesc() { return desc; }

    /**
     * The extra line's visibility follows the text: setExtraText("Note") shows it, while
     * setExtraText(null) stores "" and hides it. A later setShowExtraText overrides this, and a
     * later setExtraText overrides that again, so call setShowExtraText last to force a value.
     */
    public C setExtraText(String text) { this.extraText = text == null ? "" : text; this.showExtraText = !this.extraText.isEmpty(); return (C) this; }
    public String getExtraText() { return extraText; }

    /* ---------- first (left, confirm) button ---------- */

    public C setFirstButtonText(String text) { this.firstButtonText = text == null ? "" : text; return (C) this; }
    public C setLeftText(String text) { return setFirstButtonText(text); }
    public C setConfirmText(String text) { return setFirstButtonText(text); }
    public String getFirstButtonText() { return firstButtonText; }

    public C setFirstButtonBackground(int drawableRes) { this.firstButtonBackground = drawableRes; return (C) this; }
    public int getFirstButtonBackground() { return firstButtonBackground; }

    public C setFirstButtonTextColor(int colorRes) { this.firstButtonTextColor = colorRes; return (C) this; }
    public int getFirstButtonTextColor() { return firstButtonTextColor; }

    public C setShowFirstButton(boolean show) { this.showFirstButton = show; return (C) this; }
    public C setLeftVisible(boolean show) { return setShowFirstButton(show); }
    public boolean isShowFirstButton() { return showFirstButton; }

    /* ---------- second (right, cancel) button ---------- */

    public C setSecondButtonText(String text) { this.secondButtonText = text == null ? "" : text; return (C) this; }
    public C setRightText(String text) { return setSecondButtonText(text); }
    public C setCancelText(String text) { return setSecondButtonText(text); }
    public String getSecondButtonText() { return secondButtonText; }

    public C setSecondButtonBackground(int drawableRes) { this.secondButtonBackground = drawableRes; return (C) this; }
    public int getSecondButtonBackground() { return secondButtonBackground; }

    public C setSecondButtonTextColor(int colorRes) { this.secondButtonTextColor = colorRes; return (C) this; }
    public int getSecondButtonTextColor() { return secondButtonTextColor; }

    public C setShowSecondButton(boolean show) { this.showSecondButton = show; return (C) this; }
    public C setRightVisible(boolean show) { return setShowSecondButton(show); }
    public boolean isShowSecondButton() { return showSecondButton; }

    /* ---------- the rest ---------- */

    public C setDescTextColor(int colorRes) { this.descTextColor = colorRes; return (C) this; }
    public int getDescTextColor() { return descTextColor; }

    public C setShowClose(boolean show) { this.showClose = show; return (C) this; }
    public boolean isShowClose() { return showClose; }

    public C setShowCheckbox(boolean show) { this.showCheckbox = show; return (C) this; }
    public boolean isShowCheckbox() { return showCheckbox; }

    /**
     * Sets only the flag and leaves the text unchanged, so it can show an empty extra line.
     */
    public C setShowExtraText(boolean show) { this.showExtraText = show; return (C) this; }
    public boolean isShowExtraText() { return showExtraText; }

    /** Whether the listener is dropped when the dialog closes. */
    public C setReleaseOnDismiss(boolean release) { this.releaseOnDismiss = release; return (C) this; }
    public boolean isReleaseOnDismiss() { return releaseOnDismiss; }

    public C setCancelable(boolean cancelable) { this.cancelable = cancelable; return (C) this; }
    public boolean isCancelable() { return cancelable; }

    public C setCanceledOnTouchOutside(boolean cancel) { this.canceledOnTouchOutside = cancel; return (C) this; }
    public boolean isCanceledOnTouchOutside() { return canceledOnTouchOutside; }

    /** The object handed back to the listener with each click. */
    public C setExtra(Object extra) { this.extra = extra; return (C) this; }
    public Object getExtra() { return extra; }

    public C setListener(L listener) { this.listener = listener; return (C) this; }
    public L getListener() { return listener; }

    /**
     * A non-null listener turns showClose on. Null clears the listener but keeps showClose as it
     * was, so after setShowClose(true) or an earlier listener the close button stays shown until
     * setShowClose(false).
     */
    public C setCloseClickListener(View.OnClickListener l) { this.closeClickListener = l; this.showClose = l != null || showClose; return (C) this; }
    public View.OnClickListener getCloseClickListener() { return closeClickListener; }

    public C setCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) { this.checkedChangeListener = l; return (C) this; }
    public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() { return checkedChangeListener; }
}
