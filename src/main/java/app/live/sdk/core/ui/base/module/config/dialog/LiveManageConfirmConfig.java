package app.live.sdk.core.ui.base.module.config.dialog;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveManageConfirmDialog;

/**
 * The settings of a {@link LiveManageConfirmDialog} and the listener of its buttons.
 */
public class LiveManageConfirmConfig extends LiveManageDialogConfig<LiveManageConfirmConfig> {

    public interface ConfirmListener {
        void onConfirm(LiveManageConfirmDialog dialog);

        void onCancel(LiveManageConfirmDialog dialog);
    }

    private ConfirmListener listener;

    public ConfirmListener getListener() { return listener; }
    public LiveManageConfirmConfig setListener(ConfirmListener listener) { this.listener = listener; return this; }
}
