/*
 * Fills a blind-date style recommendation card from LiveCardData. findViews colors the live-status
 * indicator once. The setters then fill the avatar, the watch count with a suffix, the address,
 * the nickname and a tag label shown only for live tag 6. They also fill a guest avatar slot,
 * which is hidden for that same tag. Taps are handled only by the listener set on the CardView.
 * That listener first lets LiveSdkManager's interceptor take the tap; otherwise it opens
 * ProfileJumper with the room and anchor ids. The interface's onClick stays empty.
 */
package com.cyvaza.courtship.hnlivelist.viewholder.templete;

import android.view.View;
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
import syvelio.mage.utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.hnlivelist.HNLiveCommendListFragment;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;
import com.obnovan.libs.template.model.LiveCardData;
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard07ForFragment;

/**
 * 直播间推荐item
 */
public class HNLiveBlindListViewHolderItemCard07 extends ViewHolderTemplateItemCard07ForFragment<HNLiveCommendListFragment, LiveCardData> {


    public HNLiveBlindListViewHolderItemCard07(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        // The indicator gets three bar colors, and the first two come from the same color
        // resource.
        int colors[] = new int[]{getColor(R.color.live_ui_hn_color_ffc000),
                getColor(R.color.live_ui_hn_color_ffc000),
                getColor(R.color.live_ui_hn_color_ff9600)};
        getmIvLiveStatus().setBarColor(colors);
    }

    @Override
    public void setRivBlindDateItemUserImage(RoundedImageView roundedImageView) {
        Glide.with(getFragment())
                .load(getData().getAnchorUser().getAvatarUrl())
                .into(roundedImageView);
    }

    /**
     * Left empty because the indicator's colors are already set once in findViews, not on each
     * bind.
     */
    @Override
    public void setIvLiveStatus(MusicIndicator musicIndicator) {

    }

    @Override
    public void setIvBlindDateItemType1(ImageView imageView) {
        // The type icon is hidden for every item, whatever the data holds.
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void setTvBlindDateItemType1(TextView textView) {
        if (ViewUtils.isNull(textView)) {
            return;
        }

        // Dropping font padding trims the extra space above and below the text, so the label fits
        // its background drawable.
        textView.setIncludeFontPadding(false);
        // Only live tag 6 shows this label with its background; every other tag, and missing data,
        // hides it.
        if (getData() != null && getData().getRoomInfo() != null && getData().getRoomInfo().getLiveTag() == 6) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("心动交友");
            textView.setBackgroundResource(com.cyvaza.courtship.live.R.drawable.tv_blind_date_item_type_bg);

        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBlindDateItemWatchNumber(TextView textView) {
        // The suffix is appended to the raw count, so 35 reads "35人在看". setTextSize takes sp here,
        // so 10 means 10sp.
        textView.setText(getData().getRoomInfo().getAudienceCount() + "人在看");
        textView.setTextSize(10);
    }

    @Override
    public void setTvBlindDateItemAddress(TextView textView) {
        textView.setText(getData().getAnchorUser().getAddress());
        textView.setTextSize(11);
    }

    @Override
    public void setTvBlindDateItemAgeAndIncome(TextView textView) {
        // This slot gets the anchor's nickname, at 14sp.
        textView.setText(getData().getAnchorUser().getNickName());
        textView.setTextSize(14);
    }

    @Override
    public void setRlAddUserImageView(RelativeLayout relativeLayout) {
        if (ViewUtils.isNull(relativeLayout)) {
            return;
        }

        // Tag 6 hides the guest slot, but the avatar child below is still rebuilt while it is
        // hidden.
        if (getData() != null && getData().getRoomInfo() != null && getData().getRoomInfo().getLiveTag() == 6) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        // Clearing before adding at index 0 leaves exactly one avatar child after each bind.
        relativeLayout.removeAllViews();
        if (getData().getGuestUser() != null && !StringUtils.isEmpty(getData().getGuestUser().getAvatarUrl())) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            CircleImageView circleImageView = new CircleImageView(getFragment().getContext());
            circleImageView.setBorderWidth(DensityUtils.dp2px(getFragment().getContext(), 1));
            circleImageView.setBorderColor(getFragment().getResources().getColor(com.cyvaza.live.sdk.base.ui.R.color.live_ui_base_color_ffffff));
            circleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The size and margin are raw pixels, not dp-converted, while the border width above
            // goes through dp2px.
            layoutParams.width = 70;
            layoutParams.height = 70;
            layoutParams.leftMargin = 20;
            circleImageView.setLayoutParams(layoutParams);
            relativeLayout.addView(circleImageView, 0);
            // The error drawable is the same placeholder used when there is no guest, so a failed
            // load looks the same as an empty slot.
            Glide.with(getFragment())
                    .load(getData().getGuestUser().getAvatarUrl())
                    .error(R.drawable.list_ui_hn_live_room_list_item_play_empty_icon)
                    .into(circleImageView);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            CircleImageView circleImageView = new CircleImageView(getFragment().getContext());
            circleImageView.setBorderWidth(DensityUtils.dp2px(getFragment().getContext(), 1));
            circleImageView.setBorderColor(getFragment().getResources().getColor(com.cyvaza.live.sdk.base.ui.R.color.live_ui_base_color_ffffff));
            circleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With no guest avatar, the placeholder is set directly and no Glide request is made.
            circleImageView.setImageDrawable(getFragment().getResources().getDrawable(R.drawable.list_ui_hn_live_room_list_item_play_empty_icon));
            layoutParams.width = 70;
            layoutParams.height = 70;
            layoutParams.leftMargin = 20;
            circleImageView.setLayoutParams(layoutParams);
            relativeLayout.addView(circleImageView, 0);
        }
    }

    @Override
    public void setItemCardView(CardView cardView) {
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the SDK asks to intercept, the interceptor gets the activity and no jump
                // happens.
                if (LiveSdkManager.getInstance().needIntercept()) {
                    LiveSdkManager.getInstance().getInterceptor().intercept(getFragment().getActivity());
                } else {
                    // The uid is concatenated into a string, and an empty string fills the fourth
                    // argument. The host fragment must be an HNLiveCommendListFragment so its
                    // pageSource can be read.
                    new ProfileJumper().jump(
                            getFragment(),
                            getData().getRoomInfo().getRoomId(),
                            "" + getData().getAnchorUser().getUid(),
                            "",
                            ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
                }
            }
        });
    }

    /**
     * 视图点击事件
     */
    @Override
    public void onClick(View v) {
    }


}
