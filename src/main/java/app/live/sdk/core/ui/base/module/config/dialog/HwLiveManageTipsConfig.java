package app.live.sdk.core.ui.base.module.config.dialog;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.HwLiveManageTipsDialog;

/**
 * The settings of a {@link HwLiveManageTipsDialog} and the listener of its buttons.
 */
public class HwLiveManageTipsConfig extends LiveManageDialogConfig<HwLiveManageTipsConfig> {

    public interface ConfirmListener {
        void onConfirm(HwLiveManageTipsDialog dialog);

        void onClose(HwLiveManageTipsDialog dialog);
    }

    private ConfirmListener listener;

    public ConfirmListener getListener() { return listener; }
    public HwLiveManageTipsConfig setListener(ConfirmListener listener) { this.listener = listener; return this; }
}
