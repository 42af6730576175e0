/*
 * Shows one page of gifts as grid cells and makes the tapped gift the shared selection. Each
 * holder binds a gift's name, icon, optional corner tag and price, and gives the selected gift a
 * highlight background and an endless pulse. A tap hands the gift to GiftDataManager and asks the
 * owning pager adapter to refresh every live page, so the highlight moves across pages.
 * formatDuration turns a remaining time in milliseconds into a single-unit label.
 */
package com.cyvaza.courtship.im.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.activities.ABActivity;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.gift.GiftDataManager;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规礼物列表适配器
 */
public class CSIMCommonGiftItemAdapter extends RecyclerView.Adapter {

    // 会话 Activity
    private ABActivity activity;

    // 礼物列表
    private List<LiveRoomGiftBean> gifts = new ArrayList<>();

    // 礼物列表的外部适配器
    private CSIMCommonGiftListPagerAdapter pagerAdapter;

    /**
     * The caller usually passes a subList view from the pager; its elements are copied into this
     * adapter's own list so later binds do not read through that view.
     */
    public CSIMCommonGiftItemAdapter(ABActivity activity, CSIMCommonGiftListPagerAdapter pagerAdapter, List<LiveRoomGiftBean> gifts) {
        this.activity = activity;
        this.pagerAdapter = pagerAdapter;
        this.gifts.clear();
        this.gifts.addAll(gifts);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder is a GiftItemHolder.
        return createGiftHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GiftItemHolder instances.
        bindGiftHolder((GiftItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView itself attaches the cell.
     */
    public GiftItemHolder createGiftHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_im_chat_item_gift, parent, false);
        GiftItemHolder holder = new GiftItemHolder(view);
        return holder;
    }

    public void bindGiftHolder(GiftItemHolder holder, int position) {
        holder.bind(gifts.get(position));
    }

    /**
     * Inner class, so each holder reaches the outer adapter's activity and pagerAdapter.
     */
    public class GiftItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // 礼物实体
        private LiveRoomGiftBean gift;

        // 容器
        private RelativeLayout container;

        // 礼物图标
        private ImageView giftImage;

        // 礼物名称
        private TextView nameView;

        // 礼物价格
        private TextView priceView;

        // 礼物左上角角标
        private ImageView tagImage;

        // 时钟图标
        private ImageView clockImage;

        /**
         * The whole cell is the click target.
         */
        public GiftItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            giftImage = itemView.findViewById(R.id.live_ui_base_iv_gift);
            nameView = itemView.findViewById(R.id.live_ui_base_tv_gift_name);
            priceView = itemView.findViewById(R.id.live_ui_base_tv_gift_price);
            tagImage = itemView.findViewById(R.id.live_ui_base_iv_gift_tag);
            container = itemView.findViewById(R.id.live_ui_base_cl_gift);
            clockImage = itemView.findViewById(R.id.live_ui_base_iv_clock);
        }

        /**
         * Sets every view on each call, because a recycled holder may still show another gift's
         * tag, background or animation.
         */
        public void bind(LiveRoomGiftBean bean) {
            gift = bean;
            nameView.setText(gift.getPropName());
            Glide.with(activity).load(gift.getIconUrl()).into(giftImage);
            // An empty tag hides the corner image; otherwise the tag value is loaded as an image
            // source.
            if (StringUtils.isEmpty(gift.getPropTag())) {
                tagImage.setVisibility(View.GONE);
            } else {
                tagImage.setVisibility(View.VISIBLE);
                Glide.with(activity).load(gift.getPropTag()).into(tagImage);
            }
            // The price number is turned into a string and inserted into the diamond-price format
            // resource.
            priceView.setText(String.format(activity.getString(R.string.live_ui_hn_live_room_diamond_price), gift.getPropPrice() + ""));
            clockImage.setVisibility(View.GONE);
            // 选中状态
            if (bean.isSelected()) {
                container.setBackground(activity.getResources().getDrawable(R.drawable.live_ui_base_gift_selected_bg));
                playPulseAnimation(giftImage);
            } else {
                container.setBackground(null);
                // Stops a pulse that a recycled holder may still be running from a previously
                // selected gift.
                giftImage.clearAnimation();
            }
            BubbleStyler.apply(container, activity, false, -1);
            // 根据主题切换界面颜色
            String skinStyle = LiveSdkManager.getInstance().getSkinStyle();
            // Only a "dark" skin, matched case-insensitively, gets the light text color; any other
            // value, including null, gets the dark one.
            if ("dark".equalsIgnoreCase(skinStyle)) {
                nameView.setTextColor(ContextCompat.getColor(activity, R.color.live_ui_base_color_ECECEC));
            } else {
                nameView.setTextColor(ContextCompat.getColor(activity, R.color.live_ui_base_color_333333));
            }
        }

        @Override
        public void onClick(View view) {
            // Selection is set when nothing is selected yet or when the selected gift has a
            // different propId (compared case-insensitively); tapping the gift that is already
            // selected does nothing and skips the refresh.
            LiveRoomGiftBean selectedGift = GiftDataManager.getInstance().getSelectedGift();
            if (selectedGift != null) {
                if (!selectedGift.getPropId().equalsIgnoreCase(gift.getPropId())) {
                    // 设置选中状态
                    GiftDataManager.getInstance().setSelectedGift(gift);
                    // 刷新礼物列表
                    pagerAdapter.refreshAllItemAdapters();
                }
            } else {
                // 设置选中状态
                GiftDataManager.getInstance().setSelectedGift(gift);
                // 刷新礼物列表
                pagerAdapter.refreshAllItemAdapters();
            }
        }
    }

    /**
     * 发送礼物状态有变化的广播
     */
    private void sendGiftChangedBroadcast(int bagType, int useStatus) {
        Intent changeIntent = new Intent();
        changeIntent.setAction("com.cyvaza.live.room.gift_item_changed");
        changeIntent.putExtra("bagType", bagType);
        changeIntent.putExtra("useStatus", useStatus);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(changeIntent);
    }

    /**
     * 给选中的礼物图片设置放大缩小的循环动画
     */
    private void playPulseAnimation(View view) {
        // Scales from 1.0 to 1.2 about the view's center; with a 1000 ms duration and REVERSE mode
        // it grows for one second and shrinks for the next, forever, until clearAnimation is
        // called in bind.
        Animation pulseAnimation = new ScaleAnimation(1F, 1.2F, 1F, 1.2F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        pulseAnimation.setDuration(1000);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulseAnimation);
    }

    /**
     * 格式化有效期
     */
    public static String formatDuration(long millis) {
        // Each unit is the whole count in that unit, not a remainder: 90,000,000 ms gives 1 day
        // and returns the day label with 1, while 5,400,000 ms gives 1 hour and 90 minutes but
        // returns the hour label with 1.
        long days = millis / (24 * 60 * 60 * 1000);
        long hours = millis / (60 * 60 * 1000);
        long minutes = millis / (60 * 1000);
        // Any negative value returns the permanent label; 0 falls through to the minute branch and
        // gives 0 minutes.
        if (millis < 0) {
            return "永久";
        } else if (days >= 1) {
            return days + "天";
        } else if (hours >= 1) {
            return hours + "小时";
        } else {
            return minutes + "分钟";
        }
    }
}
