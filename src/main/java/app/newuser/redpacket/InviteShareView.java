/*
 * Binds click handling on an invite dialog layout and routes each click by view id. The sign image
 * opens a web page that carries the short token and the current user id. The two share images
 * start a share on a named channel and report a click event. The activity passed in is kept for
 * both the jump and the share calls.
 */
package app.newuser.redpacket;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.app.base.activities.ABActivity;

import app.network.ApiClient;
import live.userinfo.cache.UserInfoCache;
import app.live.util2.LiveShareHelper;
import app.live.util2.SpmReporter;
import app.token.TokenStore;
import app.batch.factory.CmdJump;
import app.ui.listener.ClickListener;

/**
 * @note: 邀请分享
 */

public class InviteShareView extends ClickListener {

    private ABActivity activity;

    public InviteShareView(ABActivity context, RelativeLayout rootLayout) {
        activity = context;
        bindViews(rootLayout);
    }

    private void bindViews(RelativeLayout layout) {
        ImageView checkInviteImg = layout.findViewById(R.id.dialog_invite_sign);
        TextView checkInviteTv = layout.findViewById(R.id.dialog_invite_tv);
        ImageView checkInviteTitle = layout.findViewById(R.id.dialog_invite_title);
        ImageView flowerInviteWx = layout.findViewById(R.id.flower_invite_wx);
        ImageView flowerInviteWxfriend = layout.findViewById(R.id.flower_invite_wxfriend);
        TextView flowerInviteLabel = layout.findViewById(R.id.flower_invite_label);

        checkInviteImg.setOnClickListener(this);
        flowerInviteWx.setOnClickListener(this);
        flowerInviteWxfriend.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        // Dispatch is by id. The three ids here belong to the only views this listener is set on,
        // and an id that matches none of them does nothing.
        if (R.id.dialog_invite_sign == v.getId()) {
            // The page URL is the API base URL plus a fixed path, with the short token and the
            // current user's uid appended as query parameters.
            CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                    .addParam("url", ApiClient.getBaseUrl() + "server-center/activeH5/inviteAct/index.html?token=" + TokenStore.getShortToken().getValue() + "&uid=" + UserInfoCache.getInstance().getCurrentUser().getUid())
                    .go(activity);
        } else if (R.id.flower_invite_wx == v.getId()) {
            LiveShareHelper.loadAndShare(activity, "wechat");
            SpmReporter.reportEvent3(activity, "flowers_invite_014", "点击微信邀请次数");
        } else if (R.id.flower_invite_wxfriend == v.getId()) {
            LiveShareHelper.loadAndShare(activity, "wx_circle");
            SpmReporter.reportEvent3(activity, "flowers_invite_015", "点击朋友圈邀请次数");
        }
    }
}
