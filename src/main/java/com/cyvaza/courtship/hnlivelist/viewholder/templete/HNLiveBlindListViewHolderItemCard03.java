/*
 * Binds one waterfall card from a TemplateCard03Item; every setter casts getData() from
 * TemplateItem to that type. The card shows the anchor's avatar, nickname and love-type text, a
 * link-mic avatar row, and a room-mode badge chosen by host mode type. The card view and the
 * second image are left as laid out. addClickAction makes the outer container clickable, and
 * onClick passes the room id and anchor uid to ProfileJumper.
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
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;
import com.obnovan.libs.template.model.TemplateCard03Item;
import com.obnovan.libs.template.model.TemplateItem;
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard03ForFragment;
import com.obnovan.libs.template.widget.LiveStatusMusicIndicatorAnimationLayout;

/**
 * 瀑布流卡片
 */
public class HNLiveBlindListViewHolderItemCard03
        extends ViewHolderTemplateItemCard03ForFragment<HNLiveBlindListFragment, TemplateItem> implements View.OnClickListener {
    public HNLiveBlindListViewHolderItemCard03(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }


    @Override
    public void setItemCardView01(CardView cardView01) {
    }

    @Override
    public void setItemContainer02(FrameLayout itemContainer02) {

        TemplateCard03Item data = (TemplateCard03Item) getData();

        // The container is cleared before adding, so a recycled card holds only one avatar row.
        getItemContainer02().removeAllViews();
        HNLinkMicLinearLayout view = new HNLinkMicLinearLayout(getFragment().getContext());
        // A limit of 1 is passed to the row before its data is set.
        view.setLinkmicMax(1);
        // This uses the same insertion as the gallery card. The link-mic user is put first in the
        // item's own list only if its avatar URL is non-empty and it is not already present, so
        // repeated binds add it only once.
        if (data != null && data.getLinkMicUser() != null && !TextUtils.isEmpty(data.getLinkMicUser().getAvatarUrl())
                && !data.getLinkMicUsers().contains(data.getLinkMicUser())) {
            data.getLinkMicUsers().add(0, data.getLinkMicUser());
        }
        view.setData(data.getLinkMicUsers());
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        getItemContainer02().addView(view);

    }

    @Override
    public void setItemContainer03(FrameLayout itemContainer03) {
        if (ViewUtils.isNull(itemContainer03)) return;
        TemplateCard03Item data = (TemplateCard03Item) getData();
        // The container is emptied on every bind, so a host mode type other than 0 or 1 leaves the
        // badge area blank.
        itemContainer03.removeAllViews();

        int hostModeType = data.getRoom().getHostModeType();
        if (hostModeType == 1) {
            //1.私密房
            ImageView imageView = new ImageView(itemContainer03.getContext());
            // The view is added before its layout params are read. Until then it has none, and
            // addView gives it the container's default params.
            itemContainer03.addView(imageView);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(imageView.getContext(), 26);
            layoutParams.width = DensityUtils.dp2px(imageView.getContext(), 79);
            imageView.setLayoutParams(layoutParams);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.live_ui_hn_makefriend_private_tag);
        } else if (hostModeType == 0) {
            //0.公开房
            LayoutInflater layoutInflater = LayoutInflater.from(itemContainer03.getContext());
            // The badge is inflated with attachToRoot false, so it takes the container's layout
            // params from the XML without being attached yet. The addView call below attaches it
            // once.
            LiveStatusMusicIndicatorAnimationLayout liveStatusMusicIndicatorAnimationLayout = (LiveStatusMusicIndicatorAnimationLayout) layoutInflater.inflate(R.layout.live_ui_hn_status_animation_layout, itemContainer03, false);
            liveStatusMusicIndicatorAnimationLayout.getTxtView().setText("交友中 ");
            itemContainer03.addView(liveStatusMusicIndicatorAnimationLayout);

        }
    }

    @Override
    public void setItemImg01(RoundedImageView itemImg01) {
        TemplateCard03Item data = (TemplateCard03Item) getData();
        // Only a null view is skipped. The avatar loads with no fallback drawable.
        if (itemImg01 != null) {
            Glide.with(getFragment()).load(data.getAnchor().getAvatarUrl()).dontAnimate().into(itemImg01);
        }
    }

    @Override
    public void setItemImg02(RoundedImageView itemImg02) {

    }

    @Override
    public void setItemTxt01(TextView itemTxt01) {
        // The full nickname is shown without shortening.
        itemTxt01.setText(((TemplateCard03Item) getData()).getAnchor().getNickName());
    }

    @Override
    public void setItemTxt02(TextView itemTxt02) {
        // The love-type details are shortened by NicknameUtils.ellipsize with a limit of 56.
        itemTxt02.setText(NicknameUtils.ellipsize(((TemplateCard03Item) getData()).getAnchor().getLoveTypeDetails(), 56));
    }

    @Override
    public void addClickAction() {
        getItemContainer01().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        TemplateCard03Item data = (TemplateCard03Item) getData();
        if (data != null) {
            ProfileJumper pageJump = new ProfileJumper();
            // This passes the anchor's plain uid, converted to a string, rather than the prefixed
            // uid used by the gallery card. The tag id is passed as empty.
            pageJump.enterRoom(getFragment(), data.getRoom().getRoomId(), data.getAnchor().getUid() + "", "", getFragment().orderSource, data.getRoom().getLiveTag());
        }
    }
}
