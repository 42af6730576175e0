package syvelio.app.base.style;

import app.skin.SkinConfig;
import app.skin.SkinManager;

/**
 * The current page style: the style of the app's current skin (app.skin.SkinManager), null while no skin
 * is applied.
 */
public final class StyleManager
{
    private static StyleManager instance;

    private StyleManager()
    {
    }

    public static synchronized StyleManager getInstance()
    {
        if (instance == null)
            instance = new StyleManager();
        return instance;
    }

    public StyleConfig getCurrentStyle()
    {
        SkinConfig skin = SkinManager.getInstance().getCurrentSkin();
        return skin == null ? null : new StyleConfig(skin);
    }
}
