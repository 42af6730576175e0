/*
 * Feeds a list of strings to a RecyclerView, one row per string, inflating each row from the item
 * layout with the activity as context. setData copies the strings into the adapter's own list, and
 * binding hands each holder the shared click listener.
 */
package com.cyvaza.live.flowers.framework.dialog.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.R;

import flower.dialog.callback.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class FSCommonListbottomSheetPanelAdapter extends RecyclerView.Adapter<FSCommonListBottomSheetPanelVH> {
    private List<String> dataList = new ArrayList<>();
    private ABUniversalActivity activity;
    private ItemActionListener clickListener;
    public FSCommonListbottomSheetPanelAdapter(ABUniversalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull FSCommonListBottomSheetPanelVH holder, int position) {
        // Binding sets both the title and the click listener, so a recycled holder picks up the
        // current listener.
        if (dataList != null && dataList.size() > 0) {
            holder.setTitle(dataList.get(position));
            holder.setClickListener(clickListener);
        }
    }

    @NonNull
    @Override
    public FSCommonListBottomSheetPanelVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ff_common_bottom_list_panel_item, parent, false);
        return new FSCommonListBottomSheetPanelVH(view);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<String> dataList) {
        // Copies the caller's list rather than keeping it, so later changes to that list, such as
        // the panel clearing it, do not reach the adapter. A null argument makes addAll throw.
        if (this.dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
    }

    public void setOnItemClickListener(ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }
}
