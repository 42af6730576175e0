package app.live.sdk.core.ui.base.module.config.dialog;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.HwLiveManageTipsDialog;

/**
 * Texts, colours (colour resource ids), visibility and listener of a {@link HwLiveManageTipsDialog}.
 * Null texts let the dialog use its own defaults.
 */
public class HwLiveManageTipsConfig {

    public interface ConfirmListener {
        void onConfirm(HwLiveManageTipsDialog dialog);

        void onClose(HwLiveManageTipsDialog dialog);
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
    public HwLiveManageTipsConfig setTitle(String title) { this.title = title; return this; }

    public String getMessage() { return message; }
    public HwLiveManageTipsConfig setMessage(String message) { this.message = message; return this; }

    public String getContentText() { return contentText; }
    public HwLiveManageTipsConfig setContentText(String contentText) { this.contentText = contentText; return this; }

    public String getCancelText() { return cancelText; }
    public HwLiveManageTipsConfig setCancelText(String cancelText) { this.cancelText = cancelText; return this; }

    public String getConfirmText() { return confirmText; }
    public HwLiveManageTipsConfig setConfirmText(String confirmText) { this.confirmText = confirmText; return this; }

    public boolean isCancelVisible() { return cancelVisible; }
    public HwLiveManageTipsConfig setCancelVisible(boolean visible) { this.cancelVisible = visible; return this; }

    public boolean isConfirmVisible() { return confirmVisible; }
    public HwLiveManageTipsConfig setConfirmVisible(boolean visible) { this.confirmVisible = visible; return this; }

    public boolean isCancelable() { return cancelable; }
    public HwLiveManageTipsConfig setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

    public boolean isMessageCentered() { return messageCentered; }
    public HwLiveManageTipsConfig setMessageCentered(boolean centered) { this.messageCentered = centered; return this; }

    public int getTitleColor() { return titleColor; }
    public HwLiveManageTipsConfig setTitleColor(int colorRes) { this.titleColor = colorRes; return this; }

    public int getMessageColor() { return messageColor; }
    public HwLiveManageTipsConfig setMessageColor(int colorRes) { this.messageColor = colorRes; return this; }

    public int getCancelColor() { return cancelColor; }
    public HwLiveManageTipsConfig setCancelColor(int colorRes) { this.cancelColor = colorRes; return this; }

    public int getConfirmColor() { return confirmColor; }
    public HwLiveManageTipsConfig setConfirmColor(int colorRes) { this.confirmColor = colorRes; return this; }

    public ConfirmListener getListener() { return listener; }
    public HwLiveManageTipsConfig setListener(ConfirmListener listener) { this.listener = listener; return this; }
}
