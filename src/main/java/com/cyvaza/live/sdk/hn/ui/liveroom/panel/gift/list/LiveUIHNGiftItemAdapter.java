/*
 * Shows one page of shop gifts as cells with icon, tag image, name and diamond price. It
 * highlights the gift whose isSelected flag is set. The gift-list pager creates one adapter per
 * page with that page's slice of the GiftManager list. A tap selects the gift through GiftManager,
 * then asks the pager to rebind every live page. That way each page's highlight follows the
 * current isSelected flags.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;
import com.cyvaza.live.sdk.hn.ui.R;

import java.util.List;

public class LiveUIHNGiftItemAdapter extends RecyclerView.Adapter {

    /**
     * The owning pager, used to refresh all pages after a selection.
     */
    LiveUIHNGiftListPagerAdapter pagerAdapter;

    MageFragment fragment;

    /**
     * This page's slice of the manager's gift list, as built by the pager.
     */
    List<LiveRoomGiftBean> gifts;

    public LiveUIHNGiftItemAdapter(MageFragment fragment, LiveUIHNGiftListPagerAdapter pagerAdapter, List<LiveRoomGiftBean> gifts) {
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
        // The index is a position within this page's slice, not the whole gift list.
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

        /**
         * The cell background that carries the selection highlight.
         */
        private RelativeLayout container;

        public GiftItemHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            giftImage = itemView.findViewById(R.id.live_ui_base_iv_gift);
            nameText = itemView.findViewById(R.id.live_ui_base_tv_gift_name);
            priceText = itemView.findViewById(R.id.live_ui_base_tv_gift_price);
            tagImage = itemView.findViewById(R.id.live_ui_base_iv_gift_tag);
            container = itemView.findViewById(R.id.live_ui_base_cl_gift);

        }

        public void bind(LiveRoomGiftBean gift) {
            this.gift = gift;

            nameText.setText(this.gift.getPropName());

            Glide.with(fragment).load(this.gift.getIconUrl()).into(giftImage);

            Glide.with(fragment).load(this.gift.getPropTag()).into(tagImage);

            // The price is turned into text by string concatenation before it is formatted into
            // the diamond price resource.
            priceText.setText(String.format(fragment.getString(R.string.live_ui_hn_live_room_diamond_price), ""+gift.getPropPrice()));

            // Both branches are needed because holders are reused; without the null reset, a
            // recycled cell would keep an old highlight.
            if (gift.isSelected()) {
                container.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_gift_selected_bg));
            } else {
                container.setBackground(null);
            }

        }

        @Override
        public void onClick(View view) {
            GiftManager.getInstance().selectGift(gift);
            // Rebinds every live page rather than just this one, so highlights on other pages also
            // follow the new selection state.
            pagerAdapter.notifyAdapters();
        }
    }
}
