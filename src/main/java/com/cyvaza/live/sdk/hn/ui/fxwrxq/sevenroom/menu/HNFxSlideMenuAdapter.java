/*
 * Backs a RecyclerView of room cards. The adapter keeps one list of SlideMenuItem entries and
 * inflates one item layout per holder. On each bind it hands that list, the host activity and the
 * row position to HNFxSlideMenuViewHolder.bind, which draws the card and later opens the matching
 * room when the card is clicked.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.HNFxSevenLiveRoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊表演列表适配器
 */
public class HNFxSlideMenuAdapter extends RecyclerView.Adapter<HNFxSlideMenuViewHolder> {

    /**
     * Created once and never reassigned, so the list reference each holder receives in bind also
     * reflects later setItems calls.
     */
    private List<SlideMenuItem> items = new ArrayList<>();
    private HNFxSevenLiveRoomActivity activity;

    /**
     * 设置加载列表数据对象
     */
    public void setItems(List<SlideMenuItem> _items) {
        if (items != null) {
            items.clear();
            // Copies into the existing list instead of replacing it; ArrayList.addAll throws
            // NullPointerException for a null _items, and refreshing the RecyclerView is left to
            // the caller.
            items.addAll(_items);
        }
    }

    /**
     * 构造方法
     */
    public HNFxSlideMenuAdapter(HNFxSevenLiveRoomActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public HNFxSlideMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.fx_hn_fx_live_room_slide_menu_list_item_layout, parent, false);
        return new HNFxSlideMenuViewHolder(activity, itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HNFxSlideMenuViewHolder holder, int position) {
        holder.bind(activity, items, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
