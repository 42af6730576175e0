/*
 * Binds one recreation-room row from a RecreationListItem and opens that room when the row is
 * tapped. findViews caches five views and makes the whole row clickable. loadData fills those
 * views from the item's anchor and room. onClick builds a route to the single live room page,
 * passing the room id, a fixed channel id and the anchor's uid.
 */
package com.cyvaza.courtship.hnlivelist.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.jump.builder.RouterBuilder;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.hnlivelist.HNLiveBlindRecreationListFragmentOld;
import com.cyvaza.courtship.hnlivelist.model.RecreationListItem;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 盲盒列表item
 */
public class HNLiveRecreationListViewHolder extends MageViewHolderForFragment<HNLiveBlindRecreationListFragmentOld, RecreationListItem> implements View.OnClickListener {
    public static final int LAYOUT_ID = R.layout.live_hn_recreation_list_item;

    public HNLiveRecreationListViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    private ImageView blindImg;
    private TextView blindNickName;//昵称
    private TextView blindDes;//描述
    private ImageView mLiveIconPlay;
    private TextView mLiveHnRecreationCount;

    @Override
    public void loadData() {
        // The whole bind runs inside one try block. If any getter throws, the stack trace is
        // printed, and the views after that point keep whatever they showed before.
        try {
            // An empty avatar URL loads the placeholder drawable directly, so a recycled row does
            // not keep the previous avatar.
            if (!StringUtils.isEmpty(getData().getRecreation().getAnchor().getAvatarUrl())) {
                Glide.with(getFragment()).load(getData().getRecreation().getAnchor().getAvatarUrl()).error(R.drawable.hn_live_list_avatar_icon).dontAnimate().into(blindImg);
            } else {
                Glide.with(getFragment()).load(R.drawable.hn_live_list_avatar_icon).dontAnimate().into(blindImg);
            }
            blindNickName.setText(getData().getRecreation().getAnchor().getNickName());
            if (!StringUtils.isEmpty(getData().getRecreation().getRoom().getDescription())) {
                blindDes.setText(getData().getRecreation().getRoom().getDescription());
                blindDes.setVisibility(View.VISIBLE);
            } else {
                blindDes.setVisibility(View.GONE);
            }

            // The play icon is a fixed drawable, loaded through Glide on every bind.
            Glide.with(getFragment()).asDrawable().load(R.drawable.hn_live_list_icon_play).into(mLiveIconPlay);
            // String concatenation turns the numeric viewer count into text; for example, 120
            // becomes "120".
            mLiveHnRecreationCount.setText("" + getData().getRecreation().getRoom().getViewerCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findViews() {
        blindImg = findViewById(R.id.live_hn_blind_list_img);
        blindNickName = findViewById(R.id.live_hn_blind_list_nickname);
        blindDes = findViewById(R.id.live_hn_blind_list_user_des);
        mLiveIconPlay = findViewById(R.id.live_icon_play);
        mLiveHnRecreationCount = findViewById(R.id.live_hn_recreation_count);
        getItemView().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The room id is sent as a string built by concatenation. getData() is read at click time,
        // so the item bound last is used.
        RouterBuilder.route("LSDKSingleLiveRoom")
                .put("roomId", ""+getData().getRecreation().getRoom().getRoomId())
                .put("channelId", "9")
                .put("anchorUid", getData().getRecreation().getAnchor().getUid())
                .go(getFragment());
    }

}
