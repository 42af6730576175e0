package com.cyvaza.live.sdk.base.ui.dialog.config;

import com.cyvaza.live.sdk.base.ui.dialog.LiveHorizontal2BtnDialog;

/**
 * Settings of LiveHorizontal2BtnDialog (see BaseDialogConfig).
 */
public class HorizontalDialogConfig extends BaseDialogConfig<HorizontalDialogConfig, HorizontalDialogConfig.HorizontalDialogListener> {

    /**
     * The dialog's buttons were tapped; extra is the config's extra object. The first button is
     * also the left / confirm one, the second the right / cancel one: a listener overrides the
     * names it likes.
     */
    public interface HorizontalDialogListener {

        default void onFirstButtonClick(LiveHorizontal2BtnDialog dialog, Object extra) {
            onLeftClick(dialog, extra);
        }

        default void onLeftClick(LiveHorizontal2BtnDialog dialog, Object extra) {
            onConfirm(dialog, extra);
        }

        default void onConfirm(LiveHorizontal2BtnDialog dialog, Object extra) {
            dialog.dismiss();
        }

        default void onSecondButtonClick(LiveHorizontal2BtnDialog dialog, Object extra) {
            onRightClick(dialog, extra);
        }

        default void onRightClick(LiveHorizontal2BtnDialog dialog, Object extra) {
            onCancel(dialog, extra);
        }

        default void onCancel(LiveHorizontal2BtnDialog dialog, Object extra) {
            dialog.dismiss();
        }
    }
}
