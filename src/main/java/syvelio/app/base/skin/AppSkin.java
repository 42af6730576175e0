package syvelio.app.base.skin;

import app.skin.SkinConfig;

/**
 * The current skin as the ABUniversalActivity pages receive it (onSkinChanged): BaseCache's
 * colours by what they colour, under the name those pages use. Typed by its own kind
 * (AppSkin<AppSkin<?>>), as the skins are.
 */
public class AppSkin<T extends AppSkin> extends BaseCache<T>
{
    public AppSkin(SkinConfig skin)
    {
        super(skin);
    }
}
