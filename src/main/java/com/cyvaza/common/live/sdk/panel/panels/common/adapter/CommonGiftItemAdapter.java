/*
 * Binds one page of gift or backpack items into grid cells and handles taps that change the
 * selected gift. Each cell shows an icon, a tag and a name. For the gift type it also shows a
 * formatted price, while backpack items get count or remaining-time text and a count badge, chosen
 * by bag type, showText and remaining time. Selection state lives in one of two managers reached
 * through getInstance, chosen by giftType. After a new selection the owning pager adapter
 * refreshes every live page so the highlight moves across pages, and each tap ends with a local
 * broadcast. The selected cell gets a background and a pulsing icon.
 */
package com.cyvaza.common.live.sdk.panel.panels.common.adapter;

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

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;
import com.cyvaza.courtship.R;

import app.util.StringUtils;

import com.bumptech.glide.Glide;

import app.live.panel.gift.manager.GiftSelectionManager;
import app.live.panel.gift.manager.GiftSelector;
import app.live.panel.gift.model.GiftProp;
import live.ui.LiveUiSdk;
import app.live.ui.style.GradientViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板，礼物ViewPager适配器中，子页面的适配器
 */
public class CommonGiftItemAdapter extends RecyclerView.Adapter<CommonGiftItemAdapter.GiftItemHolder> {
    /**
     * Used on tap to refresh every page, not just this one, when the selection changes.
     */
    public CommonGiftListPagerAdapter pagerAdapter;  //所属的Pager适配器
    public MageFragment fragment;

    private GiftType giftType;
    /**
     * Holds its own copy of the page's elements, so later size changes in the list that was passed
     * in do not alter this page.
     */
    public List<GiftProp> items = new ArrayList<>();     // 礼物item集合

    public CommonGiftItemAdapter(MageFragment fragment, CommonGiftListPagerAdapter pagerAdapter, List<GiftProp> pageItems, GiftType type) {
        this.fragment = fragment;
        this.pagerAdapter = pagerAdapter;
        items.clear();
        items.addAll(pageItems);
        giftType = type;
    }

