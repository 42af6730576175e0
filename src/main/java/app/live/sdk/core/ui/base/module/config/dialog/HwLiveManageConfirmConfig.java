package app.live.sdk.core.ui.base.module.config.dialog;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.HwLiveManageConfirmDialog;

/**
 * The settings of a {@link HwLiveManageConfirmDialog} and the listener of its buttons.
 */
public class HwLiveManageConfirmConfig extends LiveManageDialogConfig<HwLiveManageConfirmConfig> {

    public interface ConfirmListener {
        void onConfirm(HwLiveManageConfirmDialog dialog);

        void onCancel(HwLiveManageConfirmDialog dialog);
    }

    private ConfirmListener listener;

    public ConfirmListener getListener() { return listener; }
    public HwLiveManageConfirmConfig setListener(ConfirmListener listener) { this.listener = listener; return this; }
}
