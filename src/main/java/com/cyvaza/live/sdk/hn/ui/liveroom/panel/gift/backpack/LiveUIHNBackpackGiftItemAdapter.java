/*
 * Shows one page of backpack gifts as cells with icon, tag image, name and owned count. The
 * backpack pager creates one adapter per page, each with that page's slice of the backpack list.
 * When BackpackGiftManager allows sending, a tap records the gift and its position within the page
 * with that manager. It then tells the pager to refresh, and the pager rebuilds every page.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.backpack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.BackpackGiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;
import java.util.List;

public class LiveUIHNBackpackGiftItemAdapter extends RecyclerView.Adapter {

    /**
     * The pager that owns this page, used to trigger a refresh after a tap.
     */
    LiveUIHNBackpackGiftListPagerAdapter pagerAdapter;

    MageFragment fragment;

    /**
     * The constructor replaces this empty list with the page slice passed in; for pager-built
     * pages that is a subList of the manager's gift list.
     */
    List<LiveRoomGiftBean> gifts = new ArrayList<LiveRoomGiftBean>();

    public LiveUIHNBackpackGiftItemAdapter(MageFragment fragment, LiveUIHNBackpackGiftListPagerAdapter pagerAdapter, List<LiveRoomGiftBean> gifts) {
        super();

        this.fragment = fragment;
        this.pagerAdapter = pagerAdapter;

        this.gifts = gifts;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftItemHolder giftHolder = (GiftItemHolder) holder;
        bindHolder(giftHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createGiftItemHolder(viewGroup, type);
    }

    public GiftItemHolder createGiftItemHolder(ViewGroup viewGroup, int type) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches holder views itself.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.live_ui_base_item_gift, viewGroup, false);
        return new GiftItemHolder(view);
    }

    public void bindHolder(GiftItemHolder holder, int index) {
        // The index is a position within this page's slice, not the whole backpack.
        holder.bind(gifts.get(index));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class GiftItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView tagImage;

        private ImageView giftImage;

        private TextView nameText;

        private TextView priceText;

        /**
         * Set on each bind, so a tap always acts on the gift the cell currently shows.
         */
        private LiveRoomGiftBean gift;

        public GiftItemHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            giftImage = itemView.findViewById(R.id.live_ui_base_iv_gift);
            nameText = itemView.findViewById(R.id.live_ui_base_tv_gift_name);
            priceText = itemView.findViewById(R.id.live_ui_base_tv_gift_price);
            tagImage = itemView.findViewById(R.id.live_ui_base_iv_gift_tag);

        }

        public void bind(LiveRoomGiftBean gift) {
            this.gift = gift;

            nameText.setText(this.gift.getPropName());

            Glide.with(fragment).load(this.gift.getIconUrl()).into(giftImage);

            Glide.with(fragment).load(this.gift.getPropTag()).into(tagImage);

            // The price slot shows the owned count, formatted into the count string resource, not
            // a price.
            priceText.setText(String.format(fragment.getString(R.string.live_ui_base_live_room_gift_count), String.valueOf(gift.getCount())));
        }

        @Override
        public void onClick(View view) {

            // 是否可以发送礼物
            boolean isCanGift = BackpackGiftManager.getInstance().canSendGift();

            // If the manager refuses, the tap does nothing: no selection and no refresh.
            if(isCanGift) {
                // 选中礼物
                BackpackGiftManager.getInstance().selectGift(gift);
                // 设置下选中礼物在当前礼物页面中的位置
                BackpackGiftManager.getInstance().setSelectedPosition(getAdapterPosition());
                // The pager's getItemPosition returns POSITION_NONE, so this makes the ViewPager
                // destroy and re-create every page. getAdapterPosition is relative to the page.
                // For example, the third cell on the second page stores 2.
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
