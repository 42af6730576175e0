package syvelio.app.base.theme;

import androidx.annotation.NonNull;

import app.skin.SkinConfig;

/**
 * The app's current colour theme, read from a skin of app.skin (SkinConfig): the theme's name is
 * the skin's, page background is background colour 0, text colours are text colours 0, 1 and 2,
 * names are drawn in primary colour 0.
 */
public class AppTheme
{
    private final SkinConfig skin;

    public AppTheme(@NonNull SkinConfig skin)
    {
        this.skin = skin;
    }

    public SkinConfig getSkin()
    {
        return skin;
    }

    public String getName()
    {
        return skin.getName();
    }

    public String getThemeName()
    {
        return skin.getName();
    }

    public int getPageBackgroundColor()
    {
        return skin.getBackgroundColor0();
    }

    public int getTextColor()
    {
        return skin.getTextColor0();
    }

    public int getNameTextColor()
    {
        return skin.getPrimaryColor0();
    }

    public int getTextColorPrimary()
    {
        return skin.getTextColor0();
    }

    public int getTextColorSecondary()
    {
        return skin.getTextColor1();
    }

    public int getTextColorTertiary()
    {
        return skin.getTextColor2();
    }

    public boolean isStatusBarLight()
    {
        return skin.isStatusBarLight();
    }
}
