package syvelio.mage.a;

/**
 * The rows of a list page, as the list pages hand them to their adapter
 * (AdapterBuilder.setDataSource): a list cache (app.base.AbstractBuilder) marked with this name.
 */
public interface ListDataSource
{
}
