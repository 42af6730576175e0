/*
 * Binds one card inside a gallery strip from a TemplateCard02Item: the anchor's avatar and
 * nickname, a row of link-mic avatars, and a click that opens the room. setItemContainer02 also
 * sizes the card, using the screen width and this card's position within its own adapter.
 * addClickAction makes the outer container the click target. onClick then passes the room and
 * anchor ids to ProfileJumper.
 */
package com.cyvaza.courtship.hnlivelist.viewholder.templete;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.hnlivelist.HNLiveBlindListFragment;
import com.cyvaza.courtship.widget.HNLinkMicLinearLayout;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;
import com.obnovan.libs.template.model.TemplateCard02Item;
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard02ForFragment;

/**
 * 聚合卡：02
 */
public class HNLiveBlindListViewHolderItemCard02
        extends ViewHolderTemplateItemCard02ForFragment<HNLiveBlindListFragment, TemplateCard02Item> implements View.OnClickListener {

    public HNLiveBlindListViewHolderItemCard02(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void setItemContainer02(FrameLayout itemContainer02) {
        int screenWidth = ((WindowManager) getItemContainer01().getContext().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getWidth(); // 屏幕宽度

        RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) getItemContainer01().getLayoutParams());
        // Each card is 35% of the screen width, which is 378 px on a 1080 px screen.
        lp.width = (int) (screenWidth * 0.35);

        // The last card gets a right margin of 24% of screen width, which is 259 px on a 1080 px
        // screen. Other cards get 6.5 dp. The position is checked against the count of this
        // card's own gallery adapter.
        if (this.getAdapterPosition() == getBindingAdapter().getItemCount() - 1) {
            lp.setMargins(DensityUtils.dp2px(getFragment().getContext(), 6.5F), 0, (int) (screenWidth * 0.24), 0);
        } else {
            lp.setMargins(DensityUtils.dp2px(getFragment().getContext(), 6.5F), 0, DensityUtils.dp2px(getFragment().getContext(), 6.5F), 0);
        }
        // The params object is changed in place, but it is set back on the view so the new width
        // and margins take effect.
        getItemContainer01().setLayoutParams(lp);

        // The container is emptied first, so rebinding a recycled card does not stack a second
        // avatar row.
        getItemContainer02().removeAllViews();
        HNLinkMicLinearLayout view = new HNLinkMicLinearLayout(getFragment().getContext());
        // The right-to-left direction lays out the avatar row starting from the right edge.
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        TemplateCard02Item data = getData();
        // The single link-mic user goes to the front of the list only when it has a non-empty
        // avatar URL and is not already in the list.
        if (data != null && data.getLinkMicUser() != null && !TextUtils.isEmpty(data.getLinkMicUser().getAvatarUrl())
                && !data.getLinkMicUsers().contains(data.getLinkMicUser())) {
            // This inserts into the item's own list, so the change persists across binds. On the
            // next bind, the contains check stops a second copy from being added; that check
            // relies on the user type's equals.
            data.getLinkMicUsers().add(0, data.getLinkMicUser());
        }
        view.setData(data.getLinkMicUsers());
        getItemContainer02().addView(view);
    }

    @Override
    public void setItemImg01(RoundedImageView img01) {
        if (ViewUtils.isNull(img01)) {
            return;
        }
        // The corner radius is set on every bind. The avatar loads with no fallback drawable.
        img01.setCornerRadius(10);
        TemplateCard02Item data = getData();
        Glide.with(getFragment()).load(data.getAnchor().getAvatarUrl()).dontAnimate().into(img01);
    }

    @Override
    public void setItemTxt01(TextView txt01) {
        if (ViewUtils.isNull(txt01)) {
            return;
        }

        // The nickname is shortened by NicknameUtils.ellipsize with a limit of 14.
        txt01.setText(NicknameUtils.ellipsize(getData().getAnchor().getNickName(), 14));
    }


    @Override
    public void addClickAction() {
        getItemContainer01().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        TemplateCard02Item data = getData();
        if (data != null) {
            ProfileJumper pageJump = new ProfileJumper();
            // The anchor's prefixed uid is converted to a string, and the tag id is passed as
            // empty.
            pageJump.enterRoom(getFragment(), data.getRoom().getRoomId(), data.getAnchor().getPrefixUid() + "", "", getFragment().orderSource, data.getRoom().getLiveTag());
        }
    }
}
