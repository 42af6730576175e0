/*
 * Holds the trigger look: three drawable ids with fixed defaults, three colours parsed from
 * #RRGGBB strings when the object is built, and a visibility flag that is true by default. Each
 * value has a getter and a setter that returns this for chaining, and the setters store values
 * unchecked.
 */
package e.b.n.settings;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.chat.ui.builder.BuilderBase;

/**
 * 按钮样式设置
 */
public class TriggerStyleSettings extends BuilderBase<ChatSettings> {
    // 要显示的背景图
    @DrawableRes
    private int backgroundRes = 2131230923;
    // 当按钮被选中时候的图
    @DrawableRes
    private int selectedRes = 2131230916;
    // 要显示的图标图片
    @DrawableRes
    private int iconRes = 2131230925;
    // 浅色
    @ColorInt
    private int lightColor = Color.parseColor("#4ce4cc");
    // 文字颜色
    @ColorInt
    private int textColor = Color.parseColor("#000aaa");
    // 错误颜色
    @ColorInt
    private int errorColor = Color.parseColor("#e46769");

    // 是否显示
    private boolean visible = true;

    public TriggerStyleSettings(ChatSettings parent) {
        super(parent);
    }

    /**
     * Getters return the stored values as they are, defaults included, with no fallback.
     */
    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getSelectedRes() {
        return selectedRes;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLightColor() {
        return lightColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Setters accept any int; nothing here checks that an id names a drawable.
     */
    public TriggerStyleSettings setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public TriggerStyleSettings setSelectedRes(@DrawableRes int selectedRes) {
        this.selectedRes = selectedRes;
        return this;
    }

    /**
     * Colour setters take packed ARGB ints like those Color.parseColor returns, and they replace
     * the parsed defaults.
     */
    public TriggerStyleSettings setErrorColor(@ColorInt int errorColor) {
        this.errorColor = errorColor;
        return this;
    }

    public TriggerStyleSettings setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TriggerStyleSettings setLightColor(@ColorInt int lightColor) {
        this.lightColor = lightColor;
        return this;
    }

    public TriggerStyleSettings setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public TriggerStyleSettings setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
