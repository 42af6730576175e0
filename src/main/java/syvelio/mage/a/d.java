package syvelio.mage.a;

/**
 * The rows of a list page, as the short-named list pages hand them to their adapter
 * (syvelio.framework.adapter.a_2): a list cache (app.base.AbstractBuilder) marked with this name.
 */
public interface d
{
}
