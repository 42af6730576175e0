/*
 * Shows one fixed layout as a full-width dialog at the bottom of the screen, with no listeners or
 * state of its own.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 心动玩法-活动信息弹窗
 */
public class HNSevenHeartbeatActiveInfoDialog extends LiveBaseDialog {

    public HNSevenHeartbeatActiveInfoDialog(Context context, LiveRoomContext _playInfo) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call has
        // to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hn_live_ui_seven_heartbeats_active_info_dialog);
        // 设置对话框的宽度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width comes from the default display and the background is made transparent, so only
        // the layout's own drawing shows.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setGravity(Gravity.BOTTOM);

    }

}
