/*
 * Builder of the chat input bar's settings, placed under a GallerySettings parent. Its own fields
 * drive ChatInputPanel's countdown overlay and icon tint, and its setters return this so calls can
 * chain.
 */
package app.settings;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.chat.ui.builder.TextStyleBuilder;

public class DialogSettings extends TextStyleBuilder<DialogSettings, GallerySettings> {

    /**
     * False keeps ChatInputPanel's countdown overlay hidden.
     */
    private boolean enabled = false;
    private int hintColor3 = Color.GRAY;
    /**
     * ChatInputPanel uses maxLength as the overlay's alpha (0 to 255), tintColor as its text
     * colour, and maxSelect as the countdown length in seconds, which defaults to 0.
     */
    private int maxLength = 100, tintColor = Color.WHITE, maxSelect;
    /**
     * Tint applied to all five input bar icons.
     */
    private int backgroundColor = Color.WHITE;
    /**
     * Null by default, which makes the countdown show the bare number. When set, it is a
     * String.format pattern that receives the remaining count.
     */
    private String emptyText;

    public DialogSettings(GallerySettings iSyvelioSettings) {
        super(iSyvelioSettings);
    }

    public DialogSettings setMaxLength(@ColorInt int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public DialogSettings setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DialogSettings setTintColor(int tintColor) {
        this.tintColor = tintColor;
        return this;
    }

    public DialogSettings setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public DialogSettings setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
        return this;
    }

    public DialogSettings setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getHintColor3() {
        return hintColor3;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getTintColor() {
        return tintColor;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public DialogSettings setHintColor3(@ColorInt int hintColor3) {
        this.hintColor3 = hintColor3;
        return this;
    }

    // The input bar's look under the names ChatInputPanel reads it by (ChatInputHolder reads the
    // same fields of the QQ template's input bar): hint and its colour, the input's background,
    // the cursor, and the bar's colour.

    public int getHintTextColor() {
        return getHintColor();
    }

    public String getHintText() {
        return getPlaceholder();
    }

    public int getBackgroundResId() {
        return getArrowIconRes();
    }

    public int getCursorDrawableRes() {
        return getLeftIconRes();
    }

    public int getPanelColor() {
        return getRightIconRes();
    }

}
