/*
 * Shows the invited new user's red packet dialog: onCreate inflates the layout, finds a
 * RelativeLayout container in it, and hands that container and the stored activity to an
 * InviteShareView, which builds the content.
 */
package com.cyvaza.live.flowers.framework.element.dialog;

import android.os.Bundle;
import android.widget.RelativeLayout;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.newuser.redpacket.InviteShareView;

/*
 * 新版拉新活动-被拉新人新用户领取红包弹窗
 */

public class FSRedPacketInvitationUserOpenedDialog extends FlowersBaseDialog {

    /**
     * Kept from the constructor because InviteShareView needs the activity rather than just the
     * dialog context.
     */
    private ABActivity activity;

    public FSRedPacketInvitationUserOpenedDialog(ABActivity context) {
        super(context);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493196);
        RelativeLayout layout = findViewById(2131296873);
        new InviteShareView(activity, layout);
    }
}
