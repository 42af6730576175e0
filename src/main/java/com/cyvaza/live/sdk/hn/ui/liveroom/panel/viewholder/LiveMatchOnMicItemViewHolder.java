/*
 * Binds one LiveUser row for a user already connected on the mic and lets the host disconnect
 * them. loadData fills the avatar, the nickname with a gender icon and an age and city line,
 * clears the count text and always shows the "下麦" button. A throttled press sends an HTTP request
 * to "hylive/gz_connect_shot_off" with the room id and that user's id. On success it asks the
 * hosting HNLiveRoomAnchorOnMicFragment to refresh through refreshMicUser, so the fragment, not
 * this holder, updates the list.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.ThrottledClickListener;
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
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.RequestCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.anchor.HNLiveRoomAnchorOnMicFragment;

/**
 * Description :直播间中已连麦的主播
 */

public class LiveMatchOnMicItemViewHolder extends MageViewHolderForFragment<HNLiveRoomAnchorOnMicFragment, LiveUser> {

    public static final int LAYOUT_ID = R.layout.live_hn_matchmaker_matchroom_panel_item;


    private RelativeLayout matchmakerPanelAvatarLayout;
    private CircleImageView matchmakerPanelAvatar;
    private ImageView matchmakerPanelAvatarFrame;
    private ImageView matchmakerPanelAvatarSign;
    private TextView matchmakerPanelNickname;
    private TextView matchmakerPanelUserinfo;
    private TextView matchmakerPanelLinknum;
    private TextView matchmakerPanelItemBtn1;

    public LiveMatchOnMicItemViewHolder(@NonNull Fragment fragment, @NonNull View rootView) {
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
        // Glide is tied to the avatar view here rather than to the fragment, so the load follows
        // that view's lifecycle.
        Glide.with(matchmakerPanelAvatar)
                .load(getData().getAvatarUrl())
                .centerCrop()
                .into(matchmakerPanelAvatar);

        clickedListener.setClickInterval(1000);

        //已经连麦的主播显示
        matchmakerPanelItemBtn1.setVisibility(View.VISIBLE);
        matchmakerPanelItemBtn1.setOnClickListener(clickedListener);
        matchmakerPanelItemBtn1.setText("下麦");
        // Every bind sets the same text and background, so a reused holder always shows the
        // disconnect button.
        matchmakerPanelItemBtn1.setBackgroundResource(R.drawable.live_hn_matchmaker_panel_invitation_btn_bg);


        int sexIcon;
        if ("m".equals(getData().getSex())) {
            sexIcon = R.drawable.live_hn_ui_live_gender_man;
        } else {
            sexIcon = R.drawable.live_hn_ui_live_gender_women;
        }

        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append((CharSequence) NicknameUtils.truncate(getData().getNickName(), 10))
                .appendSpace(10)
                .appendImage(sexIcon)
                .appendSpace(10);
        matchmakerPanelNickname.setText(spanUtils.create());

        // Age 0 hides the age: age 28 with city Z reads "28岁|Z", and age 0 with city Z reads "Z".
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
        // The count text is cleared on each bind, so a reused holder shows no leftover value.
        matchmakerPanelLinknum.setText("");

    }


    /**
     * 点击事件
     */
    ThrottledClickListener clickedListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == R.id.matchmaker_panel_item_btn1) {


                // The id is read from the item bound when the press happens. It is passed as a
                // final parameter so the request callback can still use it after the holder is
                // rebound.
                sendKickOutRequest(getData().getUserId());
            }
        }
    };


    /**
     * 下麦
     */
    private void sendKickOutRequest(final String inviteId) {
        // Without a fragment there is no room id and nothing to bind the request to, so no request
        // is sent.
        if (getFragment() == null) {
            return;
        }
        ((UploadRequest) HttpRequest.create("hylive/gz_connect_shot_off")
                .bind(getFragment())
                .setRequestDesc("挂断连麦，用户ID为" + inviteId)
                .addParam("roomId", getFragment().getRoomId())
                .addParam("gzUid", inviteId))
                .send(new RequestCallback(){
                    @Override
                    public void onSuccess() {

                        // The fragment is checked again because the reply can arrive after the
                        // click. Only a success refreshes, using the same user id that was sent,
                        // and this callback overrides no failure handling.
                        if (getFragment() != null) {
                            getFragment().refreshMicUser(inviteId);
                        }
                    }
                });
    }


}
