/*
 * Binds one LiveUser row in the viewer-side match panel list and lets the signed-in user withdraw
 * their own mic application. loadData fills the avatar, the nickname with a gender icon, an age
 * and city line and the getUpperWheatCount text. The "取消申请" button appears only on the row whose
 * user id equals LiveSdkManager's current user id. A throttled press walks from the fragment's
 * activity through LiveRoomActivity, its room fragment and live controller to the LiveMicManager,
 * and calls cancelApply there.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import syvelio.app.base.listeners.ThrottledClickListener;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.core.mic.LiveMicManager;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.HNLiveMatchPanelBaseFragment;

public class HNLiveMatchViewerPaneRoomlItemViewHolder extends MageViewHolderForFragment<HNLiveMatchPanelBaseFragment, LiveUser> {

    public static final int LAYOUT_ID = R.layout.live_hn_matchmaker_matchroom_panel_item;


    private RelativeLayout matchmakerPanelAvatarLayout;
    private CircleImageView matchmakerPanelAvatar;
    private ImageView matchmakerPanelAvatarSign;
    private TextView matchmakerPanelNickname;
    private TextView matchmakerPanelUserinfo;
    private TextView matchmakerPanelLinknum;
    private TextView matchmakerPanelItemBtn1;


    public HNLiveMatchViewerPaneRoomlItemViewHolder(@NonNull Fragment fragment, @NonNull View rootView) {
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

        clickedListener.setClickInterval(1000);

        // Only the current user's own entry can cancel its application
        if (getData().getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId())) {
            matchmakerPanelItemBtn1.setVisibility(View.VISIBLE);
            matchmakerPanelItemBtn1.setOnClickListener(clickedListener);
            matchmakerPanelItemBtn1.setText("取消申请");
            matchmakerPanelItemBtn1.setBackgroundResource(R.drawable.live_hn_matchmaker_panel_invitation_btn_bg);
        } else {
            matchmakerPanelItemBtn1.setVisibility(View.GONE);
        }

        int sexIcon;
        // Only exactly "m" selects the male icon; every other value, including null, uses the
        // female one.
        if ("m".equals(getData().getSex())) {
            sexIcon = R.drawable.live_hn_ui_live_gender_man;
        } else {
            sexIcon = R.drawable.live_hn_ui_live_gender_women;
        }


        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append((CharSequence) NicknameUtils.truncate(getData().getNickName(), 10))
                .appendSpace(10)
                .appendImage(sexIcon);
        matchmakerPanelNickname.setText(spanUtils.create());

        // Age 0 is read as missing: age 22 with city Y gives "22岁|Y", age 0 with city Y gives just
        // "Y", and both missing give an empty line.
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


    }


    /**
     * 点击事件
     */
    ThrottledClickListener clickedListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == R.id.matchmaker_panel_item_btn1) {
                // A null fragment ends the click without action, because the later steps need it
                // to reach the activity.
                if (getFragment()==null){
                    return;
                }

                FragmentActivity activity = getFragment().getActivity();
                // Each link in the chain is checked: if the activity is not a LiveRoomActivity, or
                // the room fragment, controller or mic manager is null, the press does nothing and
                // the row stays as it was.
                if (activity instanceof LiveRoomActivity) {
                    LiveRoomFragment roomFragment = ((LiveRoomActivity) activity).getRoomFragment();
                    if (roomFragment!=null){
                        LiveRoomContext liveController = roomFragment.getLiveController();
                        if (liveController != null) {
                            LiveMicManager micManager = liveController.getMicManager();
                            if (micManager != null) {
                                // Only the mic manager's cancelApply is called; this holder
                                // changes none of its own views here, so the row keeps its button
                                // until it is bound again.
                                micManager.cancelApply();
                            }
                        }
                    }
                }

            }
        }
    };


}
