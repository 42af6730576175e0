/*
 * Binds one LiveUser row in a matchmaker panel list and always offers a "接通" button. loadData
 * fills the avatar, the nickname with a gender icon, an age and city line and a count from
 * getUpperWheatCount. Pressing the button goes through a throttled listener that broadcasts, via
 * LocalBroadcastManager, an intent carrying the row's user id, so a receiver registered for that
 * action in the same process handles it. findViews must run before loadData, because loadData
 * writes into the views it looks up.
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
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.HNLiveMatchPanelBaseFragment;

/**
 * Description :主播的列表
 */

public class HNLiveMatchAnchorPaneApplylItemViewHolder extends MageViewHolderForFragment<HNLiveMatchPanelBaseFragment, LiveUser> {

    public static final int LAYOUT_ID = R.layout.live_hn_matchmaker_matchroom_panel_item;


    private RelativeLayout matchmakerPanelAvatarLayout;
    private CircleImageView matchmakerPanelAvatar;
    private ImageView matchmakerPanelAvatarSign;
    private TextView matchmakerPanelNickname;
    private TextView matchmakerPanelUserinfo;
    private TextView matchmakerPanelLinknum;
    private TextView matchmakerPanelItemBtn1;


    public HNLiveMatchAnchorPaneApplylItemViewHolder(@NonNull Fragment fragment, @NonNull View rootView) {
        super(fragment, rootView);
    }

    @Override
    public void findViews() {
        matchmakerPanelAvatarLayout = (RelativeLayout) findViewById(R.id.matchmaker_panel_avatar_Layout);
        matchmakerPanelAvatar = (CircleImageView) findViewById(R.id.matchmaker_panel_avatar);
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

        int sexIcon;
        // Only an exact "m" picks the male icon; any other value, null included, falls to the
        // female icon, since "m".equals(null) is false.
        if ("m".equals(getData().getSex())) {
            sexIcon = R.drawable.live_hn_ui_live_gender_man;
        } else {
            sexIcon = R.drawable.live_hn_ui_live_gender_women;
        }


        SpanUtils spanUtils = new SpanUtils();
        // NicknameUtils cuts the nickname to a length of 10, then a space of 10 and the gender
        // image follow it in one spannable text.
        spanUtils.append((CharSequence) NicknameUtils.truncate(getData().getNickName(), 10))
                .appendSpace(10)
                .appendImage(sexIcon);
        matchmakerPanelNickname.setText(spanUtils.create());

        // Age 0 is treated as unknown and an empty city is left out, giving four forms: age 25
        // with city X shows "25岁|X", age 25 alone "25岁", city X alone "X", and neither gives an
        // empty string.
        if (StringUtils.isEmpty(getData().getCityName())) {
            if (0 == getData().getAge()) {
                matchmakerPanelUserinfo.setText("");
            } else {
                matchmakerPanelUserinfo.setText(getData().getAge() + "岁");
            }
        } else {
            if (0 == getData().getAge()) {
                matchmakerPanelUserinfo.setText(getData().getCityName());
            } else {
                matchmakerPanelUserinfo.setText(getData().getAge() + "岁|" + getData().getCityName());
            }
        }
        matchmakerPanelLinknum.setText("上麦" + getData().getUpperWheatCount() + "次");


        // The interval is set again on every bind; the one listener field serves every press on
        // this holder, so repeated taps inside the interval are dropped.
        clickedListener.setClickInterval(1000);

        matchmakerPanelItemBtn1.setVisibility(View.VISIBLE);
        matchmakerPanelItemBtn1.setOnClickListener(clickedListener);
        matchmakerPanelItemBtn1.setText("接通");
        matchmakerPanelItemBtn1.setBackgroundResource(R.drawable.live_hn_matchmaker_panel_invitation_btn_bg);


    }


    /**
     * 点击事件
     */
    ThrottledClickListener clickedListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == R.id.matchmaker_panel_item_btn1) {

                Intent intent = new Intent("com.cyvaza.matchmaker.receive.calls");

                // getData() is read when the click happens, so the user id sent is that of the
                // item bound at that moment, even after the holder has been reused for another
                // row.
                intent.putExtra("gzUid", getData().getUserId());
                LocalBroadcastManager.getInstance(getFragment().getContext()).sendBroadcast(intent);

            }
        }
    };


}
