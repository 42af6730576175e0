/*
 * Binds one LiveMatchPanelItemData row in the matchmaker panel and lets the host invite that user.
 * loadData sets the avatar, an invite button whose text and background follow getInviteState, a
 * nickname line with gender and online icons, an age line and a count from getUpperWheatCount. A
 * press on the button, throttled by clickedListener, records a tracking event and then broadcasts
 * an invite request through LocalBroadcastManager. That request carries the room id taken from the
 * hosting HNLiveMatchPanelBaseFragment, and the invite itself is left to whatever receiver listens
 * for that action.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.listeners.ThrottledClickListener;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean.LiveMatchPanelItemData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.HNLiveMatchPanelBaseFragment;

/**
 * Description :主播的列表
 */

public class HNLiveMatchAnchorPanelItemViewHolder extends MageViewHolderForFragment<HNLiveMatchPanelBaseFragment, LiveMatchPanelItemData> {

    public static final int LAYOUT_ID = R.layout.live_hn_matchmaker_matchroom_panel_item;


    private RelativeLayout matchmakerPanelAvatarLayout;
    private CircleImageView matchmakerPanelAvatar;
    private ImageView matchmakerPanelAvatarFrame;
    private ImageView matchmakerPanelAvatarSign;
    private TextView matchmakerPanelNickname;
    private TextView matchmakerPanelUserinfo;
    private TextView matchmakerPanelLinknum;
    private TextView matchmakerPanelItemBtn1;

    public HNLiveMatchAnchorPanelItemViewHolder(@NonNull Fragment fragment, @NonNull View rootView) {
        super(fragment, rootView);
    }

    @Override
    public void findViews() {
        matchmakerPanelAvatarLayout = (RelativeLayout) findViewById(R.id.matchmaker_panel_avatar_Layout);
        matchmakerPanelAvatar = (CircleImageView) findViewById(R.id.matchmaker_panel_avatar);
        matchmakerPanelAvatarFrame = (ImageView) findViewById(R.id.matchmaker_panel_avatar_frame);
        matchmakerPanelAvatarSign = (ImageView) findViewById(R.id.matchmaker_panel_avatar_sign);
        matchmakerPanelNickname = (TextView) findViewById(R.id.matchmaker_panel_nickname);
        matchmakerPanelUserinfo = (TextView) findViewById(R.id.matchmaker_panel_userinfo);
        matchmakerPanelLinknum = (TextView) findViewById(R.id.matchmaker_panel_linknum);
        matchmakerPanelItemBtn1 = (TextView) findViewById(R.id.matchmaker_panel_item_btn1);
    }

    @Override
    public void loadData() {
        Glide.with(getFragment())
                .load(getData().getAvatarUrl())
                .centerCrop()
                .into(matchmakerPanelAvatar);

        clickedListener.setClickInterval(1000);

        // State 1 shows a gray "已邀请" button and state 0 a normal "邀请" one; both keep the listener
        // attached, but only state 0 acts on a press. Any other value skips both branches, so the
        // button keeps the visibility, text and background left by the holder's previous bind.
        if (getData().getInviteState() == 1) {
            matchmakerPanelItemBtn1.setVisibility(View.VISIBLE);
            matchmakerPanelItemBtn1.setOnClickListener(clickedListener);
            matchmakerPanelItemBtn1.setText("已邀请");
            matchmakerPanelItemBtn1.setBackgroundResource(R.drawable.live_hn_matchmaker_panel_invitation_btn_bg_gray);
        } else if (getData().getInviteState() == 0) {
            matchmakerPanelItemBtn1.setVisibility(View.VISIBLE);
            matchmakerPanelItemBtn1.setOnClickListener(clickedListener);
            matchmakerPanelItemBtn1.setText("邀请");
            matchmakerPanelItemBtn1.setBackgroundResource(R.drawable.live_hn_matchmaker_panel_invitation_btn_bg);
        }


        int sexIcon;
        // Any sex value other than exactly "m", null included, gets the female icon.
        if ("m".equals(getData().getSex())) {
            sexIcon = R.drawable.live_hn_ui_live_gender_man;
        } else {
            sexIcon = R.drawable.live_hn_ui_live_gender_women;
        }
        int statusIcon;
        // Online state 1 picks the online icon; 0 or any other value shows the offline one.
        if (getData().getOnlineState() == 1) {
            //在线
            statusIcon = R.drawable.hn_live_room_user_online_icon;
        } else {
            statusIcon = R.drawable.hn_live_room_user_offline_icon;
        }

        // Order of the spans: the nickname cut to 10 by NicknameUtils, a space of 10, the gender
        // icon, another space of 10, then the status icon.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append((CharSequence) NicknameUtils.truncate(getData().getNickName(), 10))
                .appendSpace(10)
                .appendImage(sexIcon)
                .appendSpace(10)
                .appendImage(statusIcon);
        matchmakerPanelNickname.setText(spanUtils.create());

        if (StringUtils.isEmpty(getData().getCityName())) {
            // An age of 0 means no age is shown; for example age 30 gives "30岁", followed by a "|"
            // and the place text when one is shown.
            if (0 == getData().getAge()) {
                matchmakerPanelUserinfo.setText("");
            } else {
                matchmakerPanelUserinfo.setText(getData().getAge() + "岁");
            }
        } else {
            if (0 == getData().getAge()) {
                matchmakerPanelUserinfo.setText(getData().getLocation());
            } else {
                matchmakerPanelUserinfo.setText(getData().getAge() + "岁|" + getData().getLocation());
            }
        }
        matchmakerPanelLinknum.setText("上麦" + getData().getUpperWheatCount() + "次");

    }


    /**
     * 点击事件
     */
    ThrottledClickListener clickedListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == R.id.matchmaker_panel_item_btn1) {
                //埋点，记录邀请用户统计
                if (getData().getInviteState() == 0) {
                    // The tracking event is sent before the broadcast, using the fragment's
                    // activity as context and empty strings for its two extra arguments.
                    LiveSdkManager.getInstance()
                            .getEventTracker()
                            .onEvent(getFragment().getActivity(), "zhuchiren_invite1", "", "");

                    Intent intent = new Intent("com.cyvaza.matchmaker.invited.user");

                    // The extras carry the room id, the invited user id and two fixed values of 1
                    // for limit and chargeType; a receiver for this action reads them under these
                    // exact keys, so renaming a key breaks the link.
                    intent.putExtra("roomId", getFragment().getRoomId());
                    intent.putExtra("gzUid", getData().getUserId());
                    intent.putExtra("limit", 1);
                    intent.putExtra("chargeType", 1);
                    LocalBroadcastManager.getInstance(getFragment().getContext()).sendBroadcast(intent);
                }
            }
        }
    };


}
