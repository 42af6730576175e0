package syvelio.framework.adapter.template;

/**
 * Tells the adapter which view type a row uses: the same as ViewTypeProvider, under the name
 * (BaseCache) some callers use.
 */
public abstract class BaseCache extends ViewTypeProvider
{
}
