package app.live.sdk.core.ui.base.module.config.dialog;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveManageConfirmDialog;

/**
 * Texts, colours (colour resource ids), visibility and listener of a {@link LiveManageConfirmDialog}.
 * Null texts let the dialog use its own defaults.
 */
public class LiveManageConfirmConfig {

    public interface ConfirmListener {
        void onConfirm(LiveManageConfirmDialog dialog);

        void onCancel(LiveManageConfirmDialog dialog);
    }

    private String title;
    private String message;
    private String contentText;
    private String cancelText;
    private String confirmText;
    private boolean cancelVisible = true;
    private boolean confirmVisible = true;
    private boolean cancelable = true;
    private boolean messageCentered = true;
    private int titleColor = android.R.color.black;
    private int messageColor = android.R.color.darker_gray;
    private int cancelColor = android.R.color.darker_gray;
    private int confirmColor = android.R.color.holo_red_light;
    private ConfirmListener listener;

    public String getTitle() { return title; }
    public LiveManageConfirmConfig setTitle(String title) { this.title = title; return this; }

    public String getMessage() { return message; }
    public LiveManageConfirmConfig setMessage(String message) { this.message = message; return this; }

    public String getContentText() { return contentText; }
    public LiveManageConfirmConfig setContentText(String contentText) { this.contentText = contentText; return this; }

    public String getCancelText() { return cancelText; }
    public LiveManageConfirmConfig setCancelText(String cancelText) { this.cancelText = cancelText; return this; }

    public String getConfirmText() { return confirmText; }
    public LiveManageConfirmConfig setConfirmText(String confirmText) { this.confirmText = confirmText; return this; }

    public boolean isCancelVisible() { return cancelVisible; }
    public LiveManageConfirmConfig setCancelVisible(boolean visible) { this.cancelVisible = visible; return this; }

    public boolean isConfirmVisible() { return confirmVisible; }
    public LiveManageConfirmConfig setConfirmVisible(boolean visible) { this.confirmVisible = visible; return this; }

    public boolean isCancelable() { return cancelable; }
    public LiveManageConfirmConfig setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

    public boolean isMessageCentered() { return messageCentered; }
    public LiveManageConfirmConfig setMessageCentered(boolean centered) { this.messageCentered = centered; return this; }

    public int getTitleColor() { return titleColor; }
    public LiveManageConfirmConfig setTitleColor(int colorRes) { this.titleColor = colorRes; return this; }

    public int getMessageColor() { return messageColor; }
    public LiveManageConfirmConfig setMessageColor(int colorRes) { this.messageColor = colorRes; return this; }

    public int getCancelColor() { return cancelColor; }
    public LiveManageConfirmConfig setCancelColor(int colorRes) { this.cancelColor = colorRes; return this; }

    public int getConfirmColor() { return confirmColor; }
    public LiveManageConfirmConfig setConfirmColor(int colorRes) { this.confirmColor = colorRes; return this; }

    public ConfirmListener getListener() { return listener; }
    public LiveManageConfirmConfig setListener(ConfirmListener listener) { this.listener = listener; return this; }
}
