package syvelio.app.base.cache;

import app.skin.SkinConfig;
import app.skin.SkinManager;

/**
 * Gives the pages the current skin's colours (BaseCache) from the app's skin registry
 * (app.skin.SkinManager). current is the skin in use at the last look; null while none is set.
 */
public class StatisticalCache
{
    private static StatisticalCache instance;

    public BaseCache current;

    protected StatisticalCache()
    {
    }

    public static synchronized StatisticalCache getInstance()
    {
        if (instance == null)
            instance = new StatisticalCache();
        instance.refresh();
        return instance;
    }

    private void refresh()
    {
        SkinConfig skin = SkinManager.getInstance().getCurrentSkin();
        if (skin == null)
            current = null;
        else if (current == null || current.getSkin() != skin)
            current = new BaseCache(skin);
    }

    public BaseCache getCurrentCache()
    {
        refresh();
        return current;
    }

    public BaseCache getBaseCache()
    {
        return getCurrentCache();
    }

    public BaseCache getCurrent()
    {
        return getCurrentCache();
    }

    public BaseCache getCache()
    {
        return getCurrentCache();
    }

    public BaseCache getCurrentTheme()
    {
        return getCurrentCache();
    }

    public BaseCache getSkinScheme()
    {
        return getCurrentCache();
    }

    public BaseCache currentScheme()
    {
        return getCurrentCache();
    }
}
