package live.library.app.core.module.base.common.dialog.config;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveManageConfirmDialog;

import app.live.sdk.core.ui.base.module.config.dialog.LiveManageConfirmConfig;

/**
 * The settings of a two-button confirm dialog, as the call-room panels give them: the content
 * is the dialog's message, and the button listener hears the confirm and cancel buttons.
 */
public class ConfirmDialogConfig extends LiveManageConfirmConfig {

    /** Hears the dialog's two buttons. */
    public interface OnButtonClickListener {
        void onConfirmClick(LiveManageConfirmDialog dialog);

        void onCancelClick(LiveManageConfirmDialog dialog);
    }

    public ConfirmDialogConfig setContent(String content) {
        setMessage(content);
        return this;
    }

    public String getContent() {
        return getMessage();
    }

    public ConfirmDialogConfig setOnButtonClickListener(final OnButtonClickListener listener) {
        if (listener == null) {
            setListener(null);
            return this;
        }
        setListener(new ConfirmListener() {
            @Override
            public void onConfirm(LiveManageConfirmDialog dialog) {
                listener.onConfirmClick(dialog);
            }

            @Override
            public void onCancel(LiveManageConfirmDialog dialog) {
                listener.onCancelClick(dialog);
            }
        });
        return this;
    }
}
