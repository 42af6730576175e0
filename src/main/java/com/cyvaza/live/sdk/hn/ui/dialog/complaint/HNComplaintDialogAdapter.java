/*
 * RecyclerView adapter for the list of complaint reasons. It keeps its own copy of the items and
 * hands view creation and binding to HNComplaintDialogViewHolder. The ComplaintItemListener is
 * given to each holder at the moment the holder is created, so setListener must be called before
 * the list first lays out if the holders are to receive it.
 */
package com.cyvaza.live.sdk.hn.ui.dialog.complaint;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.sdk.hn.ui.dialog.complaint.model.ComplaintItem;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener.ComplaintItemListener;

import java.util.ArrayList;
import java.util.List;

public class HNComplaintDialogAdapter extends RecyclerView.Adapter {

    /**
     * Replaced in place by setItems and returned directly by getItems, so callers read and change
     * the same list that is bound.
     */
    private List<ComplaintItem> items = new ArrayList<>();

    private Activity activity;

    private ComplaintItemListener listener;

    public HNComplaintDialogAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HNComplaintDialogViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Clears the list first, so null or an empty list leaves the adapter empty, and then refreshes
     * every row.
     */
    public void setItems(List<ComplaintItem> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<ComplaintItem> getItems() {
        return items;
    }

    public HNComplaintDialogViewHolder createItemHolder(ViewGroup parent, int viewType) {
        HNComplaintDialogViewHolder viewHolder = new HNComplaintDialogViewHolder(activity, parent);
        // Holders keep the listener they were given here. A listener set later reaches only
        // holders created after that point.
        attachListener(viewHolder);
        return viewHolder;
    }

    public void bindItem(HNComplaintDialogViewHolder holder, int index) {
        // Hands the position and the item to the holder, which draws the item's checked state.
        holder.bind(index, items.get(index));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void attachListener(HNComplaintDialogViewHolder viewHolder) {
        if (viewHolder != null) viewHolder.setListener(listener);
    }

    public void setListener(ComplaintItemListener listener) {
        this.listener = listener;
    }
}
