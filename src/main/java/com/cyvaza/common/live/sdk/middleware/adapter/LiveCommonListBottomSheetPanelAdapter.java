/*
 * Supplies a RecyclerView with one row per string, inflating a fixed item layout and handing each
 * row its text and the shared click listener through the view holder. The owning panel fills it
 * with setItems, which copies the strings but does not notify, so the caller must call
 * notifyDataSetChanged afterwards. The listener from setItemClickListener is attached to each
 * holder at bind time, so a listener set later reaches only rows bound after that.
 */
package com.cyvaza.common.live.sdk.middleware.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.common.live.sdk.middleware.R;
import com.cyvaza.common.live.sdk.middleware.viewholder.LiveCommonListBottomSheetPanelVH;

import app.live.sdk.core.room.ui.listener.OnSeatClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveCommonListBottomSheetPanelAdapter extends RecyclerView.Adapter<LiveCommonListBottomSheetPanelVH> {

    private ABUniversalActivity activity;

    private OnSeatClickListener itemClickListener;

    /**
     * The adapter's own list, created non-null; setItems copies into it rather than keeping the
     * caller's list.
     */
    private List<String> items = new ArrayList<>();

    public LiveCommonListBottomSheetPanelAdapter(ABUniversalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull LiveCommonListBottomSheetPanelVH liveCommonRankPanelVH, int i) {
        // An empty list binds nothing, which matches getItemCount returning zero.
        if (items != null && items.size() > 0) {
            liveCommonRankPanelVH.bindText(items.get(i));
            if (itemClickListener != null) {
                // The listener is attached only when one is set; a holder bound earlier keeps its
                // previous listener, or none, until it is rebound.
                liveCommonRankPanelVH.setClickBehavior(itemClickListener);
            }
        }
    }

    @NonNull
    @Override
    public LiveCommonListBottomSheetPanelVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving it to the RecyclerView to add the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_live_common_list_bottom_sheet_panel, viewGroup, false);
        return new LiveCommonListBottomSheetPanelVH(view);
    }

    /**
     * 设置列表数据源
     *
     * @param items 需要显示的列表数据集合
     */
    public void setItems(List<String> items) {
        // Replaces the contents with clear then addAll, so later changes to the caller's list do
        // not show here; a null argument makes addAll throw NullPointerException.
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * 设置Item的点击回调监听
     *
     * @param itemClickListener 点击回调监听器
     */
    public void setItemClickListener(OnSeatClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 获取列表中数据条目总数
     *
     * @return Adapter列表中的数据条目总数
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
