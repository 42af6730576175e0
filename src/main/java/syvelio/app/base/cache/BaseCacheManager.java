package syvelio.app.base.cache;

/**
 * The current-skin colours under the name (BaseCacheManager) some callers use: the same as
 * StatisticalCache.
 */
public class BaseCacheManager extends StatisticalCache
{
    protected BaseCacheManager()
    {
    }
}
