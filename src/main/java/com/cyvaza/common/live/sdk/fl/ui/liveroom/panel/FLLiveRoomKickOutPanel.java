/*
 * Confirmation dialog for removing a user from the room. On creation it requests a message for
 * this user and room from the server and shows it in the result view. Refusing dismisses, while
 * accepting asks the stream service to kick the user and then dismisses. A failed message request
 * closes the dialog.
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

import app.util.JsonUtils;

import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;

import app.live.manager.LiveRoomManager;

import org.json.JSONObject;

/**
 * 用途：用于踢出用户
 */
public class FLLiveRoomKickOutPanel extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private TextView resultView;
    /**
     * Identifies the user to remove and is used by both the message request and the kick call.
     */
    private String shotUid;
    /**
     * Used only for the message request; the kick call reads the room id from the live-room
     * manager instead.
     */
    private String roomId;

    public FLLiveRoomKickOutPanel(Context context,String shotUid,String roomId) {
        super(context);
        this.context = context;
        this.shotUid = shotUid;
        this.roomId = roomId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liv_sdk_ui_dialog_live_room_kick_out);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews();
        // The buttons are live before the handler reports back, so a user can confirm before the
        // message text arrives.
        requestKickOut();
    }

    private void initViews() {
        TextView refuseView = findViewById(R.id.tv_liv_sdk_kick_out_refuse);
        TextView acceptView = findViewById(R.id.tv_liv_sdk_kick_out_accept);
        resultView = findViewById(R.id.tv_liv_sdk_kick_out_result);
        refuseView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
    }

    //获取踢出提示信息
    private void requestKickOut() {
        LiveHttpRequest request = RequestFactory.newPostAt("server-center/api-huacong/api/live/room/shot_off_user_msg")
                .bindContext(context)
                .setRequestDesc("关注接口")
                .addParam("roomId", roomId)
                .addParam("shotUid", shotUid);
        request.send(new LiveResponseHandler2() {
            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject json) {
                // A response without msg shows a fixed parse-error text instead.
                if (json.has("msg")) {
                    String message = JsonUtils.getString("msg", json);
                    resultView.setText(message);
                } else {
                    resultView.setText("接口解析异常");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // On any request error the dialog closes after the base handler has run.
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_liv_sdk_kick_out_refuse) {
            dismiss();
        } else if (v.getId() == R.id.tv_liv_sdk_kick_out_accept) {
            // The room id here comes from the manager's current group, which must be non-null at
            // this point.
            FLLiveStreamOperationService.kickOutUser(LiveRoomManager.getInstance().getPackagingGroup().getRoomInfo().getRoomId(),shotUid);
            dismiss();
        }
    }
}
