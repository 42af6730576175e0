/*
 * Binds one row of a live list from a BlindListItem, reading the room, the room's getUser() user,
 * its getBlindUser() user and its other users. findViews caches the row's views and makes the
 * whole row clickable. loadData reads only those cached fields and fills them again on every bind.
 * onClick logs an event and then hands the room's ids to ProfileJumper to open the room. Each
 * value is read fresh through getData().getRoom(), so the holder keeps no state of its own beyond
 * the view references.
 */
package com.cyvaza.courtship.hnlivelist.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.hnlivelist.HNLiveBlindListFragmentOld;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.data.model.BlindListItem;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;

import java.util.List;

public class HNLiveBlindListViewHolderOld extends MageViewHolderForFragment<HNLiveBlindListFragmentOld, BlindListItem> implements View.OnClickListener {
    public static final int LAYOUT_ID = R.layout.live_hn_blind_list_item;

    public HNLiveBlindListViewHolderOld(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    private ImageView blindImg;
    private TextView blindLabel;//标签
    private TextView userNickName;//用户昵称
    private TextView blindCity;//城市
    private TextView blindAge;//年龄
    private CircleImageView blindAvatar;//头像
    private CircleImageView blindOtherAvatar;//头像
    private TextView blindNickName;//昵称
    private TextView blindDes;//描述
    private TextView waitBtn;//待定状态

    @Override
    public void loadData() {
        // The pending-state button is hidden on every bind, and nothing in this class shows it
        // again.
        waitBtn.setVisibility(View.GONE);
        // The large image prefers the room user's avatar, with a generic fallback drawable. When
        // that URL is empty it shows the blind user's avatar instead, with a fallback chosen by
        // sex.
        if (!StringUtils.isEmpty(getData().getRoom().getUser().getAvatarUrl())) {
            Glide.with(getFragment()).load(getData().getRoom().getUser().getAvatarUrl()).error(R.drawable.hn_live_list_avatar_icon).dontAnimate().into(blindImg);
        } else {
            // Only the exact value "m" picks the male fallback. Any other value, null included,
            // gets the female one.
            if ("m".equals(getData().getRoom().getBlindUser().getSex())) {
                Glide.with(getFragment()).load(getData().getRoom().getBlindUser().getAvatarUrl()).dontAnimate().error(R.drawable.hn_live_normal_man_icon).into(blindImg);
            } else {
                Glide.with(getFragment()).load(getData().getRoom().getBlindUser().getAvatarUrl()).dontAnimate().error(R.drawable.hn_live_normal_female_icon).into(blindImg);
            }
        }
        userNickName.setText(getData().getRoom().getUser().getNickName());
        // Age is shown only when it is positive. Zero or a negative value clears the text, so a
        // recycled row shows no stale age.
        if (getData().getRoom().getUser().getAge() > 0) {
            blindAge.setText(getData().getRoom().getUser().getAge() + "岁 ");
        } else {
            blindAge.setText("");
        }
        if (!StringUtils.isEmpty(getData().getRoom().getUser().getAddress())) {
            // The "I " separator is added only when an age is shown before it. Age 28 with an
            // address gives the age text and then "I " plus the address. Age 0 gives the bare
            // address.
            if (getData().getRoom().getUser().getAge() > 0) {
                blindCity.setText("I " + getData().getRoom().getUser().getAddress());
            } else {
                blindCity.setText(getData().getRoom().getUser().getAddress());
            }
        } else {
            blindCity.setText("");
        }
        // The same sex rule as the large image applies: "m" gives the male fallback and anything
        // else the female one.
        if ("m".equals(getData().getRoom().getBlindUser().getSex())) {
            Glide.with(getFragment()).load(getData().getRoom().getBlindUser().getAvatarUrl()).dontAnimate().error(R.drawable.hn_live_normal_man_icon).into(blindAvatar);
        } else {
            Glide.with(getFragment()).load(getData().getRoom().getBlindUser().getAvatarUrl()).dontAnimate().error(R.drawable.hn_live_normal_female_icon).into(blindAvatar);
        }
        blindNickName.setText(getData().getRoom().getBlindUser().getNickName());
        // The description line is set to GONE when it is empty, so it takes no space in the row.
        if (!StringUtils.isEmpty(getData().getRoom().getDescription())) {
            blindDes.setText(getData().getRoom().getDescription());
            blindDes.setVisibility(View.VISIBLE);
        } else {
            blindDes.setVisibility(View.GONE);
        }

        List<LiveUser> userList = getData().getRoom().getOtherUsers();
        // Only the first of the other users is shown. A null or empty list hides this avatar.
        if (userList != null && userList.size() > 0) {
            loadImage(blindOtherAvatar, userList.get(0).getAvatarUrl());
            blindOtherAvatar.setVisibility(View.VISIBLE);
        } else {
            blindOtherAvatar.setVisibility(View.GONE);
        }
        //直播类型：0-交友房，1-专属交友房
        if (getData().getRoom().getType() == 0) {
            blindLabel.setText("交友中");
            blindLabel.setBackgroundResource(R.drawable.live_hn_live_blinding_btn_bkg);
        } else if (getData().getRoom().getType() == 1) {
            blindLabel.setText("专属交友中");
            blindLabel.setBackgroundResource(R.drawable.live_hn_live_room_btn_bkg);
        }

    }

    @Override
    public void findViews() {
        blindImg = findViewById(R.id.live_hn_blind_list_img);
        blindLabel = findViewById(R.id.live_hn_blind_list_label);
        userNickName = findViewById(R.id.live_hn_blind_user_nickname);
        blindCity = findViewById(R.id.live_hn_blind_list_city);
        blindAge = findViewById(R.id.live_hn_blind_list_age);
        blindAvatar = findViewById(R.id.live_hn_blind_list_avatar);
        blindOtherAvatar = findViewById(R.id.live_hn_blind_other_avatar);
        blindNickName = findViewById(R.id.live_hn_blind_list_nickname);
        blindDes = findViewById(R.id.live_hn_blind_list_user_des);
        waitBtn = findViewById(R.id.hn_live_list_wait_btn);

        // The whole row is the click target. onClick reads getData() at click time, so it acts on
        // the item bound last.
        getItemView().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The event is reported before navigation, using the hosting activity and empty extra
        // fields.
        LiveSdkManager.getInstance().getEventHandler().onEvent(getFragment().getActivity(), "xq_room", "", "");
        // Opens the room with its id, the blind user's id, the tag id, the fragment's orderSource
        // and the room's live tag.
        new ProfileJumper().enterRoom(getFragment(), getData().getRoom().getRoomId(), getData().getRoom().getBlindUser().getUserId(), getData().getRoom().getTag().getTagId(), getFragment().orderSource, getData().getRoom().getLiveTag());
    }
}
