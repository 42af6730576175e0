/*
 * Holds one named skin: ten text colors, ten primary colors, ten background colors, five status
 * bar colors and a flag for a light status bar. The builder methods take any number of colors,
 * spread them over their fixed slots through fillColors, and return this cast to the Skin type
 * parameter. That lets a subclass declared as Sub extends SkinConfig<Sub> chain calls and get its
 * own type back. Text, primary and background slots start black, status bar slots start white, and
 * the flag starts false. Bad input is only logged through Logger2 under SkinManager.TAG and never
 * throws.
 */
package app.skin;

import android.graphics.Color;

import app.core.log.Logger2;

/**
 * 皮肤配置：
 * 文字颜色、强调色、背景色各最多10种，状态栏颜色最多5种，
 * 以及系统状态栏是否为浅色。
 */
public class SkinConfig<Skin extends SkinConfig>
{

    /**
     * Slot n holds the nth argument given to textColors, or the last argument when fewer were
     * given.
     */
    private int textColor0 = Color.BLACK;

    private int textColor1 = Color.BLACK;

    private int textColor2 = Color.BLACK;

    private int textColor3 = Color.BLACK;

    private int textColor4 = Color.BLACK;

    private int textColor5 = Color.BLACK;

    private int textColor6 = Color.BLACK;

    private int textColor7 = Color.BLACK;

    private int textColor8 = Color.BLACK;

    private int textColor9 = Color.BLACK;

    /**
     * Primary slots 0 to 9, filled by primaryColors in the same way as the text slots.
     */
    private int primaryColor0 = Color.BLACK;

    private int primaryColor1 = Color.BLACK;

    private int primaryColor2 = Color.BLACK;

    private int primaryColor3 = Color.BLACK;

    private int primaryColor4 = Color.BLACK;

    private int primaryColor5 = Color.BLACK;

    private int primaryColor6 = Color.BLACK;

    private int primaryColor7 = Color.BLACK;

    private int primaryColor8 = Color.BLACK;

    private int primaryColor9 = Color.BLACK;

    /**
     * Background slots 0 to 9, filled by backgroundColors.
     */
    private int backgroundColor0 = Color.BLACK;

    private int backgroundColor1 = Color.BLACK;

    private int backgroundColor2 = Color.BLACK;

    private int backgroundColor3 = Color.BLACK;

    private int backgroundColor4 = Color.BLACK;

    private int backgroundColor5 = Color.BLACK;

    private int backgroundColor6 = Color.BLACK;

    private int backgroundColor7 = Color.BLACK;

    private int backgroundColor8 = Color.BLACK;

    private int backgroundColor9 = Color.BLACK;

    /**
     * There are only five status bar slots, so statusBarColors keeps at most five values.
     */
    private int statusBarColor0 = Color.WHITE;

    private int statusBarColor1 = Color.WHITE;

    private int statusBarColor2 = Color.WHITE;

    private int statusBarColor3 = Color.WHITE;

    private int statusBarColor4 = Color.WHITE;

    private boolean statusBarLight = false;

    /**
     * SkinManager uses this as the map key and as the broadcast extra, so adding a second skin
     * with the same name replaces the first.
     */
    private String name;

    public SkinConfig(String name)
    {
        this.name = name;
    }

    // 用传入的颜色填满目标数组，不足的部分重复最后一个颜色
    private void fillColors(int[] nativeColors, int[] changeColors)
    {
        // Callers must pass a non-empty changeColors; with length 0 the index changeColorsCount -
        // 1 is -1 and throws. Every builder rejects empty input before calling this.
        int nativeColorCount = nativeColors.length;
        int changeColorsCount = changeColors.length;

        // Loops over the target length only: with 10 slots, {A, B, C} gives A, B, C, C, C, C, C,
        // C, C, C, and 12 input colors keep just the first 10.
        for (int i = 0; i < nativeColorCount; i++)
        {
            if (i < changeColors.length)
            {
                nativeColors[i] = changeColors[i];
            }
            else
            {
                nativeColors[i] = changeColors[changeColorsCount - 1];
            }
        }

    }

    public int getStatusBarColor4()
    {
        return statusBarColor4;
    }

    public int getTextColor0()
    {
        return textColor0;
    }

    public int getTextColor9()
    {
        return textColor9;
    }

    public int getTextColor1()
    {
        return textColor1;
    }

    public int getTextColor2()
    {
        return textColor2;
    }

    public int getTextColor3()
    {
        return textColor3;
    }

    public int getTextColor4()
    {
        return textColor4;
    }

    public int getTextColor5()
    {
        return textColor5;
    }

    public int getTextColor6()
    {
        return textColor6;
    }

    public int getTextColor7()
    {
        return textColor7;
    }

    public int getTextColor8()
    {
        return textColor8;
    }

    public boolean isStatusBarLight()
    {
        return statusBarLight;
    }

