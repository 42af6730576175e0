/*
 * Wraps the horizontal two-button config in confirm/cancel terms. Positive text and clicks go to
 * the second (right) button, negative ones go to the first (left) button, and the message goes to
 * the description. The setCancelable and setCanceledOnTouchOutside overrides only narrow the
 * return type, so chained calls keep this subclass's methods.
 */
package com.cyvaza.courtship.match.utils.dialog.builder;

import com.cyvaza.courtship.match.utils.dialog.CSMDialogHorizontal2BtnDialog;

/**
 * 横排两个按钮的对话框，按"确认 / 取消"来写：message 为描述，左边的按钮为取消（negative），右边的为确认（positive）。
 * 即 config.CSMDialogHorizontal2BtnBuilder 的另一种写法。
 */
public class CSMDialogHorizontal2BtnBuilder extends com.cyvaza.courtship.match.utils.dialog.config.CSMDialogHorizontal2BtnBuilder {

    public interface HorizontalDialogClickListener {

        void onPositiveClick(CSMDialogHorizontal2BtnDialog dialog, Object data);

        void onNegativeClick(CSMDialogHorizontal2BtnDialog dialog, Object data);
    }

    /**
     * The positive button is the second button.
     */
    public CSMDialogHorizontal2BtnBuilder setPositiveText(String text) {
        setSecondButtonText(text);
        return this;
    }

    /**
     * The negative button is the first button.
     */
    public CSMDialogHorizontal2BtnBuilder setNegativeText(String text) {
        setFirstButtonText(text);
        return this;
    }

    public CSMDialogHorizontal2BtnBuilder setMessage(String message) {
        setDesc(message);
        return this;
    }

    /**
     * Overridden only for the return type; the parent stores the value.
     */
    @Override
    public CSMDialogHorizontal2BtnBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public CSMDialogHorizontal2BtnBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public CSMDialogHorizontal2BtnBuilder setOnClickListener(final HorizontalDialogClickListener listener) {
        // A null listener clears the parent's click listener instead of being wrapped, so the
        // adapter below never calls into a null listener.
        setClickListener(listener == null ? null : new ClickListener() {
            @Override
            public void onFirstButtonClick(CSMDialogHorizontal2BtnDialog dialog, Object tag) {
                // First-button clicks count as negative, and second-button clicks count as
                // positive.
                listener.onNegativeClick(dialog, tag);
            }

            @Override
            public void onSecondButtonClick(CSMDialogHorizontal2BtnDialog dialog, Object tag) {
                listener.onPositiveClick(dialog, tag);
            }
        });
        return this;
    }
}
