package app.ui.listkit.api;

/**
 * 加载更多监听
 */
public interface LoadMoreListener {

    /**
     * 当前是否允许加载更多
     *
     * @return true|false
     */
    boolean canLoadMore();

    /**
     * 加载更多事件
     */
    void onLoadMore();
}
