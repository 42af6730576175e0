/*
 * Collects style settings, each preset with a default: selected and normal colors, left, right and
 * default icon resources, a border color, frame and hint flags, and a group of emoji panel colors,
 * indicator and tab resources with two hide flags. Setters store the argument and return this cast
 * to T1, so calls chain in the caller's subclass type. Getters return the stored values unchanged.
 * The parent passed to the constructor is kept by BaseBuilder.
 */
package app.chat.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * 样式相关的配置项
 */

public class StyleBuilder<T1, T2> extends BaseBuilder<T2>
{

    // 选中颜色
    private int selectedColor = Color.WHITE;

    // 普通状态的颜色
    private int normalColor = Color.GRAY;

    // 左侧图标
    private int leftIconRes = R.drawable.style_style001_mage_framewrok_ui_toolbar_btn_back;

    // 右侧图标
    private int rightIconRes = R.drawable.style_style001_mage_framework_ui_toolbar_btn_back_chevron;

    // 框框的颜色
    private int borderColor = Color.WHITE;

    // 是否显示边框
    private boolean frameEnabled = false;

    // 是否显示提示
    private boolean hintEnabled = false;

    // 默认的图片资源
    private int defaultIconRes = R.drawable.component_protocol_image_default_pic;


    // 表情面板: 背景色, 页签背景色, 分类栏背景色, 指示器, 页签图标, 是否隐藏分类栏/页签
    private int backgroundColor = Color.parseColor("#f5f5f5");

    private int tabBackgroundColor = Color.WHITE;

    private int color = Color.WHITE;

    private int indicatorResId = R.drawable.news_and_email_detail_indicator_circle_background;

    private int unselectedIndicatorResId = R.drawable.news_and_email_detail_indicator_circle_unselected_back;

    private int tabIconRes = R.drawable.chat_panel_tab_selected;

    private boolean classifyHidden = false;

    private boolean tabHidden = false;

    /**
     * These getters cover the emoji panel fields and do no conversion; colors come back as ARGB
     * ints and drawables as resource ids.
     */
    public int getBackgroundColor() { return backgroundColor; }

    public int getTabBackgroundColor() { return tabBackgroundColor; }

    public int getColor() { return color; }

    public int getIndicatorResId() { return indicatorResId; }

    public int getUnselectedIndicatorResId() { return unselectedIndicatorResId; }

    public int getTabIconRes() { return tabIconRes; }

    public boolean isClassifyHidden() { return classifyHidden; }

    public boolean isTabHidden() { return tabHidden; }

    public StyleBuilder(T2 object)
    {
        // Field initializers run right after this super call, so every default is in place when
        // the constructor returns.
        super(object);
    }

    /*******************************************************************************************************************
     *
     * 取值
     *
     *******************************************************************************************************************/

    public int getDefaultIconRes()
    {
        return defaultIconRes;
    }

    public int getBorderColor()
    {
        return borderColor;
    }

    public int getNormalColor()
    {
        return normalColor;
    }

    public int getSelectedColor()
    {
        return selectedColor;
    }

    public int getLeftIconRes()
    {
        return leftIconRes;
    }

    public int getRightIconRes()
    {
        return rightIconRes;
    }

    public boolean isFrameEnabled()
    {
        return frameEnabled;
    }

    public boolean isHintEnabled()
    {
        return hintEnabled;
    }

    /*******************************************************************************************************************
     *
     * 设置方法
     *
     *******************************************************************************************************************/

    public T1 setSelectedColor(@ColorInt int selectedColor)
    {
        // Takes an ARGB color int, as @ColorInt marks, not a color resource id; passing an id
        // would be read as a raw color value.
        this.selectedColor = selectedColor;
        return (T1) this;
    }

    public T1 setNormalColor(@ColorInt int normalColor)
    {
        this.normalColor = normalColor;
        return (T1) this;
    }


    /**
     * Takes a drawable resource id that replaces the preset one without any check.
     */
    public T1 setLeftIconRes(int leftIconRes)
    {
        this.leftIconRes = leftIconRes;
        return (T1) this;
    }

    public T1 setRightIconRes(int rightIconRes)
    {
        this.rightIconRes = rightIconRes;
        return (T1) this;
    }

    public T1 setFrameEnabled(boolean frameEnabled)
    {
        // The frame and hint flags both start false, so each stays off until its setter is called
        // with true.
        this.frameEnabled = frameEnabled;
        return (T1) this;
    }

    public T1 setHintEnabled(boolean hintEnabled)
    {
        this.hintEnabled = hintEnabled;
        return (T1) this;
    }

    /**
     * 设置默认图标
     */
    public T1 setDefaultIconRes(@DrawableRes int defaultIconRes)
    {
        // The id replaces component_protocol_image_default_pic as the value getDefaultIconRes
        // returns.
        this.defaultIconRes = defaultIconRes;
        return (T1) this;
    }

    /**
     * 设置边框颜色
     */
    public T1 setBorderColor(@ColorInt int borderColor)
    {
        // Stored independently of frameEnabled; setting a color does not change that flag.
        this.borderColor = borderColor;
        return (T1) this;
    }


}
