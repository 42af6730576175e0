/*
 * Confirmation dialog for ending the live room, drawn on a transparent window so only the layout's
 * own shape shows. The cancel choice just dismisses, while the ensure choice asks the stream
 * service to close the current room and then dismisses.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;

import app.live.manager.LiveRoomManager;

/**
 * 用途：关闭直播间的提示面板
 */
public class FLLiveRoomCloseLivePanel extends AppCompatDialog implements View.OnClickListener {

    public FLLiveRoomCloseLivePanel(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liv_sdk_ui_dialog_live_room_close_live);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews();
    }

    private void initViews() {
        // The ensure view is held as negativeView and cancel as positiveView; onClick dispatches
        // by view id, not by these variable names.
        TextView negativeView = findViewById(R.id.tv_liv_sdk_dialog_close_live_room_ensure);
        TextView positiveView = findViewById(R.id.tv_liv_sdk_dialog_close_live_room_cancel);
        negativeView.setOnClickListener(this);
        positiveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_liv_sdk_dialog_close_live_room_cancel) {
            dismiss();
        }
        // 结束直播
        else if (v.getId() == R.id.tv_liv_sdk_dialog_close_live_room_ensure) {
            // The room id comes from the live-room manager's current group, so that group and its
            // room info must be non-null; the dialog closes right after the call returns, whatever
            // its outcome.
            FLLiveStreamOperationService.closeLiveRoom(LiveRoomManager.getInstance().getPackagingGroup().getRoomInfo().getRoomId(), "3");
            dismiss();
        }
    }
}
