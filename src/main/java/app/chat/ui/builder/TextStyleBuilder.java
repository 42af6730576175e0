/*
 * Holds text styling: a size, hint and text colours, three icon drawables, a placeholder and a
 * title. Each value is a plain field with a getter, and each setter returns this cast to T1 so a
 * subclass can chain its own setters. get or build returns the owner passed to the constructor.
 */
package app.chat.ui.builder;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * The three icon fields start at -1 and the placeholder and title at null; readers see these
 * defaults until the matching setter runs, and no setter checks its value.
 */
public class TextStyleBuilder<T1 extends TextStyleBuilder, T2> extends BuilderBase<T2> {

    /**
     * 文本大小
     */
    private int textSize = 30;

    /**
     * 文本默认颜色
     */
    private int hintColor = Color.GRAY;

    /**
     * 文本默认颜色
     */
    private int textColor = Color.WHITE;

    /**
     * 左边图标
     */
    private int leftIconRes = -1;

    /**
     * 右边图标
     */
    private int rightIconRes = -1;

    /**
     * 右边箭头
     */
    private int arrowIconRes = -1;

    /**
     * 占位符
     */
    private String placeholder;

    /**
     * 标题
     */
    private String title;

    /**
     * Keeps the given owner, which get and build return at the end of a chain.
     */
    public TextStyleBuilder(T2 t2) {
        super(t2);
    }

    public int getLeftIconRes() {
        return leftIconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getArrowIconRes() {
        return arrowIconRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public int getHintColor() {
        return hintColor;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public T1 setLeftIconRes(@DrawableRes int leftIconRes) {
        this.leftIconRes = leftIconRes;
        return (T1) this;
    }

    public T1 setTitle(String title) {
        this.title = title;
        return (T1) this;
    }

    public T1 setArrowIconRes(@DrawableRes int arrowIconRes) {
        this.arrowIconRes = arrowIconRes;
        return (T1) this;
    }

    public T1 setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return (T1) this;
    }

    /**
     * Stored as a plain int with no unit conversion; the default is 30.
     */
    public T1 setTextSize(int textSize) {
        this.textSize = textSize;
        return (T1) this;
    }

    /**
     * A null placeholder is stored as given, the same as the default.
     */
    public T1 setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        return (T1) this;
    }

    public T1 setHintColor(@ColorInt int hintColor) {
        this.hintColor = hintColor;
        return (T1) this;
    }

    public T1 setRightIconRes(@ColorInt int rightIconRes) {
        this.rightIconRes = rightIconRes;
        return (T1) this;
    }
}
