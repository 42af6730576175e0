/*
 * Shows each LiveUserServices entry as one small grey TextView holding its getDesc text. The
 * adapter's own list is the only state: setServices fills it, and getItemCount and
 * onBindViewHolder read it.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.protocol.model.LiveUserServices;

import java.util.ArrayList;
import java.util.List;

/** The service tags of a user's card (LiveUserServices): one small text per tag, its description. */
public class ServiceTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<LiveUserServices> services = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * show; null leaves the list empty. notifyDataSetChanged redraws every row because the whole
     * list may have changed.
     */
    public void setServices(List<LiveUserServices> list) {
        services.clear();
        if (list != null) services.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so any change made through it skips the adapter's
     * notifications.
     */
    public List<LiveUserServices> getServices() {
        return services;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setTextColor(Color.parseColor("#FF666666"));
        // Turns 6dp into pixels. At density 2.0 this gives 12px left and right and 4px top and
        // bottom, since 12 / 3 is integer division.
        int pad = Math.round(6 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 3, pad, pad / 3);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(services.get(position).getDesc());
    }

    @Override
    public int getItemCount() {
        return services.size();
    }
}
