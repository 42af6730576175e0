package syvelio.app.base.skin;

/**
 * The current-skin colours under the name (syvelio.app.base.skin.StatisticalCache) some callers
 * use: the same as syvelio.app.base.cache.StatisticalCache.
 */
public class StatisticalCache extends syvelio.app.base.cache.StatisticalCache
{
    protected StatisticalCache()
    {
    }
}
