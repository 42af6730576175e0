package syvelio.framework.adapter.template;

/**
 * Tells the adapter which view type a row uses: the same as ViewTypeProvider, under the name
 * (ViewTypeMapper) some callers use.
 */
public abstract class ViewTypeMapper extends ViewTypeProvider
{
}
