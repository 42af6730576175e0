package syvelio.app.base.skin;

/**
 * The current-skin colours under the name (syvelio.app.base.skin.AppSkinManager) some pages
 * use: the same as syvelio.app.base.cache.StatisticalCache (AppSkinManager.getInstance().current
 * is the skin in use, from the app's skin registry).
 */
public class AppSkinManager extends syvelio.app.base.cache.StatisticalCache
{
    protected AppSkinManager()
    {
    }
}
