package syvelio.app.base.theme;

import androidx.annotation.NonNull;

import app.skin.SkinConfig;

/**
 * AppTheme under the name some pages use.
 */
public class ColorTheme extends AppTheme
{
    public ColorTheme(@NonNull SkinConfig skin)
    {
        super(skin);
    }
}
