/*
 * Binds one page's slice of gift props to grid cells and turns taps into a new selection. Each
 * holder fills in the name, icon and tag image, then shows either a price (GIFT) or backpack
 * count, text or remaining time (BACKPACK); a selected cell gets a background and a pulsing scale
 * animation. A tap stores the prop in GiftSelector or GiftSelectionManager, depending on giftType.
 * It then asks the owning pager adapter to refresh every live page so the old highlight clears.
 * Last, it sends a local broadcast with the prop's bagType and useStatus, both 0 for GIFT.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.list;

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

import app.util.StringUtils;

import app.image.loader.ImageLoader;
import app.live.ui.style.GradientViewHelper;
import live.ui.LiveUiSdk;
import app.live.panel.gift.model.GiftProp;
import app.live.panel.gift.manager.GiftSelector;
import app.live.panel.gift.manager.GiftSelectionManager;

import java.util.ArrayList;
import java.util.List;

public class LibGiftPanelGiftItemAdapter extends RecyclerView.Adapter<LibGiftPanelGiftItemAdapter.GiftItemHolder> {

    public MageFragment fragment;

    public LibGiftPanelGiftListPagerAdapter pagerAdapter;

    /**
     * Filled by the constructor with copies of the passed elements, so a subList view from the
     * pager is not kept.
     */
    public List<GiftProp> items = new ArrayList<>();

    /**
     * Chooses both how bindGift fills the count texts and which selection singleton onClick
     * updates.
     */
    private GiftType giftType;

    public class GiftItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The prop last bound to this holder; onClick compares its id with the current selection.
         */
        private GiftProp gift;

        private ImageView giftImage;

        private ImageView badgeImage;

        private ImageView coinIcon;

        private ImageView bagIcon;

        private TextView nameText;

        private TextView quantityText;

        private TextView countText;

        private RelativeLayout container;

        public GiftItemHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            // Views are looked up once per holder and reused each time the holder is rebound to
            // another prop.
            giftImage = itemView.findViewById(2131297335);
            nameText = itemView.findViewById(2131297363);
            countText = itemView.findViewById(2131297365);
            badgeImage = itemView.findViewById(2131297336);
            container = itemView.findViewById(2131297313);
            coinIcon = itemView.findViewById(2131297333);
            bagIcon = itemView.findViewById(2131297361);
            quantityText = itemView.findViewById(2131297364);
        }

        /**
         * Rebinds every view on each call, because RecyclerView recycles holders and stale
         * visibility or animation would otherwise carry over from another prop.
         */
        public void bindGift(GiftProp gift) {
            this.gift = gift;
            nameText.setText(gift.getPropName());

            ImageLoader.with(fragment)
                    .load(gift.getPropIconUrl())
                    .into(giftImage);

            ImageLoader.with(fragment)
                    .load(gift.getPropTag())
                    .into(badgeImage);

            if (GiftType.GIFT == giftType) {
                // Price text comes from a format string resource; in module "my" a second resource
                // overwrites this text right after.
                countText.setText(String.format(fragment.getString(2131755468), gift.getPropPrice() + ""));
                if (LiveUiSdk.getCurrentModule().equals("my")) {
                    countText.setText(String.format(fragment.getString(2131755466), gift.getPropPrice() + ""));
                }
                coinIcon.setVisibility(View.GONE);
            } else {
                // bagType 0 is shown as a plain count, and any other value as a time-limited item
                // driven by remainTime.
                int bagType = gift.getBagType();
                if (StringUtils.isEmptyOrNull(gift.getShowText())) {
                    // INVISIBLE keeps the quantity label's space in the layout, unlike GONE, so
                    // the cell does not shift.
                    quantityText.setVisibility(View.INVISIBLE);
                    if (bagType == 0) {
                        countText.setText(gift.getCount() + "个");
                        coinIcon.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.VISIBLE);
                    } else if (gift.getRemainTime() <= 0) {
                        coinIcon.setVisibility(View.GONE);
                        countText.setVisibility(View.GONE);
                    } else {
                        coinIcon.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.VISIBLE);
                        countText.setText(formatDuration(gift.getRemainTime()));
                    }
                } else {
                    // With showText present, countText shows that text and quantityText shows "X"
                    // plus the count, e.g. "X3", next to the bag icon.
                    if (bagType == 0) {
                        quantityText.setVisibility(View.VISIBLE);
                        countText.setText(gift.getShowText());
                        coinIcon.setVisibility(View.GONE);
                        bagIcon.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.VISIBLE);
                        quantityText.setText("X" + gift.getCount());
                    } else if (gift.getRemainTime() <= 0) {
                        quantityText.setVisibility(View.INVISIBLE);
                        coinIcon.setVisibility(View.GONE);
                        countText.setVisibility(View.GONE);
                        bagIcon.setVisibility(View.GONE);
                    } else {
                        quantityText.setVisibility(View.VISIBLE);
                        countText.setText(gift.getShowText());
                        coinIcon.setVisibility(View.GONE);
                        bagIcon.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.VISIBLE);
                        quantityText.setText("X" + gift.getCount());
                    }
                }
            }

            // clearAnimation in the else branch matters because the scale animation repeats
            // forever; a recycled holder would keep pulsing without it.
            if (gift.isSelected()) {
                container.setBackground(fragment.getResources().getDrawable(2131231435));
                runScaleAnimation(giftImage);
            } else {
                container.setBackground(null);
                giftImage.clearAnimation();
            }
            GradientViewHelper.applyStrokeAndText(container, fragment.getContext(), false, -1);

            nameText.setTextColor(ContextCompat.getColor(fragment.getContext(), 2131099898));
        }

        @Override
        public void onClick(View v) {
            // Tapping the already selected prop (propIds equal, ignoring case) skips reselecting
            // and refreshing, but the broadcast below is still sent.
            if (giftType == GiftType.GIFT) {
                GiftProp gift = GiftSelector.getInstance().getSelectedGift();
                if (gift != null) {
                    if (!gift.getPropId().equalsIgnoreCase(this.gift.getPropId())) {
                        GiftSelector.getInstance().selectGift(this.gift);
                        pagerAdapter.notifyItemAdapters();
                    }
                } else {
                    GiftSelector.getInstance().selectGift(this.gift);
                    pagerAdapter.notifyItemAdapters();
                }
                sendGiftChangedBroadcast(0, 0);
            } else {
                GiftProp gift = GiftSelectionManager.getInstance().getSelectedGift();
                if (gift != null) {
                    if (!gift.getPropId().equalsIgnoreCase(this.gift.getPropId())) {
                        // The backpack path also updates the manager's selected index, which the
                        // GIFT path does not do.
                        GiftSelectionManager.getInstance().selectGift(this.gift);
                        GiftSelectionManager.getInstance().updateSelectedIndex(this.gift);
                        pagerAdapter.notifyItemAdapters();
                    }
                } else {
                    GiftSelectionManager.getInstance().selectGift(this.gift);
                    GiftSelectionManager.getInstance().updateSelectedIndex(this.gift);
                    pagerAdapter.notifyItemAdapters();
                }
                // The broadcast carries the tapped prop's values, not those of the previous
                // selection.
                int bagType = this.gift.getBagType();
                int useStatus = this.gift.getUseStatus();
                sendGiftChangedBroadcast(bagType, useStatus);
            }
        }
    }

    public LibGiftPanelGiftItemAdapter(MageFragment fragment,
                                       LibGiftPanelGiftListPagerAdapter pagerAdapter,
                                       List<GiftProp> gifts,
                                       GiftType giftType) {
        this.fragment = fragment;
        this.pagerAdapter = pagerAdapter;
        items.clear();
        items.addAll(gifts);
        this.giftType = giftType;
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemHolder holder, int position) {
        holder.bindGift(items.get(position));
    }

    @NonNull
    @Override
    public GiftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is passed
        // only to resolve layout params.
        View giftItemView = LayoutInflater
                .from(fragment.getContext())
                .inflate(2131493257, parent, false);

        return new GiftItemHolder(giftItemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void runScaleAnimation(View view) {
        // Scales from 1.0 to 1.2 about the view's centre over 1 s, then reverses, forever, until
        // clearAnimation is called.
        ScaleAnimation animation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    /**
     * 格式化时间
     *
     * @param milliseconds 毫秒数
     */
    public static String formatDuration(long milliseconds) {
        // Integer divisions truncate and only the largest whole unit is returned: 5,400,000 ms
        // gives 1 hour (90 min cut down), and 59,999 ms gives 0 minutes.
        long allDay = milliseconds / (1000 * 60 * 60 * 24);
        long allHour = milliseconds / (1000 * 60 * 60);
        long allMinutes = milliseconds / (1000 * 60);

        if (allDay >= 1) {
            return allDay + "天";
        } else if (allHour >= 1) {
            return allHour + "小时";
        } else {
            return allMinutes + "分钟";
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for this
     * action get it.
     */
    private void sendGiftChangedBroadcast(int bagType, int useStatus) {
        Intent intent = new Intent();
        intent.setAction("com.cyvaza.common.live.room.gift_item_changed");
        intent.putExtra("bagType", bagType);
        intent.putExtra("useStatus", useStatus);
        LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
    }
}
