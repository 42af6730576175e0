package app.live.sdk.core.ui.base.module.config.dialog;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.HwLiveManageConfirmDialog;

/**
 * Texts, colours (colour resource ids), visibility and listener of a {@link HwLiveManageConfirmDialog}.
 * Null texts let the dialog use its own defaults.
 */
public class HwLiveManageConfirmConfig {

    public interface ConfirmListener {
        void onConfirm(HwLiveManageConfirmDialog dialog);

        void onCancel(HwLiveManageConfirmDialog dialog);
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
    public HwLiveManageConfirmConfig setTitle(String title) { this.title = title; return this; }

    public String getMessage() { return message; }
    public HwLiveManageConfirmConfig setMessage(String message) { this.message = message; return this; }

    public String getContentText() { return contentText; }
    public HwLiveManageConfirmConfig setContentText(String contentText) { this.contentText = contentText; return this; }

    public String getCancelText() { return cancelText; }
    public HwLiveManageConfirmConfig setCancelText(String cancelText) { this.cancelText = cancelText; return this; }

    public String getConfirmText() { return confirmText; }
    public HwLiveManageConfirmConfig setConfirmText(String confirmText) { this.confirmText = confirmText; return this; }

    public boolean isCancelVisible() { return cancelVisible; }
    public HwLiveManageConfirmConfig setCancelVisible(boolean visible) { this.cancelVisible = visible; return this; }

    public boolean isConfirmVisible() { return confirmVisible; }
    public HwLiveManageConfirmConfig setConfirmVisible(boolean visible) { this.confirmVisible = visible; return this; }

    public boolean isCancelable() { return cancelable; }
    public HwLiveManageConfirmConfig setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

    public boolean isMessageCentered() { return messageCentered; }
    public HwLiveManageConfirmConfig setMessageCentered(boolean centered) { this.messageCentered = centered; return this; }

    public int getTitleColor() { return titleColor; }
    public HwLiveManageConfirmConfig setTitleColor(int colorRes) { this.titleColor = colorRes; return this; }

    public int getMessageColor() { return messageColor; }
    public HwLiveManageConfirmConfig setMessageColor(int colorRes) { this.messageColor = colorRes; return this; }

    public int getCancelColor() { return cancelColor; }
    public HwLiveManageConfirmConfig setCancelColor(int colorRes) { this.cancelColor = colorRes; return this; }

    public int getConfirmColor() { return confirmColor; }
    public HwLiveManageConfirmConfig setConfirmColor(int colorRes) { this.confirmColor = colorRes; return this; }

    public ConfirmListener getListener() { return listener; }
    public HwLiveManageConfirmConfig setListener(ConfirmListener listener) { this.listener = listener; return this; }
}
