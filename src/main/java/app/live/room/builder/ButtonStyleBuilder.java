/*
 * Holds the style values for a row of room buttons and hands back the parent builder through
 * end(). The constructor gives the background, icon and stroke fields fixed integer literals, sets
 * the text colour to white and the shadow to black, and the second group of fields starts out
 * white. Every setter stores its argument as given, with no check, and returns this, so the style
 * can be built in one chain and closed with end(). The getters return exactly the last values that
 * were set.
 */
package app.live.room.builder;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class ButtonStyleBuilder<T extends LiveRoomBuilder> extends BaseBuilder<T> {

    private int backgroundRes;
    private int textColor;
    private int iconRes;
    private int strokeColor;
    private int shadowColor;

    public ButtonStyleBuilder(T builder) {
        super(builder);
        // These three literals are the defaults until a setter replaces them; a caller that wants
        // other values must set them explicitly.
        backgroundRes = 2131231483;
        iconRes = 2131231484;
        strokeColor = 2131099921;
        textColor = Color.WHITE;
        shadowColor = Color.BLACK;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * @param drawableRes 背景资源ID
     */
    public ButtonStyleBuilder setBackgroundRes(int drawableRes) {
        this.backgroundRes = drawableRes;
        return this;
    }

    /**
     * @param textColor 文字颜色值
     */
    public ButtonStyleBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * @param iconRes 图标资源ID
     */
    public ButtonStyleBuilder setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * 边缘描边颜色
     *
     * @param color 颜色值
     */
    public ButtonStyleBuilder setStrokeColor(@ColorInt int color) {
        strokeColor = color;
        return this;
    }

    /**
     * Like the other setters, it replaces the value without validation and returns this for
     * chaining.
     */
    public ButtonStyleBuilder setShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    // Text colour of an unselected button, and the style's two theme colours (white unless set).
    private int unselectedTextColor = Color.WHITE;
    /**
     * These fields are initialised when the object is created, before the constructor body runs,
     * so they are white for every instance from the start.
     */
    private int primaryColor = Color.WHITE;
    private int secondaryColor = Color.WHITE;

    public int getUnselectedTextColor() {
        return unselectedTextColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * The unselected text colour is separate from textColor, so setting one leaves the other
     * unchanged.
     */
    public ButtonStyleBuilder setUnselectedTextColor(@ColorInt int color) {
        unselectedTextColor = color;
        return this;
    }

    public ButtonStyleBuilder setPrimaryColor(@ColorInt int color) {
        primaryColor = color;
        return this;
    }

    public ButtonStyleBuilder setSecondaryColor(@ColorInt int color) {
        secondaryColor = color;
        return this;
    }
}
