package syvelio.framework.refresh2.api;

/**
 * The view below the content, shown while pulling up to load more.
 */
public interface RefreshFooter extends RefreshView
{
    /**
     * @return true when the footer shows the "no more data" state itself
     */
    boolean setNoMoreData(boolean noMoreData);
}
