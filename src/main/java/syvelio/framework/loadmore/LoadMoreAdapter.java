package syvelio.framework.loadmore;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and adds a footer row: "加载中..." while more can be loaded (showing it asks
 * the listener to load the next page), "没有更多了" once there is nothing more (when that text is
 * enabled). The listener turns loading off with setLoadMoreEnabled(false) on the state it gets,
 * and the page reports a finished load with setLoadMoreFinished / setLoadFinished.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int TYPE_FOOTER = -0x4C4D;

    /** Lets the listener switch loading more on or off. */
    public interface Enabled
    {
        void setLoadMoreEnabled(boolean enabled);

        boolean isLoadMoreEnabled();
    }

    public interface LoadMoreState extends Enabled
    {
    }

    public interface OnLoadMoreListener
    {
        default void onLoadMore(Enabled enabled)
        {
        }

        default void onLoadMore(LoadMoreState state)
        {
            onLoadMore((Enabled) state);
        }
    }

    private final RecyclerView.Adapter inner;

    private OnLoadMoreListener listener;

    private boolean loadMoreEnabled = true;

    private boolean showNoMoreEnabled = false;

    private boolean showNoMore = false;

    private boolean loading = false;

    /** The one state the listener gets. */
    private final LoadMoreState state = new LoadMoreState()
    {
        @Override
        public void setLoadMoreEnabled(boolean enabled)
        {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }

        @Override
        public boolean isLoadMoreEnabled()
        {
            return loadMoreEnabled;
        }
    };

    @SuppressWarnings("unchecked")
    public LoadMoreAdapter(RecyclerView.Adapter inner)
    {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                loading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount)
            {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                loading = false;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
            {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public RecyclerView.Adapter getOriginalAdapter()
    {
        return inner;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener)
    {
        this.listener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener)
    {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled)
    {
        if (loadMoreEnabled == enabled)
            return;
        loadMoreEnabled = enabled;
        if (enabled)
            showNoMore = false;
        notifyDataSetChanged();
    }

    public boolean isLoadMoreEnabled()
    {
        return loadMoreEnabled;
    }

    public void setShowNoMoreEnabled(boolean enabled)
    {
        showNoMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    /** Shows (or hides) the "no more" row; showing it also stops loading more. */
    public void setShowNoMore(boolean show)
    {
        showNoMore = show;
        if (show)
            loadMoreEnabled = false;
        notifyDataSetChanged();
    }

    /** The page has finished loading a page; the next footer showing may load again. */
    public void setLoadMoreFinished(boolean finished)
    {
        loading = !finished;
    }

    public void setLoadFinished(boolean finished)
    {
        setLoadMoreFinished(finished);
    }

    private boolean hasFooter()
    {
        return loadMoreEnabled || (showNoMore && showNoMoreEnabled);
    }

    @Override
    public int getItemCount()
    {
        return inner.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        if (hasFooter() && position == inner.getItemCount())
            return TYPE_FOOTER;
        return inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_FOOTER)
        {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#8E8E93"));
            int h = (int) (44 * parent.getResources().getDisplayMetrics().density);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            return new RecyclerView.ViewHolder(tv)
            {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (getItemViewType(position) != TYPE_FOOTER)
        {
            inner.onBindViewHolder(holder, position);
            return;
        }
        TextView tv = (TextView) holder.itemView;
        if (loadMoreEnabled)
        {
            tv.setText("加载中...");
            // more comes after a first page: under an empty list (its first page still asked) nothing is asked
            if (!loading && listener != null && inner.getItemCount() > 0)
            {
                loading = true;
                // asked once this layout pass is over: the listener may change the list (notify),
                // which RecyclerView refuses while it lays out
                final OnLoadMoreListener l = listener;
                holder.itemView.post(() -> l.onLoadMore(state));
            }
        }
        else
            tv.setText("没有更多了");
    }

    private int noMoreLayoutId;

    /** Shows the "no more" row (the layout id is kept; the row is the plain text footer). */
    public void showNoMoreView(int layoutId)
    {
        noMoreLayoutId = layoutId;
        showNoMoreEnabled = true;
        setShowNoMore(true);
    }

    public int getNoMoreLayoutId()
    {
        return noMoreLayoutId;
    }

    /** Shows (true) or hides the "no more" row. */
    public void showNoMore(boolean show)
    {
        showNoMoreEnabled = true;
        setShowNoMore(show);
    }

    /** The footer's layout while loading (kept; the footer is the plain text row). */
    private int footerLayoutId;

    public int getFooterLayoutId()
    {
        return footerLayoutId;
    }

    public void setFooterLayoutId(int layoutId)
    {
        footerLayoutId = layoutId;
    }

    public void setNoMoreLayoutId(int layoutId)
    {
        noMoreLayoutId = layoutId;
        showNoMoreEnabled = true;
    }
}
