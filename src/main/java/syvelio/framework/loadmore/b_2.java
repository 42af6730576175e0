package syvelio.framework.loadmore;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a LoadMoreAdapter around a list's adapter, under the one-letter names of the scrambled
 * load-more library the live SDK's dialogs call: b_2.a(adapter).a(footerLayout).b(noMoreLayout)
 * .a(listener).a(recyclerView) wraps the adapter, sets it on the list and returns it.
 */
public final class b_2
{
    private final LoadMoreAdapter adapter;

    private b_2(RecyclerView.Adapter inner)
    {
        adapter = new LoadMoreAdapter(inner);
    }

    public static b_2 a(RecyclerView.Adapter inner)
    {
        return new b_2(inner);
    }

    /** The footer's layout while a page loads. */
    public b_2 a(int footerLayoutId)
    {
        adapter.setFooterLayoutId(footerLayoutId);
        return this;
    }

    /** The "no more" row's layout. */
    public b_2 b(int noMoreLayoutId)
    {
        adapter.setNoMoreLayoutId(noMoreLayoutId);
        return this;
    }

    public b_2 a(LoadMoreAdapter.e listener)
    {
        adapter.setLoadMoreListener(listener);
        return this;
    }

    /** Sets the adapter on the list and returns it. */
    public LoadMoreAdapter a(RecyclerView recyclerView)
    {
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
        return adapter;
    }
}
