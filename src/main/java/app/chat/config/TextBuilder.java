/*
 * Holds text styling: a text size, title and subtitle strings with their colors, a background
 * value and an icon color. These are read through getters and set through setters that return this
 * cast to T1 for chaining. The parent object passed in is kept by BaseBuilder.
 */
package app.chat.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class TextBuilder<T1, T2> extends BaseBuilder<T2>
{

    // 字体大小
    private int textSize = 30;

    // 标题颜色
    private int titleColor = Color.GRAY;

    // 标题内容
    private String title;

    // 副标题颜色
    private int subtitleColor = Color.GRAY;

    // 副标题内容
    private String subtitle;

    // 背景
    private int backgroundRes = Color.WHITE;

    // 图标的颜色
    private int iconColor = Color.WHITE;

    public TextBuilder(T2 object)
    {
        // Only the parent is passed on; each field keeps its initial value until a setter runs.
        super(object);
    }

    /*******************************************************************************************************************
     *
     * 取值方法
     *
     *******************************************************************************************************************/

    public int getBackgroundRes()
    {
        return backgroundRes;
    }

    public String getSubtitle()
    {
        // Null until setSubtitle runs, since the field has no initial value, so callers must
        // handle null.
        return subtitle;
    }

    public int getSubtitleColor()
    {
        return subtitleColor;
    }

    public int getTextSize()
    {
        return textSize;
    }

    public String getTitle()
    {
        // Like the subtitle, the title is null until setTitle is called.
        return title;
    }

    public int getTitleColor()
    {
        return titleColor;
    }

    public int getIconColor()
    {
        return iconColor;
    }

    /*******************************************************************************************************************
     *
     * 设置方法
     *
     *******************************************************************************************************************/

    /**
     * 设置背景资源
     */
    public T1 setBackgroundRes(@DrawableRes int backgroundRes)
    {
        this.backgroundRes = backgroundRes;
        return (T1) this;
    }

    /**
     * 设置副标题
     */
    public T1 setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
        return (T1) this;
    }

    /**
     * 设置副标题颜色
     */
    public T1 setSubtitleColor(@ColorInt int subtitleColor)
    {
        this.subtitleColor = subtitleColor;
        return (T1) this;
    }

    /**
     * 设置文本大小
     */
    public T1 setTextSize(int textSize)
    {
        // Stored as given with no unit conversion here; the default is 30.
        this.textSize = textSize;
        return (T1) this;
    }

    /**
     * 设置文本内容
     */
    public T1 setTitle(String title)
    {
        // Null is accepted and returns the title to its unset state.
        this.title = title;
        return (T1) this;
    }

    /**
     * 设置文本颜色
     */
    public T1 setTitleColor(@ColorInt int titleColor)
    {
        this.titleColor = titleColor;
        return (T1) this;
    }

    /**
     * 设置图标颜色
     */
    public T1 setIconColor(@ColorInt int iconColor)
    {
        // Replaces the white default; the value is an ARGB int, not a resource id.
        this.iconColor = iconColor;
        return (T1) this;
    }

}
