/*
 * Binds one row of the mic-application list from a LiveUser and makes its button answer that
 * applicant. loadData always shows the button as 接通 with the normal background, builds the
 * nickname line with a gender icon, and fills the age, city and mic-count text. The holder's
 * throttled listener reads the currently bound user on click. It sends a local broadcast carrying
 * only that user's id, and the receiver listening for the action makes the connection.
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
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.HNFxLiveMatchPanelBaseFragment;

/**
 * 连麦申请列表中的用户项，点击接通
 */
public class HNLiveMatchAnchorPaneApplylItemViewHolder extends MageViewHolderForFragment<HNFxLiveMatchPanelBaseFragment, LiveUser> {

    /**
     * Same layout as the invite and on-mic rows, so the same view ids are looked up.
     */
    public final static int LAYOUT_ID = R.layout.live_hn_matchmaker_matchroom_panel_item;

    private RelativeLayout matchmakerPanelAvatarLayout;
    private CircleImageView matchmakerPanelAvatar;
    private ImageView matchmakerPanelAvatarSign;
    private TextView matchmakerPanelNickname;
    private TextView matchmakerPanelUserinfo;
    private TextView matchmakerPanelLinknum;
    private TextView matchmakerPanelItemBtn1;

    public HNLiveMatchAnchorPaneApplylItemViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        Glide.with(getFragment()).load(getData().getAvatarUrl()).circleCrop().into(matchmakerPanelAvatar);
        clickedListener.setClickInterval(1000);

        // Button state is set unconditionally on every bind, so a recycled row never keeps the
        // label or background of an earlier item.
        matchmakerPanelItemBtn1.setVisibility(View.VISIBLE);
        matchmakerPanelItemBtn1.setOnClickListener(clickedListener);
        matchmakerPanelItemBtn1.setText("接通");
        matchmakerPanelItemBtn1.setBackgroundResource(R.drawable.live_hn_matchmaker_panel_invitation_btn_bg);

        int drawableId;
        // Only m picks the male icon; null or any other value falls to the female icon without
        // throwing.
        if ("m".equals(getData().getSex())) {
            drawableId = R.drawable.live_hn_ui_live_gender_man;
        } else {
            drawableId = R.drawable.live_hn_ui_live_gender_women;
        }
        SpanUtils spanUtils = new SpanUtils();
        // Unlike the invite row, no trailing space or online icon follows the gender icon.
        spanUtils.append((CharSequence) NicknameUtils.limitLength(getData().getNickName(), 10))
                .appendSpace(10)
                .appendImage(drawableId);
        matchmakerPanelNickname.setText(spanUtils.create());
        // The city name decides the branch: age 30 with an empty city gives 30岁, age 0 with an
        // empty city gives an empty line, and age 30 with city X gives 30岁|X.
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
        matchmakerPanelLinknum.setText("上麦" + getData().getUpperWheatCount() + "次");
    }

    ThrottleClickListener clickedListener = new ThrottleClickListener() {
        @Override
        public void onThrottleClick(View v) {
            switch (v.getId()) {
                case R.id.matchmaker_panel_avatar_Layout:
                    break;
                case R.id.matchmaker_panel_item_btn1:
                    // No room id or statistics event is sent, and the tap is not gated on any
                    // status; repeated taps are held back only by the listener's click interval.
                    Intent intent = new Intent("com.cyvaza.matchmaker.receive.calls");
                    intent.putExtra("gzUid", getData().getUserId());
                    LocalBroadcastManager.getInstance(getFragment().getContext()).sendBroadcast(intent);

                    break;
            }

        }
    };


    @Override
    public void findViews() {
        matchmakerPanelAvatarLayout = findViewById(R.id.matchmaker_panel_avatar_Layout);
        matchmakerPanelAvatar = findViewById(R.id.matchmaker_panel_avatar);
        matchmakerPanelAvatarSign = findViewById(R.id.matchmaker_panel_avatar_sign);
        matchmakerPanelNickname = findViewById(R.id.matchmaker_panel_nickname);
        matchmakerPanelUserinfo = findViewById(R.id.matchmaker_panel_userinfo);
        matchmakerPanelLinknum = findViewById(R.id.matchmaker_panel_linknum);
        matchmakerPanelItemBtn1 = findViewById(R.id.matchmaker_panel_item_btn1);
    }
}