    @NonNull
    @Override
    public GiftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with the fragment's context, and attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(fragment.getContext()).inflate(2131493257, parent, false);
        return new GiftItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemHolder holder, int position) {
        holder.bindGift(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GiftItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout itemLayout;
        private ImageView iconView;
        private TextView priceText;
        private TextView nameText;
        private ImageView tagIcon;
        private ImageView countIcon;
        private TextView countText;
        private ImageView coinIcon;

        private GiftProp gift;

        public GiftItemHolder(View itemView) {
            super(itemView);
            // The holder handles clicks on the whole cell, acting on the gift stored by the last
            // bindGift call.
            itemView.setOnClickListener(this);

            iconView = itemView.findViewById(R.id.icon_image);
            nameText = itemView.findViewById(R.id.name_text);
            priceText = itemView.findViewById(R.id.price_text);
            tagIcon = itemView.findViewById(R.id.tag_image);
            itemLayout = itemView.findViewById(R.id.gift_root_layout_item);
            coinIcon = itemView.findViewById(R.id.coin_icon);
            countIcon = itemView.findViewById(R.id.count_icon);
            countText = itemView.findViewById(R.id.count_text);
        }

        public void bindGift(GiftProp gift) {
            this.gift = gift;
            nameText.setText(gift.getPropName());
            Glide.with(fragment).load(gift.getPropIconUrl()).into(iconView);
            Glide.with(fragment).load(gift.getPropTag()).into(tagIcon);

            if (GiftType.GIFT == giftType) {
                // The price is inserted into a format string as text. When the current module is
                // "my", a second format string replaces the first.
                priceText.setText(String.format(fragment.getString(2131755468), gift.getPropPrice() + ""));
                if (LiveUiSdk.getCurrentModule().equals("my")) {
                    priceText.setText(String.format(fragment.getString(2131755466), gift.getPropPrice() + ""));
                }
//              在礼物界面将金币图标隐藏
                coinIcon.setVisibility(View.GONE);
            } else {
//                背包礼物item单独设置
                int type = gift.getBagType();           // 背包礼物的类型 0为数量，否则为时间
                // showText为空时
                if (StringUtils.isEmptyOrNull(gift.getShowText())) {
                    // Without showText, a count-type item shows "N个" (for example, "3个" for a
                    // count of 3) beside the coin icon. A timed item shows its remaining time, or
                    // hides the price and coin once the time has run out.
                    countText.setVisibility(View.INVISIBLE);
                    if (type == 0) {
                        priceText.setText(gift.getCount() + "个");
                        coinIcon.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.VISIBLE);
                    } else {
                        if (gift.getRemainTime() <= 0) {
                            coinIcon.setVisibility(View.GONE);
                            priceText.setVisibility(View.GONE);
                        } else {
                            coinIcon.setVisibility(View.VISIBLE);
                            priceText.setVisibility(View.VISIBLE);
                            priceText.setText(formatRemainTime(gift.getRemainTime()));
                        }
                    }
                } else {        // showText不为空时
                    // With showText, that text replaces the price and an "X" plus count badge is
                    // shown; for example, a count of 5 gives "X5". A timed item with no time left
                    // hides all four views.
                    if (type == 0) {
                        countText.setVisibility(View.VISIBLE);
                        priceText.setText(gift.getShowText());
                        coinIcon.setVisibility(View.GONE);
                        countIcon.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.VISIBLE);
                        countText.setText("X" + gift.getCount());
                    } else {
                        if (gift.getRemainTime() <= 0) {
                            countText.setVisibility(View.INVISIBLE);
                            coinIcon.setVisibility(View.GONE);
                            priceText.setVisibility(View.GONE);
                            countIcon.setVisibility(View.GONE);
                        } else {
                            countText.setVisibility(View.VISIBLE);
                            priceText.setText(gift.getShowText());
                            coinIcon.setVisibility(View.GONE);
                            countIcon.setVisibility(View.VISIBLE);
                            priceText.setVisibility(View.VISIBLE);
                            countText.setText("X" + gift.getCount());
                        }
                    }
                }
            }


            // 对选中礼物进行强调
            if (gift.isSelected()) {
                // Holders are reused, so both branches reset the background and the animation;
                // otherwise an unselected cell would keep the previous highlight.
                itemLayout.setBackground(fragment.getResources().getDrawable(2131231435));
                startScaleAnimation(iconView);
            } else {
                itemLayout.setBackground(null);
                iconView.clearAnimation();
            }
            GradientViewHelper.applyStrokeAndText(itemLayout, fragment.getContext(), false, -1);
            // 设置名称文字颜色
            nameText.setTextColor(ContextCompat.getColor(fragment.getContext(), 2131099898));
        }

        /**
         * 礼物item的点击事件
         */
        @Override
        public void onClick(View view) {
            // 礼物和背包使用不同的Manager管理，对不同的Manager进行查询选中礼物操作
            if (giftType == GiftType.GIFT) {
                // Reselecting the same gift (propId compared ignoring case) changes nothing and
                // skips the refresh, but the broadcast below is still sent.
                GiftProp gift2 = GiftSelector.getInstance().getSelectedGift();
                if (gift2 != null) {
                    if (!gift2.getPropId().equalsIgnoreCase(gift.getPropId())) {
                        GiftSelector.getInstance().selectGift(gift);
                        pagerAdapter.notifyAllAdapters();
                    }
                } else {
                    GiftSelector.getInstance().selectGift(gift);
                    pagerAdapter.notifyAllAdapters();
                }
//                    礼物界面传0
                broadcastGiftChanged(0, 0);
            } else {
                // Backpack selections also update the manager's selected index through
                // updateSelectedIndex, alongside selectGift.
                GiftProp selectGift = GiftSelectionManager.getInstance().getSelectedGift();
                if (selectGift != null) {
                    if (!selectGift.getPropId().equalsIgnoreCase(gift.getPropId())) {
                        GiftSelectionManager.getInstance().selectGift(gift);
                        GiftSelectionManager.getInstance().updateSelectedIndex(gift);
                        pagerAdapter.notifyAllAdapters();
                    }
                } else {
                    GiftSelectionManager.getInstance().selectGift(gift);
                    GiftSelectionManager.getInstance().updateSelectedIndex(gift);
                    pagerAdapter.notifyAllAdapters();
                }
                int bagType = gift.getBagType();
                int useState = gift.getUseStatus();
                // Backpack taps send the item's bagType and useStatus, while gift taps always send
                // 0 and 0.
                broadcastGiftChanged(bagType, useState);
            }
        }

    }

    /**
     * remainTime is in milliseconds, and only the largest whole unit is kept. For example,
     * 90,000,000 ms is 1500 minutes, 25 hours or 1 day, so it gives "1天". 5,400,000 ms gives
     * "1小时", and anything under a minute gives "0分钟".
     */
    public static String formatRemainTime(long remainTime) {
        long m = remainTime / 1000 / 60;
        long hour = remainTime / 1000 / 60 / 60;
        long day = remainTime / 1000 / 60 / 60 / 24;
        if (day >= 1) {
            return day + "天";
        } else if (hour >= 1) {
            return hour + "小时";
        } else {
            return m + "分钟";
        }
    }

    /**
     * 启动缩放的动画
     */
    private void startScaleAnimation(View view) {
        // Scales from 1.0 to 1.2 around the view's centre, reversing each second without end, so
        // one grow-and-shrink cycle takes two seconds. The clearAnimation call in bindGift stops
        // it.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        animation.setRepeatCount(ScaleAnimation.INFINITE);
        view.startAnimation(animation);
    }

    private void broadcastGiftChanged(int bagType, int useStatus) {
        Intent intent = new Intent();
        // Receivers registered with LocalBroadcastManager for this action read the bagType and
        // useStatus extras.
        intent.setAction("com.cyvaza.common.live.room.gift_item_changed");
        intent.putExtra("bagType", bagType);
        intent.putExtra("useStatus", useStatus);
//        通过本地广播发送
        LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
    }

}
