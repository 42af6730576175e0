/*
 * Fills a live room card from a LiveCardData item: the anchor's avatar, nickname and detail text,
 * a row of link-mic avatars with the guest moved to the front, and a tag area chosen by the room's
 * host mode. Each setter reads the current item from getData() and fills only the view it is
 * given. The container setters clear their FrameLayout first, so a reused holder does not stack
 * views from an earlier item. Taps are handled only after addClickAction has registered this
 * object on the first container; onClick then passes the room and anchor ids to ProfileJumper.
 */
package com.cyvaza.courtship.hnlivelist.viewholder.templete;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.hnlivelist.HNLiveBlindListFragment;
import com.cyvaza.courtship.live.R;
import com.cyvaza.courtship.widget.HNLinkMicLinearLayout;
import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;
import com.obnovan.libs.template.model.LiveCardData;
import com.obnovan.libs.template.model.TemplateItem;
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard04ForFragment;
import com.obnovan.libs.template.widget.LiveStatusMusicIndicatorAnimationLayout;

/**
 * 直播房卡片样式
 */
public class HNLiveBlindListViewHolderItemCard04 extends ViewHolderTemplateItemCard04ForFragment<HNLiveBlindListFragment, TemplateItem> implements View.OnClickListener {

    public HNLiveBlindListViewHolderItemCard04(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void setItemCardView01(CardView cardView) {

    }

    @Override
    public void setItemImg01(RoundedImageView imageView) {
        // The cast expects a LiveCardData; any other TemplateItem subtype in this slot throws
        // ClassCastException.
        final LiveCardData liveItem = (LiveCardData) getData();

        if (imageView != null) {
            // Glide is bound to the fragment, so the request follows its lifecycle. dontAnimate
            // drops the transition, which avoids a fade when a reused card gets a new avatar.
            Glide.with(getFragment())
                    .load(liveItem.getAnchorUser().getAvatarUrl())
                    .dontAnimate()
                    .into(imageView);
        }
    }

    @Override
    public void setItemContainer02(FrameLayout f) {
        if (ViewUtils.isNull(f)) {
            return;
        }
        final LiveCardData liveItem = (LiveCardData) getData();

        // Clearing first keeps one link-mic row in the container, however many times the holder is
        // bound.
        f.removeAllViews();

        HNLinkMicLinearLayout linkMicLayout = new HNLinkMicLinearLayout(f.getContext());

        linkMicLayout.setLinkmicMax(2);

        // Removing and then inserting at index 0 moves the guest to the front without a duplicate.
        // For example, [A, G, B] becomes [G, A, B], and [A, B] becomes [G, A, B]. The item's own
        // list is changed, so binding again leaves it the same.
        if (liveItem != null && liveItem.getGuestUser() != null && !TextUtils.isEmpty(liveItem.getGuestUser().getAvatarUrl())) {
            liveItem.getLinkMicList().remove(liveItem.getGuestUser());
            liveItem.getLinkMicList().add(0, liveItem.getGuestUser());
        }

        linkMicLayout.setData(liveItem.getLinkMicList());
        // The row is laid out from right to left.
        linkMicLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        f.addView(linkMicLayout);
    }

    @Override
    public void setItemContainer03(FrameLayout f) {
        if (ViewUtils.isNull(f)) {
            return;
        }

        final LiveCardData liveItem = (LiveCardData) getData();
        f.removeAllViews();

        // 1 shows a fixed-size tag image and 0 shows the status animation. Any other value leaves
        // the container empty after the clear above.
        int hostType = liveItem.getRoomInfo().getHostModeType();
        if (hostType == 1) {
            ImageView imgList01 = new ImageView(f.getContext());
            // The view is added before its layout params are read, because a new ImageView has
            // null params until a parent such as this FrameLayout gives it defaults.
            f.addView(imgList01);

            imgList01.setScaleType(ImageView.ScaleType.FIT_CENTER);

            ViewGroup.LayoutParams p = imgList01.getLayoutParams();
            // Both sizes are given in dp and converted to pixels for the screen density.
            p.height = DensityUtils.dp2px(imgList01.getContext(), 26); //Y
            p.width = DensityUtils.dp2px(imgList01.getContext(), 79); //X
            imgList01.setLayoutParams(p);

            imgList01.setImageResource(R.drawable.live_ui_hn_makefriend_private_tag);

        } else if (hostType == 0) {
            // Passing f with attachToRoot false gives the inflated root FrameLayout params without
            // attaching it. The view is added only after its text is set. The cast expects the
            // layout's root to be the indicator layout.
            LiveStatusMusicIndicatorAnimationLayout animLayout = (LiveStatusMusicIndicatorAnimationLayout) LayoutInflater.from(f.getContext())
                    .inflate(R.layout.live_ui_hn_status_animation_layout, f, false);

            animLayout.getTxtView().setText("交友中 ");
            f.addView(animLayout);
        }
    }


    @Override
    public void setItemTxt01(TextView textView) {
        if (ViewUtils.isNull(textView)) {
            return;
        }

        LiveCardData liveItem = (LiveCardData) getData();

        // With no item or anchor, the text is not reset, so a reused view keeps its previous
        // nickname.
        if (liveItem != null && liveItem.getAnchorUser() != null) {
            textView.setText(liveItem.getAnchorUser().getNickName());
        }
    }

    @Override
    public void setItemTxt02(TextView textView) {
        if (ViewUtils.isNull(textView)) {
            return;
        }

        LiveCardData liveItem = (LiveCardData) getData();

        if (liveItem != null && liveItem.getAnchorUser() != null) {
            textView.setText(liveItem.getAnchorUser().getLoveTypeDetails());
        }
    }

    @Override
    public void setItemImg02(ImageView imageView) {

    }


    @Override
    public void addClickAction() {
        // Only the first container gets this listener; other views in the card do not route taps
        // here.
        getItemContainer01().setOnClickListener(this);
    }

    /**
     * 视图点击事件
     */
    @Override
    public void onClick(View v) {
        // With no item bound, a tap does nothing.
        LiveCardData item = (LiveCardData) getData();

        if (item != null) {
            // The anchor uid is turned into a string by concatenation, and an empty string fills
            // the fourth argument. pageSource is read from the host fragment, so it must be an
            // HNLiveBlindListFragment.
            new ProfileJumper().jump(
                    getFragment(),
                    item.getRoomInfo().getRoomId(),
                    "" + item.getAnchorUser().getUid(),
                    "",
                    ((HNLiveBlindListFragment) getFragment()).pageSource, item.getRoomInfo().getLiveTag());
        }
    }


}
