/*
 * Holds the look and state of a tab-style button: icon resource, label, index, selection,
 * background color, enabled flag and border flag. Its setters return this so calls can be chained.
 * Whatever a constructor leaves out keeps its default: resId 0, empty text, index -1, unselected,
 * gray, enabled and bordered.
 */
package app.ui.style;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * <pre>
 *      desc    ：TabView的样式
 * </pre>
 */

public class ViewStyle {

    /**
     * Leaves every field at its default; fill it by chaining, for example new
     * ViewStyle().setResId(r).setText("A").setIndex(0).
     */
    public ViewStyle() {
    }

    /**
     * 按钮Icon
     */
    private int resId;

    /**
     * 按钮文字
     */
    private String text = "";

    /**
     * 按钮索引
     */
    private int index = -1;

    /**
     * 按钮是否被选中
     */
    private boolean selected = false;

    /**
     * 背景颜色
     */
    private int color = Color.GRAY;

    /**
     * 是否可用
     */
    private boolean enabled = true;

    /**
     * 是否显示边框
     */
    private boolean showBorder = true;

    public int getResId() {
        return resId;
    }

    public ViewStyle setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public ViewStyle setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * The value is stored as given, so passing null replaces the empty-string default with null.
     */
    public ViewStyle setText(String text) {
        this.text = text;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public ViewStyle setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public int getColor() {
        return color;
    }

    /**
     * Expects a packed ARGB color int, not a color resource id.
     */
    public ViewStyle setColor(@ColorInt int color) {
        this.color = color;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ViewStyle setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public ViewStyle setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    /**
     * Index stays -1 and selection stays false with this constructor.
     */
    public ViewStyle(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    public ViewStyle(int resId, String text, int index) {
        this.resId = resId;
        this.text = text;
        this.index = index;
    }

    public ViewStyle(int resId, String text, int index, boolean selected) {
        this.resId = resId;
        this.text = text;
        this.index = index;
        this.selected = selected;
    }

    /**
     * The only constructor that sets enabled; no constructor sets color or border, so those keep
     * gray and true unless their setters are called.
     */
    public ViewStyle(int resId, String text, int index, boolean selected, boolean enabled) {
        this.resId = resId;
        this.text = text;
        this.index = index;
        this.selected = selected;
        this.enabled = enabled;
    }
}
