/*
 * Joins both callbacks so one object can handle refresh and load-more.
 */
package syvelio.framework.refresh2.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener
{
}
