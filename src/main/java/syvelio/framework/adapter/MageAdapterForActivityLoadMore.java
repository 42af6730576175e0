/*
 * Reserves the last adapter position for a load-more row and sends every other position to
 * subclass hooks. getItemViewType marks the last position. onCreateViewHolder gives that type an
 * empty placeholder View, and onBindViewHolder skips binding it. Subclasses therefore build and
 * bind only normal rows, through createItemViewHolder and bindItemViewHolder. getItemCount comes
 * from a subclass and has to count that extra row, or the last data row is shown as the
 * placeholder.
 */
package syvelio.framework.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 带上拉加载更多的Adapter
 */
public abstract class MageAdapterForActivityLoadMore<T> extends MageAdapterForActivity<T>
{
    /**
     * 正常条目的类型
     */
    private static final int TYPE_NORMAL = -876;

    /**
     * ”加载更多“条目的类型
     */
    private static final int TYPE_LOAD_MORE = -765;

    /**
     * 构造函数
     */
    public MageAdapterForActivityLoadMore(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // If getItemCount() returns 5, position 4 gets TYPE_LOAD_MORE and positions 0 to 3 get
        // TYPE_NORMAL.
        if(position == (getItemCount() - 1)){
            return TYPE_LOAD_MORE;
        }

        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) != TYPE_LOAD_MORE){
            // The adapter position is passed on unchanged, so subclasses index their data with it
            // directly.
            bindItemViewHolder(holder,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if(viewType == TYPE_LOAD_MORE){
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the bare
            // View. That View draws nothing.
            holder = new RecyclerView.ViewHolder(new View(parent.getContext())){};
        }else{
            // viewType is always TYPE_NORMAL here, because getItemViewType returns only the two
            // types, so subclasses cannot tell rows apart by it.
            holder = createItemViewHolder(parent,viewType);
        }

        return holder;
    }

    /**
     * 给子类用来创建条目的
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,int viewType);

    /**
     * 给子类用来绑定条目的
     */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder,int position);

    /**
     * 直接把数据传进来，不需要使用setItems
     */
    public MageAdapterForActivityLoadMore(@NonNull Activity activity, @NonNull ArrayList<T> dataSet) {
        super(activity, dataSet);
    }
}
