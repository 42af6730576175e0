/*
 * Screen that edits the room's welcome notice, with the same 16-limited input and live counter as
 * the title screen and a save button that posts the text as liveChatNotice for the current room.
 * On success it closes and broadcasts the text under the title screen's action name, with a
 * room_welcome extra that FLLiveRoomManageActivity picks up. The room id is read from
 * LiveRoomManager's packaging group at save time.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.sdk.fl.R;

import app.util.lifecycle.NetRequest;

import app.live.input.LengthLimitFilter;
import app.live.manager.LiveRoomManager;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.ui.util.ToastUtils;

import org.json.JSONObject;

public class FLLiveRoomEditWelcomeActivity extends FLLiveBaseActivity implements View.OnClickListener {
    private EditText welcomeEditText;
    private TextView countText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_live_room_edit_welcome_activity);
        setupViews();
    }

    private void setupViews() {
        ImageView backView = findViewById(R.id.edit_welcome_back_view);
        TextView submitView = findViewById(R.id.edit_welcome_save_view);
        welcomeEditText = findViewById(R.id.edit_welcome_edit);
        countText = findViewById(R.id.edit_welcome_count_view);

        submitView.setOnClickListener(this);
        backView.setOnClickListener(this);

        // Seeds the counter before any edit, since the watcher only updates it after a change.
        countText.setText("0/16");
        welcomeEditText.setFilters(new InputFilter[]{new LengthLimitFilter(16)});
        welcomeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the character count, for example 5/16 after typing five
                // letters.
                countText.setText(s.length() + "/16");
            }
        });
    }

    private void submitWelcome() {
        // No empty check is made here, so an empty string is sent as the notice.
        String welcome = welcomeEditText.getText().toString();
        NetRequest request = RequestFactory.newPostAt("server-center/api-huacong/api/live/room/room_manage");
        // The notice goes straight into the request's parameter map, while roomId is added through
        // addParam after the cast to LiveHttpRequest.
        request.getParams().put("liveChatNotice", welcome);
        ((LiveHttpRequest) request
                .attachActivity(this))
                .addParam("roomId", LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId())
                .setDesc("发送欢迎语")
                .executeWith(new LiveResponseHandler2() {

                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject object) {
                        ToastUtils.showShortToast(FLLiveRoomEditWelcomeActivity.this, "修改成功！");
                        // Closing is only scheduled, so the edit text is still readable for the
                        // extra below.
                        finish();
                        Intent intent = new Intent();
                        // Reuses the title screen's action string; receivers of that action tell
                        // the two updates apart by which extra is present.
                        intent.setAction("com.cyvaza.live.flowers.action.edit_live_room_name_success");
                        intent.putExtra("room_welcome", welcomeEditText.getText().toString());
                        LocalBroadcastManager.getInstance(FLLiveRoomEditWelcomeActivity.this).sendBroadcast(intent);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Back closes without sending anything.
        if (v.getId() == R.id.edit_welcome_back_view) {
            finish();
        } else if (v.getId() == R.id.edit_welcome_save_view) {
            submitWelcome();
        }
    }
}