    public Skin primaryColors(int... colors)
    {
        // Null or empty input is logged and the current primary colors stay as they are.
        if (colors == null || colors.length == 0)
        {
            Logger2.e(SkinManager.TAG, "至少提供1种强调色!");
            // The cast is unchecked; it matches only when the Skin type parameter is this object's
            // own class.
            return (Skin) this;
        }

        // Too many colors is only logged; the call goes on, and fillColors drops everything past
        // index 9.
        if (colors.length > 10)
            Logger2.e(SkinManager.TAG, "强调色最多支持10种!");

        // A fresh zeroed array; every one of its 10 entries is overwritten by fillColors before
        // use.
        int[] realColors = new int[10];

        fillColors(realColors, colors);

        primaryColor0 = realColors[0];
        primaryColor1 = realColors[1];
        primaryColor2 = realColors[2];
        primaryColor3 = realColors[3];
        primaryColor4 = realColors[4];
        primaryColor5 = realColors[5];
        primaryColor6 = realColors[6];
        primaryColor7 = realColors[7];
        primaryColor8 = realColors[8];
        primaryColor9 = realColors[9];

        return (Skin) this;

    }

    public Skin backgroundColors(int... colors)
    {
        if (colors == null || colors.length == 0)
        {
            Logger2.e(SkinManager.TAG, "至少提供1种背景色!");
            return (Skin) this;
        }

        if (colors.length > 10)
            Logger2.e(SkinManager.TAG, "背景色最多支持10种");

        int[] realColors = new int[10];

        fillColors(realColors, colors);

        backgroundColor0 = realColors[0];
        backgroundColor1 = realColors[1];
        backgroundColor2 = realColors[2];
        backgroundColor3 = realColors[3];
        backgroundColor4 = realColors[4];
        backgroundColor5 = realColors[5];
        backgroundColor6 = realColors[6];
        backgroundColor7 = realColors[7];
        backgroundColor8 = realColors[8];
        backgroundColor9 = realColors[9];

        return (Skin) this;

    }

    /**
     * Chains like the color builders, so a whole skin can be built in one expression.
     */
    public Skin setStatusBarLight(boolean statusBarLight)
    {
        this.statusBarLight = statusBarLight;
        return (Skin) this;
    }

    public Skin statusBarColors(int... colors)
    {
        // Unlike the other three builders, null or empty input returns without logging.
        if (colors == null || colors.length == 0)
            return (Skin) this;

        // Only five slots exist, so colors past the fifth are dropped after this log.
        if (colors.length > 5)
            Logger2.e(SkinManager.TAG, "状态栏颜色最多支持10种");

        int[] realColors = new int[5];

        fillColors(realColors, colors);

        statusBarColor0 = realColors[0];
        statusBarColor1 = realColors[1];
        statusBarColor2 = realColors[2];
        statusBarColor3 = realColors[3];
        statusBarColor4 = realColors[4];

        return (Skin) this;
    }

    /**
     * Same flow as primaryColors: reject empty input, log when there are more than 10 colors,
     * spread the values over 10 slots, then assign them.
     */
    public Skin textColors(int... colors)
    {
        if (colors == null || colors.length == 0)
        {
            Logger2.e(SkinManager.TAG, "至少提供1种文字颜色!");
            return (Skin) this;
        }

        if (colors.length > 10)
            Logger2.e(SkinManager.TAG, "文字颜色最多支持10种");

        int[] realColors = new int[10];

        fillColors(realColors, colors);

        textColor0 = realColors[0];
        textColor1 = realColors[1];
        textColor2 = realColors[2];
        textColor3 = realColors[3];
        textColor4 = realColors[4];
        textColor5 = realColors[5];
        textColor6 = realColors[6];
        textColor7 = realColors[7];
        textColor8 = realColors[8];
        textColor9 = realColors[9];

        return (Skin) this;

    }

    public int getPrimaryColor0()
    {
        return primaryColor0;
    }

    public int getPrimaryColor9()
    {
        return primaryColor9;
    }

    public int getPrimaryColor1()
    {
        return primaryColor1;
    }

    public int getPrimaryColor2()
    {
        return primaryColor2;
    }

    public int getPrimaryColor3()
    {
        return primaryColor3;
    }

    public int getPrimaryColor4()
    {
        return primaryColor4;
    }

    public int getPrimaryColor5()
    {
        return primaryColor5;
    }

    public int getPrimaryColor6()
    {
        return primaryColor6;
    }

    public int getPrimaryColor7()
    {
        return primaryColor7;
    }

    public int getPrimaryColor8()
    {
        return primaryColor8;
    }

    public int getBackgroundColor0()
    {
        return backgroundColor0;
    }

    public int getBackgroundColor9()
    {
        return backgroundColor9;
    }

    public int getBackgroundColor1()
    {
        return backgroundColor1;
    }

    public int getBackgroundColor2()
    {
        return backgroundColor2;
    }

    public int getBackgroundColor3()
    {
        return backgroundColor3;
    }

    public int getBackgroundColor4()
    {
        return backgroundColor4;
    }

    public int getBackgroundColor5()
    {
        return backgroundColor5;
    }

    public int getBackgroundColor6()
    {
        return backgroundColor6;
    }

    public int getBackgroundColor7()
    {
        return backgroundColor7;
    }

    public int getBackgroundColor8()
    {
        return backgroundColor8;
    }

    public String getName()
    {
        return name;
    }

    public int getStatusBarColor0()
    {
        return statusBarColor0;
    }

    public int getStatusBarColor1()
    {
        return statusBarColor1;
    }

    public int getStatusBarColor2()
    {
        return statusBarColor2;
    }

    public int getStatusBarColor3()
    {
        return statusBarColor3;
    }

}
