/*
 * Binds one user row of the invite panel from an AnchorItem and turns the row's button into an
 * invite action. loadData fills the avatar, a nickname line with gender and online icons, an age
 * and city line and a mic count, and sets the button from the invite status. The holder's
 * throttled listener reads the same bound item when clicked. A tap on a not-yet-invited row
 * reports a statistics event, then sends a local broadcast with the fragment's room id and the
 * user's id, so the receiver registered for that action carries out the invite.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.listeners.ThrottleClickListener;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.model.AnchorItem;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.HNFxLiveMatchPanelBaseFragment;

/**
 * 邀请面板中，用户的队列
 */
public class HNFxLiveMatchAnchorPanelItemViewHolder extends MageViewHolderForFragment<HNFxLiveMatchPanelBaseFragment, AnchorItem> {

    /**
     * Same row layout as the apply and on-mic holders, so all three look up the same view ids.
     */
    public final static int LAYOUT_ID = R.layout.live_hn_matchmaker_matchroom_panel_item;

    private RelativeLayout matchmakerPanelAvatarLayout;
    private CircleImageView matchmakerPanelAvatar;
    private ImageView matchmakerPanelAvatarFrame;
    private ImageView matchmakerPanelAvatarSign;
    private TextView matchmakerPanelNickname;
    private TextView matchmakerPanelUserinfo;
    private TextView matchmakerPanelLinknum;
    private TextView matchmakerPanelItemBtn1;

    public HNFxLiveMatchAnchorPanelItemViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // circleCrop makes the avatar bitmap round, and Glide.with(getFragment()) ties the load to
        // the fragment's lifecycle.
        Glide.with(getFragment()).load(getData().getAvatarUrl()).circleCrop().into(matchmakerPanelAvatar);
        // Set again on every bind; the listener belongs to this holder, so one throttle state is
        // reused as the row is rebound to other items.
        clickedListener.setClickInterval(1000);
        // Status 1 shows a gray 已邀请 button and status 0 a normal 邀请 button; any other value
        // changes nothing, so the button keeps whatever an earlier bind of this recycled row set.
        if (getData().getInviteStatus() == 1) {
            matchmakerPanelItemBtn1.setVisibility(View.VISIBLE);
            matchmakerPanelItemBtn1.setOnClickListener(clickedListener);
            matchmakerPanelItemBtn1.setText("已邀请");
            matchmakerPanelItemBtn1.setBackgroundResource(R.drawable.live_hn_matchmaker_panel_invitation_btn_bg_gray);
        } else if (getData().getInviteStatus() == 0) {
            matchmakerPanelItemBtn1.setVisibility(View.VISIBLE);
            matchmakerPanelItemBtn1.setOnClickListener(clickedListener);
            matchmakerPanelItemBtn1.setText("邀请");
            matchmakerPanelItemBtn1.setBackgroundResource(R.drawable.live_hn_matchmaker_panel_invitation_btn_bg);
        }
        int drawableId;
        // Only the exact string m picks the male icon; null, empty or any other value gets the
        // female icon, and the literal-first equals cannot throw on null.
        if ("m".equals(getData().getSex())) {
            drawableId = R.drawable.live_hn_ui_live_gender_man;
        } else {
            drawableId = R.drawable.live_hn_ui_live_gender_women;
        }
        SpanUtils spanUtils = new SpanUtils();
        // The nickname goes through limitLength with 10, then a space, the gender icon, another
        // space and the online or offline icon are appended in that order.
        spanUtils.append((CharSequence) NicknameUtils.limitLength(getData().getNickName(), 10))
                .appendSpace(10)
                .appendImage(drawableId)
                .appendSpace(10);
        if (1 == getData().getOnlineStatus()) {
            spanUtils.appendImage(R.drawable.hn_live_room_user_online_icon);
        } else {
            spanUtils.appendImage(R.drawable.hn_live_room_user_offline_icon);
        }
        matchmakerPanelNickname.setText(spanUtils.create());
        // Age 0 counts as unknown: with a non-empty city code, age 25 and city name X give 25岁|X
        // and age 0 gives just X; with an empty city code the line is 25岁, or empty when age is 0.
        if (StringUtils.isEmpty(getData().getCityCode())) {
            if (getData().getAge() == 0) {
                matchmakerPanelUserinfo.setText("");
            } else {
                matchmakerPanelUserinfo.setText(getData().getAge() + "岁");
            }

        } else {
            if (getData().getAge() == 0) {
                matchmakerPanelUserinfo.setText(getData().getCityName());
            } else {
                matchmakerPanelUserinfo.setText(getData().getAge() + "岁|" + getData().getCityName());
            }
        }
        // For example, an upper wheat count of 3 reads 上麦3次.
        matchmakerPanelLinknum.setText("上麦" + getData().getUpperWheatCount() + "次");
    }

    ThrottleClickListener clickedListener = new ThrottleClickListener() {
        @Override
        public void onThrottleClick(View v) {
            switch (v.getId()) {
                case R.id.matchmaker_panel_avatar_Layout:
                    break;
                case R.id.matchmaker_panel_item_btn1:
                    // Only a not-yet-invited row acts; tapping an 已邀请 button does no reporting and
                    // sends no broadcast.
                    if (getData().getInviteStatus() == 0) {
                        LiveSdkManager.getInstance().getStatisticsReporter().onEvent(getFragment().getActivity(), "zhuchiren_invite1", "", "");
                        // limit and chargeType are always sent as 1, together with the room id
                        // from the fragment and the row's user id.
                        Intent intent = new Intent("com.cyvaza.matchmaker.invited.user");
                        intent.putExtra("roomId", getFragment().getRoomId());
                        intent.putExtra("gzUid", getData().getUserId());
                        intent.putExtra("limit", 1);
                        intent.putExtra("chargeType", 1);
                        LocalBroadcastManager.getInstance(getFragment().getContext()).sendBroadcast(intent);
                    }
                    break;
            }

        }
    };


    @Override
    public void findViews() {
        matchmakerPanelAvatarLayout = findViewById(R.id.matchmaker_panel_avatar_Layout);
        matchmakerPanelAvatar = findViewById(R.id.matchmaker_panel_avatar);
        matchmakerPanelAvatarFrame = findViewById(R.id.matchmaker_panel_avatar_frame);
        matchmakerPanelAvatarSign = findViewById(R.id.matchmaker_panel_avatar_sign);
        matchmakerPanelNickname = findViewById(R.id.matchmaker_panel_nickname);
        matchmakerPanelUserinfo = findViewById(R.id.matchmaker_panel_userinfo);
        matchmakerPanelLinknum = findViewById(R.id.matchmaker_panel_linknum);
        matchmakerPanelItemBtn1 = findViewById(R.id.matchmaker_panel_item_btn1);
    }
}
