// Stand-in for the LoadMoreWrapper builder under the scrambled name the code uses (e.c.i.b_2): wraps a list
// adapter in the app's own syvelio.framework.loadmore.LoadMoreAdapter. j = with, g = footer layout,
// f = show the "no more" row, i = show it now, e = listener, b = into the RecyclerView.
package e.c.i;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.loadmore.LoadMoreAdapter;

public class b_2 {

    private final RecyclerView.Adapter adapter;
    private int footerLayoutId;
    private boolean showNoMoreEnabled;
    private boolean showNoMore;
    private LoadMoreAdapter.OnLoadMoreListener listener;

    private b_2(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public static b_2 j(RecyclerView.Adapter adapter) {
        return new b_2(adapter);
    }

    /** The footer layout (kept; the footer row is the adapter's plain text row). */
    public b_2 g(int layoutId) {
        footerLayoutId = layoutId;
        return this;
    }

    public b_2 f(boolean enabled) {
        showNoMoreEnabled = enabled;
        return this;
    }

    public b_2 i(boolean show) {
        showNoMore = show;
        return this;
    }

    public b_2 e(LoadMoreAdapter.OnLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    public int getFooterLayoutId() {
        return footerLayoutId;
    }

    /** Wraps the adapter, sets it on the list and returns the wrapper. */
    public LoadMoreAdapter b(RecyclerView recyclerView) {
        LoadMoreAdapter loadMore = new LoadMoreAdapter(adapter);
        loadMore.setShowNoMoreEnabled(showNoMoreEnabled);
        if (showNoMore) {
            loadMore.setShowNoMore(true);
        }
        loadMore.setLoadMoreListener(listener);
        recyclerView.setAdapter(loadMore);
        return loadMore;
    }
}
