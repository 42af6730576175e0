/*
 * Dialog through which a viewer accepts or refuses going on mic. Refusing just dismisses.
 * Accepting checks the seat list in the live-room manager and either shows a full-seats toast or
 * asks the stream service to apply for the mic, then dismisses in both cases.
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

import app.ui.util.ToastUtils;

/**
 * 用途：用于观众申请上麦的面板
 */
public class FLLiveRoomInvitePushMicPanel extends AppCompatDialog implements View.OnClickListener {

    /**
     * Kept only as the context for the toast.
     */
    private final Context context;

    public FLLiveRoomInvitePushMicPanel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liv_sdk_ui_dialog_live_room_apply_push_mic);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews();
    }

    private void initViews() {
        TextView acceptView = findViewById(R.id.tv_liv_sdk_dialog_invite_push_mic_accept);
        TextView refuseView = findViewById(R.id.tv_liv_sdk_dialog_invite_push_mic_refuse);
        acceptView.setOnClickListener(this);
        refuseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_liv_sdk_dialog_invite_push_mic_refuse) {
            dismiss();
        } else if (v.getId() == R.id.tv_liv_sdk_dialog_invite_push_mic_accept) {
            /**
             * 麦位人数<=1时，才可以发起上麦申请
             */
            if (LiveRoomManager.getInstance().getPackagingGroup().getSeatList().size() > 1) {
                ToastUtils.showToast(context, "座位已满，不可上座");
            } else {
                FLLiveStreamOperationService.applyPushMic(LiveRoomManager.getInstance().getPackagingGroup().getRoomInfo().getRoomId());
            }
            // Reached on both branches, so the dialog closes even when the application was not
            // sent.
            dismiss();
        }
    }
}
