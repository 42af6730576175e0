package mage.framework.loadmore;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.loadmore.LoadMoreAdapter;

/**
 * Wraps a list's adapter in a LoadMoreAdapter (the adapter plus a footer that asks for the next
 * page when it comes into view) and sets it on the list:
 * {@code LoadMoreBuilder.with(adapter).setShowNoMoreEnabled(false).setListener(l).into(recyclerView)}.
 */
public final class LoadMoreBuilder {

    private final LoadMoreAdapter adapter;

    private LoadMoreBuilder(RecyclerView.Adapter inner) {
        adapter = new LoadMoreAdapter(inner);
    }

    public static LoadMoreBuilder with(RecyclerView.Adapter inner) {
        return new LoadMoreBuilder(inner);
    }

    /** The footer's layout while a page loads (kept; the footer is the adapter's plain text row). */
    public LoadMoreBuilder setFooterView(int layoutId) {
        adapter.setFooterLayoutId(layoutId);
        return this;
    }

    /** The "no more" row's layout (kept; the row is the adapter's plain text row); it also enables that row. */
    public LoadMoreBuilder setNoMoreView(int layoutId) {
        adapter.setNoMoreLayoutId(layoutId);
        return this;
    }

    /** Whether the footer says "no more" once the last page is in. */
    public LoadMoreBuilder setShowNoMoreEnabled(boolean enabled) {
        adapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    /** Shows (or hides) the "no more" row from the start; showing it also stops loading more. */
    public LoadMoreBuilder setShowNoMore(boolean show) {
        adapter.setShowNoMore(show);
        return this;
    }

    public LoadMoreBuilder setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        adapter.setLoadMoreListener(listener);
        return this;
    }

    /** Whether the footer asks for more pages from the start (off until the page turns it on). */
    public LoadMoreBuilder setLoadMoreEnabled(boolean enabled) {
        adapter.setLoadMoreEnabled(enabled);
        return this;
    }

    /** The same as setListener, under the name the list templates use. */
    public LoadMoreBuilder setOnLoadMoreListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        return setListener(listener);
    }

    /** Sets the wrapping adapter on the list and gives it back. */
    public LoadMoreAdapter into(RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
