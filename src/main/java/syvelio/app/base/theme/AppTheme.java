package syvelio.app.base.theme;

import androidx.annotation.NonNull;

import app.skin.SkinConfig;
import syvelio.app.base.cache.BaseCache;

/**
 * The app's current colour theme: the current skin's colours by what they colour (BaseCache),
 * with the names some pages use: primary, secondary and tertiary text are the main, second and
 * third text colours.
 */
public class AppTheme extends BaseCache
{
    public AppTheme(@NonNull SkinConfig skin)
    {
        super(skin);
    }

    public String getName()
    {
        return getThemeName();
    }

    public int getTextColorPrimary()
    {
        return getTextColor();
    }

    public int getTextColorSecondary()
    {
        return getSecondTextColor();
    }

    public int getTextColorTertiary()
    {
        return getThirdTextColor();
    }
}
