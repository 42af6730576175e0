package app.live.sdk.core.ui.base.module.config.dialog;

/**
 * Texts, colours (colour resource ids) and visibility of the live manage dialogs (confirm and tips).
 * Null texts let a dialog use its own defaults. Setters return the config itself for chaining.
 *
 * @param <C> the concrete config
 */
public abstract class LiveManageDialogConfig<C extends LiveManageDialogConfig<C>> {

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

    @SuppressWarnings("unchecked")
    private C self() {
        return (C) this;
    }

    public String getTitle() { return title; }
    public C setTitle(String title) { this.title = title; return self(); }

    public String getMessage() { return message; }
    public C setMessage(String message) { this.message = message; return self(); }

    public String getContentText() { return contentText; }
    public C setContentText(String contentText) { this.contentText = contentText; return self(); }

    public String getCancelText() { return cancelText; }
    public C setCancelText(String cancelText) { this.cancelText = cancelText; return self(); }

    public String getConfirmText() { return confirmText; }
    public C setConfirmText(String confirmText) { this.confirmText = confirmText; return self(); }

    public boolean isCancelVisible() { return cancelVisible; }
    public C setCancelVisible(boolean visible) { this.cancelVisible = visible; return self(); }

    public boolean isConfirmVisible() { return confirmVisible; }
    public C setConfirmVisible(boolean visible) { this.confirmVisible = visible; return self(); }

    public boolean isCancelable() { return cancelable; }
    public C setCancelable(boolean cancelable) { this.cancelable = cancelable; return self(); }

    public boolean isMessageCentered() { return messageCentered; }
    public C setMessageCentered(boolean centered) { this.messageCentered = centered; return self(); }

    public int getTitleColor() { return titleColor; }
    public C setTitleColor(int colorRes) { this.titleColor = colorRes; return self(); }

    public int getMessageColor() { return messageColor; }
    public C setMessageColor(int colorRes) { this.messageColor = colorRes; return self(); }

    public int getCancelColor() { return cancelColor; }
    public C setCancelColor(int colorRes) { this.cancelColor = colorRes; return self(); }

    public int getConfirmColor() { return confirmColor; }
    public C setConfirmColor(int colorRes) { this.confirmColor = colorRes; return self(); }
}
