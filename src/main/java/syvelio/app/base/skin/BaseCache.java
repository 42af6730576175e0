package syvelio.app.base.skin;

import app.skin.SkinConfig;

/**
 * The current skin's colours by what they colour, read from the positional colour lists of the
 * skin (see MiAiApplication): text colours 0 main, 1 accent, 2 second, 3 third (grey), 4 fourth,
 * 5 button text, 6 sub, 7 divider, 8 hint; background colours 0 page, 1 second, 2 view, 3 card,
 * 4 panel; primary colour 0 theme. The title bar takes the page background colour (titleColor). Typed by its own kind (BaseCache<BaseCache<?>>), as the skins are; Java
 * callers use it raw.
 */
public class BaseCache<T extends BaseCache>
{
    public final String name;

    public final int titleColor;

    private final SkinConfig skin;

    public BaseCache(SkinConfig skin)
    {
        this.skin = skin;
        this.name = skin.getName();
        this.titleColor = skin.getBackgroundColor0();
    }

    public SkinConfig getSkin()
    {
        return skin;
    }

    public String getThemeName()
    {
        return name;
    }

    public String getSkinName()
    {
        return name;
    }

    public boolean isLightMode()
    {
        return skin.isStatusBarLight();
    }

    /** The skin's main colour (getThemeColor). */
    public int mainColor()
    {
        return getThemeColor();
    }

    public int getThemeColor()
    {
        return skin.getPrimaryColor0();
    }

    // ---- text

    public int getTextColor()
    {
        return skin.getTextColor0();
    }

    public int getPrimaryTextColor()
    {
        return skin.getTextColor0();
    }

    public int getFirstTextColor()
    {
        return skin.getTextColor0();
    }

    public int getNormalTextColor()
    {
        return skin.getTextColor0();
    }

    public int getInputTextColor()
    {
        return skin.getTextColor0();
    }

    public int getSelectedTextColor()
    {
        return skin.getTextColor1();
    }

    public int getSecondaryTextColor()
    {
        return skin.getTextColor2();
    }

    public int getSecondTextColor()
    {
        return skin.getTextColor2();
    }

    public int getTertiaryTextColor()
    {
        return skin.getTextColor3();
    }

    public int getThirdTextColor()
    {
        return skin.getTextColor3();
    }

    public int getFourthTextColor()
    {
        return skin.getTextColor4();
    }

    public int getButtonTextColor()
    {
        return skin.getTextColor5();
    }

    public int getSubTextColor()
    {
        return skin.getTextColor6();
    }

    // ---- backgrounds

    public int getBackgroundColor()
    {
        return skin.getBackgroundColor0();
    }

    public int getPageBackgroundColor()
    {
        return skin.getBackgroundColor0();
    }

    public int getFirstBackgroundColor()
    {
        return skin.getBackgroundColor0();
    }

    public int getSecondBackgroundColor()
    {
        return skin.getBackgroundColor1();
    }

    public int getButtonBackgroundColor()
    {
        return skin.getTextColor1();
    }

    public int getViewBackgroundColor()
    {
        return skin.getBackgroundColor2();
    }

    public int getCardColor()
    {
        return skin.getBackgroundColor3();
    }

    public int getCardBackgroundColor()
    {
        return skin.getBackgroundColor3();
    }

    public int getPanelColor()
    {
        return skin.getBackgroundColor4();
    }

    public int getEmojiPanelColor()
    {
        return skin.getBackgroundColor4();
    }
}
