/*
 * Fills one page of the regular gift grid, showing each gift's name, icon, tag image and diamond
 * price. A tap stores the gift as selected in the GiftManager singleton. It then asks the owning
 * LiveUIBaseGiftListPagerAdapter to notify the adapter of every page it currently holds. bind
 * draws no selected highlight; it only fills in text and images.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.GiftPriceFormatter;

import java.util.List;

/**
 * 网格礼物列表ITEM适配器
 *
 * LiveUIBaseGiftItemAdapter
 */
public class LiveUIBaseGiftItemAdapter extends RecyclerView.Adapter {

    /**
     * 上下文
     */
    MageFragment fragment;

    /**
     * 本页的礼物
     */
    List<LiveRoomGiftBean> gifts;

    /**
     * 上级适配器
     */
    LiveUIBaseGiftListPagerAdapter pagerAdapter;

    /**
     * 构造器
     *
     * @param fragment
     */
    public LiveUIBaseGiftItemAdapter(MageFragment fragment, LiveUIBaseGiftListPagerAdapter pagerAdapter, List<LiveRoomGiftBean> gifts) {
        this.fragment = fragment;
        this.pagerAdapter = pagerAdapter;
        // The caller's list is shared rather than copied; the pager passes a subList of the
        // manager's gifts, so indexes here run from 0 to at most 7.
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
        // position counts within this page, not within the manager's whole gift list.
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

        /**
         * 构造器
         *
         * @param view
         */
        public GiftItemHolder(View view) {
            super(view);
            // The whole cell is the click target, handled by onClick below.
            view.setOnClickListener(this);

            thumbnail = (ImageView) view.findViewById(R.id.live_ui_base_iv_gift);
            nameView = (TextView) view.findViewById(R.id.live_ui_base_tv_gift_name);
            priceView = (TextView) view.findViewById(R.id.live_ui_base_tv_gift_price);
            tagView = (ImageView) view.findViewById(R.id.live_ui_base_iv_gift_tag);
        }

        public void bind(LiveRoomGiftBean gift) {
            // Kept so that onClick knows which gift this reused holder currently shows.
            this.gift = gift;
            nameView.setText(gift.getPropName());
            Glide.with(fragment).load(gift.getIconUrl()).into((ImageView) thumbnail);
            Glide.with(fragment).load(gift.getPropTag()).into((ImageView) tagView);
            // The price is passed through GiftPriceFormatter before it fills the resource format
            // string, so the number's form is set there and the surrounding text by the resource.
            priceView.setText(String.format(fragment.getString(R.string.live_ui_base_live_room_diamond_price), GiftPriceFormatter.formatPrice(gift.getPropPrice())));
        }

        @Override
        public void onClick(View v) {
            // The selection lives in the manager rather than in this adapter, so every page reads
            // the same selected gift.
            GiftManager.getInstance().setSelectedGift(gift);
            // Rebinds the cells of every page the pager still holds, not only this one, so a page
            // showing the previous selection also updates.
            pagerAdapter.notifyAllAdapters();
        }
    }

}
