/*
 * Holds the shared texts and two colours of a settings builder, with fluent setters that return
 * the concrete subclass through the T1 self type. Defaults are white text and a gray hint, and the
 * four strings stay null until set.
 */
package app.settings;

import android.graphics.Color;

import app.chat.ui.builder.ViewHolderBuilder;

/**
 * T1 must be the subclass itself, as in OptionSettings, or the (T1) casts in the setters fail
 * where the result is used.
 */
public class BaseSettings<T1 extends BaseSettings, T2> extends ViewHolderBuilder<T1, T2> {

    private int textColor = Color.WHITE, hintColor = Color.GRAY;
    private String confirmText, title, cancelText, message;

    public BaseSettings(T2 iSyvelioSettings) {
        super(iSyvelioSettings);
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public int getHintColor() {
        return hintColor;
    }

    public String getMessage() {
        return message;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public T1 setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return (T1) this;
    }

    public T1 setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return (T1) this;
    }

    public T1 setHintColor(int hintColor) {
        this.hintColor = hintColor;
        return (T1) this;
    }

    public T1 setMessage(String message) {
        this.message = message;
        return (T1) this;
    }

    public T1 setTextColor(int textColor) {
        this.textColor = textColor;
        return (T1) this;
    }

    public T1 setTitle(String title) {
        this.title = title;
        return (T1) this;
    }
}
