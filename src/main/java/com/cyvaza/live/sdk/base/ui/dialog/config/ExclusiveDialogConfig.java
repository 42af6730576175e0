package com.cyvaza.live.sdk.base.ui.dialog.config;

import com.cyvaza.live.sdk.base.ui.dialog.LiveExclusiveDialog;

/**
 * Settings of LiveExclusiveDialog (see BaseDialogConfig).
 */
public class ExclusiveDialogConfig extends BaseDialogConfig<ExclusiveDialogConfig, ExclusiveDialogConfig.ExclusiveDialogListener> {

    // the second line of text, under the description
    private String desc2 = "";

    public ExclusiveDialogConfig setDesc2(String desc2) {
        this.desc2 = desc2 == null ? "" : desc2;
        return this;
    }

    public String getDesc2() {
        return desc2;
    }

    /**
     * The dialog's buttons were tapped; extra is the config's extra object. The first button is
     * also the left / confirm one, the second the right / cancel one: a listener overrides the
     * names it likes.
     */
    public interface ExclusiveDialogListener {

        default void onFirstButtonClick(LiveExclusiveDialog dialog, Object extra) {
            onLeftClick(dialog, extra);
        }

        default void onLeftClick(LiveExclusiveDialog dialog, Object extra) {
            onConfirm(dialog, extra);
        }

        default void onConfirm(LiveExclusiveDialog dialog, Object extra) {
            dialog.dismiss();
        }

        default void onSecondButtonClick(LiveExclusiveDialog dialog, Object extra) {
            onRightClick(dialog, extra);
        }

        default void onRightClick(LiveExclusiveDialog dialog, Object extra) {
            onCancel(dialog, extra);
        }

        default void onCancel(LiveExclusiveDialog dialog, Object extra) {
            dialog.dismiss();
        }
    }
}
