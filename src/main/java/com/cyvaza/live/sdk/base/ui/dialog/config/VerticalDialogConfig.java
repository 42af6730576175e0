package com.cyvaza.live.sdk.base.ui.dialog.config;

import com.cyvaza.live.sdk.base.ui.dialog.LiveVertical2BtnDialog;

/**
 * Settings of LiveVertical2BtnDialog (see BaseDialogConfig).
 */
public class VerticalDialogConfig extends BaseDialogConfig<VerticalDialogConfig, VerticalDialogConfig.VerticalDialogListener> {

    /**
     * The dialog's buttons were tapped; extra is the config's extra object. The first button is
     * also the left / confirm one, the second the right / cancel one: a listener overrides the
     * names it likes.
     */
    public interface VerticalDialogListener {

        default void onFirstButtonClick(LiveVertical2BtnDialog dialog, Object extra) {
            onLeftClick(dialog, extra);
        }

        default void onLeftClick(LiveVertical2BtnDialog dialog, Object extra) {
            onConfirm(dialog, extra);
        }

        default void onConfirm(LiveVertical2BtnDialog dialog, Object extra) {
            dialog.dismiss();
        }

        default void onSecondButtonClick(LiveVertical2BtnDialog dialog, Object extra) {
            onRightClick(dialog, extra);
        }

        default void onRightClick(LiveVertical2BtnDialog dialog, Object extra) {
            onCancel(dialog, extra);
        }

        default void onCancel(LiveVertical2BtnDialog dialog, Object extra) {
            dialog.dismiss();
        }
    }
}
