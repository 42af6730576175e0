/*
 * Shows one page of backpack gifts as a grid of cells, filling in each gift's name, icon, tag
 * image and count, and highlighting the gift marked selected. onCreateViewHolder builds rows
 * through createHolder, and onBindViewHolder fills them through bindHolder, which hands the gift
 * at that index to the holder. A tap stores the gift and its position in the BackpackGiftManager
 * singleton, but only while that manager reports the list selectable. It then asks the owning
 * pager adapter to refresh, so that every visible cell is redrawn with the new selection.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.backpack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.BackpackGiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格礼物列表ITEM适配器
 */
public class LiveUIBaseBackpackGiftItemAdapter extends RecyclerView.Adapter {

    /**
     * 上下文
     */
    MageFragment fragment;

    /**
     * 本页的礼物
     */
    List<LiveRoomGiftBean> gifts = new ArrayList<>();

    /**
     * 上级适配器
     */
    LiveUIBaseBackpackGiftListPagerAdapter pagerAdapter;

    /**
     * 构造器
     *
     * @param fragment
     */
    public LiveUIBaseBackpackGiftItemAdapter(
            MageFragment fragment,
            LiveUIBaseBackpackGiftListPagerAdapter pagerAdapter,
            List<LiveRoomGiftBean> gifts) {
        this.fragment = fragment;
        this.pagerAdapter = pagerAdapter;
        // The list is kept as passed rather than copied, so bind reads whatever the caller's list
        // holds at that moment; the pager passes a subList of the manager's gifts.
        this.gifts = gifts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GiftItemHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the view itself while the layout params
        // still come from parent.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.live_ui_base_item_gift, parent, false);
        return new GiftItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place these holders are made.
        bindHolder((GiftItemHolder) holder, position);
    }

    public void bindHolder(GiftItemHolder holder, int position) {
        // position indexes this page's list, so 0 is the first gift on the page, not the first
        // gift in the whole backpack.
        holder.bind(gifts.get(position));
    }

    /**
     * 获取条目的总数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class GiftItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LiveRoomGiftBean gift;
        private ImageView thumbnail;
        private TextView nameView;
        private TextView priceView;
        private ImageView tagView;
        private RelativeLayout container;

        /**
         * 构造器
         *
         * @param view
         */
        public GiftItemHolder(View view) {
            super(view);
            // The whole cell is the click target, handled by onClick below.
            view.setOnClickListener(this);

            thumbnail = view.findViewById(R.id.live_ui_base_iv_gift);
            nameView = view.findViewById(R.id.live_ui_base_tv_gift_name);
            priceView = view.findViewById(R.id.live_ui_base_tv_gift_price);
            tagView = view.findViewById(R.id.live_ui_base_iv_gift_tag);
            container = view.findViewById(R.id.live_ui_base_cl_gift);
        }

        public void bind(LiveRoomGiftBean gift) {
            // Kept so that onClick knows which gift this reused holder currently shows.
            this.gift = gift;
            nameView.setText(gift.getPropName());
            Glide.with(fragment).load(gift.getIconUrl()).into(thumbnail);
            Glide.with(fragment).load(gift.getPropTag()).into(tagView);
            // The count is inserted into a format string from resources, so the words around the
            // number come from the string resource.
            priceView.setText(String.format(fragment.getString(R.string.live_ui_base_live_room_gift_count), String.valueOf(gift.getCount())));

            // Both branches are needed because holders are reused; without the else, a recycled
            // cell would keep the highlight of an earlier selected gift.
            if (gift.isSelected()) {
                container.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_gift_selected_bg));
            } else {
                container.setBackground(null);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while the manager reports the list not selectable.
            if (BackpackGiftManager.getInstance().isSelectable()) {
                BackpackGiftManager.getInstance().setSelectedGift(gift);
                // getAdapterPosition counts within this page, so a gift on the second page of 8 is
                // stored as 0 to 7, not as its index in the full list.
                BackpackGiftManager.getInstance().setSelectedPosition(getAdapterPosition());
                // The pager adapter's getItemPosition returns POSITION_NONE, so this makes the
                // ViewPager destroy and rebuild its pages, which rebinds every visible cell.
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

}
