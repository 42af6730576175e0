package syvelio.framework.adapter.template;

/**
 * Tells the adapter which view type a row uses: the same as ViewTypeProvider, under the name
 * (ViewTypeResolver) some callers use.
 */
public abstract class ViewTypeResolver extends ViewTypeProvider
{
}
