/*
 * Shows the heartbeat game's instructions layout in a full-width, bottom-anchored dialog with a
 * transparent frame and no other behavior.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 描述: 心动游戏说明
 */
public class HNSevenHeartbeatActiveInfoDialog extends LiveBaseDialog {

    public HNSevenHeartbeatActiveInfoDialog(Context context, LiveRoomContext roomInfo) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which Android requires for any window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hn_live_ui_seven_heartbeats_active_info_dialog);
        // Widens the window to the display width, removes the frame background and anchors the
        // dialog to the bottom.
        getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(getWindow().getAttributes());
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
