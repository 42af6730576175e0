/*
 * Binds one row of the list of users currently on mic and lets the host drop that user. loadData
 * fills the avatar, the nickname with a gender icon and the age and city text, clears the count
 * text and labels the button 下麦. A throttled tap calls sendKickOutRequest, which posts the room id
 * and user id to the hang-up endpoint, bound to the owning fragment. On success the fragment gets
 * that user id through filterByKeyword; no failure handling is overridden here.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.ThrottleClickListener;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.anchor.HNFxLiveRoomAnchorOnMicFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.RequestCallback;

/**
 * 连麦中用户列表项，点击下麦
 */
public class LiveMatchOnMicItemViewHolder extends MageViewHolderForFragment<HNFxLiveRoomAnchorOnMicFragment, LiveUser> {

    /**
     * Shares its row layout with the invite and apply holders.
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

    public LiveMatchOnMicItemViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // Loads through the image view itself with centerCrop rather than the circleCrop used by
        // the other two rows.
        Glide.with(matchmakerPanelAvatar)
                .load(getData().getAvatarUrl())
                .centerCrop()
                .into(matchmakerPanelAvatar);

        // Reapplied on each bind to the holder-owned listener, which keeps one throttle state
        // across rebinds.
        clickedListener.setClickInterval(1000);

        // Always shown and labelled the same way, so a recycled row cannot carry a different label
        // over.
        matchmakerPanelItemBtn1.setVisibility(View.VISIBLE);
        matchmakerPanelItemBtn1.setOnClickListener(clickedListener);
        matchmakerPanelItemBtn1.setText("下麦");
        matchmakerPanelItemBtn1.setBackgroundResource(R.drawable.live_hn_matchmaker_panel_invitation_btn_bg);

        int drawableId;
        if ("m".equals(getData().getSex())) {
            drawableId = R.drawable.live_hn_ui_live_gender_man;
        } else {
            drawableId = R.drawable.live_hn_ui_live_gender_women;
        }
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append((CharSequence) NicknameUtils.limitLength(getData().getNickName(), 10))
                .appendSpace(10)
                .appendImage(drawableId)
                .appendSpace(10);
        matchmakerPanelNickname.setText(spanUtils.create());
        if (StringUtils.isEmpty(getData().getCityName())) {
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
        // Cleared on every bind, so a recycled row never shows a mic count here.
        matchmakerPanelLinknum.setText("");
    }

    ThrottleClickListener clickedListener = new ThrottleClickListener() {
        @Override
        public void onThrottleClick(View v) {
            switch (v.getId()) {
                case R.id.matchmaker_panel_avatar_Layout:
                    break;
                case R.id.matchmaker_panel_item_btn1:
                    // The id is read from the bound item at tap time, so it is the user the row
                    // shows at that moment.
                    sendKickOutRequest(getData().getUserId());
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

    /**
     * 踢掉当前连麦用户
     */
    private void sendKickOutRequest(final String userId) {
        // Nothing is sent without a fragment, because both the room id and the request binding
        // come from it.
        if (getFragment() == null) {
            return;
        }
        // The request is bound to the fragment, and its description appends the user id, e.g.
        // 挂断连麦，用户ID为123.
        UploadRequest request = HttpRequest.create("hylive/gz_connect_shot_off")
                .bind(getFragment())
                .setRequestDesc("挂断连麦，用户ID为" + userId)
                .addParam("roomId", getFragment().getRoomId())
                .addParam("gzUid", userId);
        request.send(new RequestCallback() {
            @Override
            public void onSuccess() {
                // Checked again because the callback arrives after the request returns, when this
                // holder may no longer have a fragment.
                if (getFragment() == null) {
                    return;
                }
                // userId is the final parameter captured when the request was sent, so the kicked
                // user is the one passed on even if the row was rebound in the meantime.
                getFragment().filterByKeyword(userId);
            }


        });
    }
}
