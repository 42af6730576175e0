/*
 * Holds colours, icon drawables and title and divider flags that set a list item's look. The title
 * and subtitle colours start white, the divider starts grey, and both flags start off. Each setter
 * returns this cast to T1 for chaining, and get or build returns the owner given to the
 * constructor.
 */
package app.chat.ui.builder;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class ThemeBuilder<T1 extends ThemeBuilder, T2> extends BuilderBase<T2> {

    /**
     * 标题的文本颜色
     */
    private int titleColor = Color.WHITE;

    /**
     * 副标题的文本颜色
     */
    private int subtitleColor = Color.WHITE;

    /**
     * 默认分割线颜色
     */
    private int dividerColor = Color.GRAY;

    // drawable resource ids
    private int leftIconRes = 2131230932;

    private int rightIconRes = 2131230911;

    private int emptyIconRes = 2131230913;

    /**
     * 是否显示标题
     */
    private boolean showTitle = false;

    /**
     * 是否显示分割线
     */
    private boolean showDivider = false;

    /**
     * Keeps the owner, which get and build return once the chain of setters is done.
     */
    public ThemeBuilder(T2 t2) {
        super(t2);
    }

    public int getEmptyIconRes() {
        return emptyIconRes;
    }

    public int getSubtitleColor() {
        return subtitleColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getLeftIconRes() {
        return leftIconRes;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * False by default, so titles stay hidden until setShowTitle(true) is called.
     */
    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * False by default; dividerColor only matters to readers once this flag is turned on.
     */
    public boolean isShowDivider() {
        return showDivider;
    }

    public T1 setEmptyIconRes(@DrawableRes int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
        return (T1) this;
    }

    public T1 setSubtitleColor(@ColorInt int subtitleColor) {
        this.subtitleColor = subtitleColor;
        return (T1) this;
    }

    public T1 setDividerColor(@ColorInt int dividerColor) {
        this.dividerColor = dividerColor;
        return (T1) this;
    }

    /**
     * The parameter isShowTitle is stored in showTitle and read back by isShowTitle.
     */
    public T1 setShowTitle(boolean isShowTitle) {
        this.showTitle = isShowTitle;
        return (T1) this;
    }

    public T1 setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return (T1) this;
    }

    public T1 setLeftIconRes(int leftIconRes) {
        this.leftIconRes = leftIconRes;
        return (T1) this;
    }

    public T1 setRightIconRes(int rightIconRes) {
        this.rightIconRes = rightIconRes;
        return (T1) this;
    }

    public T1 setTitleColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
        return (T1) this;
    }
}
