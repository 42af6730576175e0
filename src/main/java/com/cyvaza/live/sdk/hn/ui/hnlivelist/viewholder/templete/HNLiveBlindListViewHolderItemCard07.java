/*
 * Fills one list card from a DetailCardItem held by the fragment-bound template base class. Each
 * overridden setter gets one view of the card and fills it from getData(): the user avatar, watch
 * count, address, age-and-income line and a single guest avatar slot, while the type icon is
 * hidden. findViews only recolors the live-status indicator. The card's tap listener either hands
 * control to the SDK host's interception hook or enters the live room.
 */
package com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.LiveSdk;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.helper.LiveRoomEnterHelper;
import com.cyvaza.live.sdk.hn.ui.framework.list.HNLiveCommendListFragment;
import com.obnovan.libs.template.model.DetailCardItem;
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard07ForFragment;

/**
 * 直播列表中的相亲条目卡片
 */
public class HNLiveBlindListViewHolderItemCard07 extends ViewHolderTemplateItemCard07ForFragment<HNLiveCommendListFragment, DetailCardItem> {

    public HNLiveBlindListViewHolderItemCard07(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * Three color resources go to the indicator bar, the first two identical; setIvLiveStatus
     * leaves the indicator alone, so this is where this class styles it.
     */
    @Override
    public void findViews() {
        super.findViews();
        int[] colors = {
                getColor(com.cyvaza.live.sdk.hn.ui.R.color.live_ui_hn_color_ffc000), getColor(com.cyvaza.live.sdk.hn.ui.R.color.live_ui_hn_color_ffc000), getColor(R.color.live_ui_hn_color_ff9600)
        };
        getmIvLiveStatus().setBarColor(colors);
    }

    /**
     * Taps are handled by the listener that setItemCardView puts on the card view, not by this
     * method.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle; the avatar comes from the
     * item's user, not its guest.
     */
    @Override
    public void setRivBlindDateItemUserImage(RoundedImageView rivBlindDateItemUserImage) {
        Glide.with(getFragment())
                .load(getData().getUser().getAvatarUrl())
                .into(rivBlindDateItemUserImage);
    }

    @Override
    public void setIvLiveStatus(MusicIndicator ivLiveStatus) {

    }

    @Override
    public void setIvBlindDateItemType1(ImageView ivBlindDateItemType) {
        ivBlindDateItemType.setVisibility(View.GONE);
    }

    @Override
    public void setBlindDateItemWatchNumber(TextView blindDateItemWatchNumber) {
        // The count is concatenated with a suffix, so a watch count of 120 shows as "120人在看";
        // setTextSize takes the value in sp.
        blindDateItemWatchNumber.setText(getData().getRoom().getWatchCount() + "人在看");
        blindDateItemWatchNumber.setTextSize(10);
    }

    @Override
    public void setTvBlindDateItemAddress(TextView tvBlindDateItemAddress) {
        tvBlindDateItemAddress.setText(getData().getUser().getAddress());
        tvBlindDateItemAddress.setTextSize(11);
    }

    @Override
    public void setTvBlindDateItemAgeAndIncome(TextView tvBlindDateItemAgeAndIncome) {
        tvBlindDateItemAgeAndIncome.setText(getData().getUser().getAgeAndIncome());
        tvBlindDateItemAgeAndIncome.setTextSize(14);
    }

    /**
     * 加入一个圆形用户头像，没有头像地址时显示默认图标
     */
    @Override
    public void setRlAddUserImageView(RelativeLayout rlAddUserImageView) {
        // Clearing first keeps a recycled holder from stacking a new avatar on top of the one
        // added for a previous item; each branch below adds exactly one view.
        rlAddUserImageView.removeAllViews();
        RelativeLayout.LayoutParams params;
        // A null guest and a guest with an empty avatar URL are treated alike: both get the
        // placeholder drawable instead of a network load.
        if (getData().getGuest() == null || StringUtils.isEmpty(getData().getGuest().getAvatarUrl())) {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
            );

            CircleImageView civFirstUserImage = new CircleImageView(getFragment().getContext());
            civFirstUserImage.setBorderWidth(DensityUtils.dip2px(getFragment().getContext(), 1.0f));
            civFirstUserImage.setBorderColor(getFragment().getResources().getColor(com.cyvaza.live.sdk.base.ui.R.color.live_ui_base_color_ffffff));
            civFirstUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            civFirstUserImage.setImageDrawable(getFragment().getResources().getDrawable(com.cyvaza.live.sdk.hn.ui.R.drawable.list_ui_hn_live_room_list_item_play_empty_icon));
            // Size and margin are raw pixels, unlike the 1 dp border converted with dip2px, so the
            // 70 by 70 pixel circle looks smaller on denser screens.
            params.width = 70;
            params.height = 70;
            params.leftMargin = 20;
            civFirstUserImage.setLayoutParams(params);
            rlAddUserImageView.addView(civFirstUserImage, 0);
        } else {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
            );

            CircleImageView civFirstUserImage = new CircleImageView(getFragment().getContext());
            civFirstUserImage.setBorderWidth(DensityUtils.dip2px(getFragment().getContext(), 1.0f));
            civFirstUserImage.setBorderColor(getFragment().getResources().getColor(com.cyvaza.live.sdk.base.ui.R.color.live_ui_base_color_ffffff));
            civFirstUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params.width = 70;
            params.height = 70;
            params.leftMargin = 20;
            civFirstUserImage.setLayoutParams(params);
            rlAddUserImageView.addView(civFirstUserImage, 0);
            // The view is added before loading starts; if the guest URL fails to load, Glide falls
            // back to the same placeholder used in the other branch.
            Glide.with(getFragment())
                    .load(getData().getGuest().getAvatarUrl())
                    .error(com.cyvaza.live.sdk.hn.ui.R.drawable.list_ui_hn_live_room_list_item_play_empty_icon)
                    .into(civFirstUserImage);
        }
    }


    @Override
    public void setItemCardView(CardView itemCardView) {
        itemCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData() is read inside the listener, so a recycled holder enters the room of
                // the item bound at tap time, not the one bound when the listener was set.
                if (LiveSdk.getInstance().needIntercept()) {
                    LiveSdk.getInstance().getHostHandler().onIntercept(getFragment().getActivity());
                } else {
                    // The user id becomes a string by concatenation and an empty string fills the
                    // fifth argument; getFragment() must be an HNLiveCommendListFragment or the
                    // cast throws ClassCastException on tap.
                    new LiveRoomEnterHelper().enterLiveRoom(getFragment()
                            , getData().getRoom().getRoomId()
                            , getData().getRoom().getLiveType()
                            , getData().getUser().getUserId() + ""
                            , ""
                            , ((HNLiveCommendListFragment) getFragment()).orderSource
                    );
                }
            }
        });
    }
}
