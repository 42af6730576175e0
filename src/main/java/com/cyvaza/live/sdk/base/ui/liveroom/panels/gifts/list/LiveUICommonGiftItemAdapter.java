/*
 * Fills one page of a gift grid that serves both tabs, chosen by GiftType: gifts show a diamond
 * price, and backpack items show a count or a remaining time with a clock icon. bind reads each
 * gift's own isSelected flag to give the selected cell a highlight background and a looping pulse
 * on its icon. A tap records the selection in GiftManager or BackpackGiftManager and, when the
 * selection changed, refreshes the pages through refreshItemAdapters. Every tap also sends a local
 * broadcast describing the tapped item.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.BackpackGiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格礼物列表ITEM适配器
 *
 */
public class LiveUICommonGiftItemAdapter extends RecyclerView.Adapter {

    /**
     * 上下文
     */
    MageFragment fragment;

    /**
     * Set once at construction; it decides both how bind fills the price line and which manager
     * onClick writes to.
     */
    private GiftType type;

    /**
     * 本页的礼物
     */
    List<LiveRoomGiftBean> gifts = new ArrayList<>();

    /**
     * 上级适配器
     */
    LiveUICommonGiftListPagerAdapter pagerAdapter;

    /**
     * 构造器
     *
     * @param fragment
     */
    public LiveUICommonGiftItemAdapter(MageFragment fragment, LiveUICommonGiftListPagerAdapter pagerAdapter, List<LiveRoomGiftBean> gifts, GiftType type) {
        this.fragment = fragment;
        this.pagerAdapter = pagerAdapter;
        this.gifts.clear();
        // Copies the given items into this adapter's own list, so later changes to the caller's
        // list do not reach this page.
        this.gifts.addAll(gifts);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GiftItemHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the view itself while the layout params
        // come from parent.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.live_ui_base_item_gift, parent, false);
        return new GiftItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GiftItemHolder) holder, position);
    }

    public void bindHolder(GiftItemHolder holder, int position) {
        // position indexes this page's copy and starts at 0 on every page.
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
        private ImageView clockView;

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
            // The clock icon is shown only for backpack items whose bagType is not 0.
            clockView = view.findViewById(R.id.live_ui_base_iv_clock);
        }

        public void bind(LiveRoomGiftBean gift) {
            this.gift = gift;
            nameView.setText(gift.getPropName());
            Glide.with(fragment).load(gift.getIconUrl()).into(thumbnail);
            Glide.with(fragment).load(gift.getPropTag()).into(tagView);
            // On the gift tab, the line shows getPropPrice in the diamond format string and the
            // clock stays hidden.
            if (GiftType.GIFT == type) {
                priceView.setText(String.format(fragment.getString(R.string.live_ui_hn_live_room_diamond_price), "" + gift.getPropPrice()));
                clockView.setVisibility(View.GONE);
            } else {
                // bagType 0 shows a count such as 3个; any other bagType shows the remaining time
                // instead.
                if (gift.getBagType() == 0) {
                    priceView.setText(gift.getCount() + "个");
                    clockView.setVisibility(View.GONE);
                } else {
                    clockView.setVisibility(View.VISIBLE);
                    // For example, a remainTime of 5,400,000 ms shows 1小时; see
                    // formatRemainingTime.
                    priceView.setText(formatRemainingTime(gift.getRemainTime()));
                }
            }

            // Both branches are needed because holders are recycled: the else clears the
            // background and stops any pulse a previous gift left on this cell.
            if (gift.isSelected()) {
                container.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_gift_selected_bg));
                startPulseAnimation(thumbnail);
            } else {
                container.setBackground(null);
                thumbnail.clearAnimation();
            }
            // Called on every bind, after the selection background has been set.
            BubbleStyler.applyStyle(container, fragment.getContext(), false, -1);

            //设置深色
            if ("dark".equalsIgnoreCase(LiveSdkManager.getInstance().getTheme())) {
                // Only a theme string of "dark", in any letter case, picks the light name color;
                // any other value, including an unset theme, picks the dark one.
                nameView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_ECECEC));
            } else {
                nameView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_333333));
            }
        }

        @Override
        public void onClick(View v) {
            // In both tabs, the selection changes only when no gift is selected or the tapped
            // gift's propId differs, ignoring case; the broadcast goes out on every tap, even a
            // repeat tap on the same gift.
            if (type == GiftType.GIFT) {
                LiveRoomGiftBean selectedGift = GiftManager.getInstance().getSelectedGift();
                if (selectedGift != null) {
                    if (!selectedGift.getPropId().equalsIgnoreCase(gift.getPropId())) {
                        GiftManager.getInstance().setSelectedGift(gift);
                        pagerAdapter.refreshItemAdapters();
                    }
                } else {
                    GiftManager.getInstance().setSelectedGift(gift);
                    pagerAdapter.refreshItemAdapters();
                }
                // Gift tab items report bagType and useStatus as 0.
                sendGiftChangedBroadcast(0, 0, gift.getEffect());
            } else {
                LiveRoomGiftBean selectedGift = BackpackGiftManager.getInstance().getSelectedGift();
                if (selectedGift != null) {
                    if (!selectedGift.getPropId().equalsIgnoreCase(gift.getPropId())) {
                        BackpackGiftManager.getInstance().setSelectedGift(gift);
                        // Stores the position within this page, not the index in the full backpack
                        // list.
                        BackpackGiftManager.getInstance().setSelectedPosition(getAdapterPosition());
                        pagerAdapter.refreshItemAdapters();
                    }
                } else {
                    BackpackGiftManager.getInstance().setSelectedGift(gift);
                    BackpackGiftManager.getInstance().setSelectedPosition(getAdapterPosition());
                    pagerAdapter.refreshItemAdapters();
                }
                int bagType = gift.getBagType();
                int useStatus = gift.getUseStatus();
                // Backpack taps pass the item's own bagType and useStatus on to receivers.
                sendGiftChangedBroadcast(bagType, useStatus, gift.getEffect());
            }
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for
     * this action string get it.
     */
    private void sendGiftChangedBroadcast(int bagType, int useStatus, String effect) {
        //根据effect字段判断是否需要显示数量选择器
        boolean showNumSelect = StringUtils.isEmpty(effect);
        // showNumSelect is true only when effect is empty, so items that carry an effect tell
        // receivers to hide the quantity picker.
        Intent intent = new Intent();
        intent.setAction("com.cyvaza.live.room.gift_item_changed");
        intent.putExtra("bagType", bagType);
        intent.putExtra("useStatus", useStatus);
        intent.putExtra("showNumSelect", showNumSelect);
        LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
    }

    /**
     * The pivot is the view's center (0.5 of its width and height), so the icon grows evenly in
     * place; bind stops the pulse with clearAnimation once the gift is no longer selected.
     */
    private void startPulseAnimation(View view) {
        // 创建缩放动画，放大到1.2倍
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000); // 动画持续时间
        scaleAnimation.setRepeatMode(Animation.REVERSE); // 设置重复模式
        scaleAnimation.setRepeatCount(Animation.INFINITE); // 设置重复次数，无限循环

        view.startAnimation(scaleAnimation);
    }

    /**
     * Picks the largest whole unit and rounds down: 90,000,000 ms is over one day of 86,400,000,
     * so it shows 1天; 5,400,000 ms shows 1小时; 59,999 ms shows 0分钟; any negative value means no
     * expiry and returns 永久.
     */
    public static String formatRemainingTime(long remainingTimeMillis) {
        long oneDay = 24 * 60 * 60 * 1000;
        long oneHour = 60 * 60 * 1000;
        long oneMinute = 60 * 1000;

        long days = remainingTimeMillis / oneDay;
        long hours = remainingTimeMillis / oneHour;
        long minutes = remainingTimeMillis / oneMinute;

        // Checked after the divisions but before any unit is chosen, so a negative input never
        // reaches the day, hour or minute text.
        if (remainingTimeMillis < 0) {
            return "永久";
        }
        if (days >= 1) {
            return days + "天";
        } else if (hours >= 1) {
            return hours + "小时";
        } else {
            return minutes + "分钟";
        }
    }

}
