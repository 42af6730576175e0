/*
 * Screen that edits the live room's title, with a 16-limited input, a live character counter and a
 * save button that posts the title for the current room. On success it closes and broadcasts the
 * new title locally; FLLiveRoomManageActivity uses that broadcast to update its label and the
 * cached room info. The room id comes from the packaging group held by LiveRoomManager, so that
 * group must already be set before saving.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.sdk.fl.R;

import app.live.input.LengthLimitFilter;
import app.live.manager.LiveRoomManager;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.ui.util.ToastUtils;

import org.json.JSONObject;

public class FLLiveRoomEditRoomTitleActivity extends FLLiveBaseActivity implements View.OnClickListener {
    private EditText titleEditText;
    private TextView countText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before setupViews, which looks up views from this layout.
        setContentView(R.layout.fl_live_room_edit_live_room_title_activity);
        setupViews();
    }

    private void setupViews() {
        ImageView backView = findViewById(R.id.edit_live_room_name_back_view);
        TextView submitView = findViewById(R.id.edit_live_room_name_save_view);
        titleEditText = findViewById(R.id.edit_live_room_name_edit);
        countText = findViewById(R.id.edit_live_room_name_count_view);

        submitView.setOnClickListener(this);
        backView.setOnClickListener(this);

        // Seeds the counter, since afterTextChanged only fires once the text changes.
        countText.setText("0/16");
        titleEditText.setFilters(new InputFilter[]{new LengthLimitFilter(16)});
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters in the current text, so typing "abc" shows "3/16".
                countText.setText(s.length() + "/16");
            }
        });
    }

    private void submitRoomName() {
        // An empty title shows a toast and sends no request.
        if (TextUtils.isEmpty(titleEditText.getText().toString())) {
            ToastUtils.showShortToast(this, "名字不可为空");
            return;
        }
        ((LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/room/room_manage")
                .attachActivity(this)
                .addParam("roomId", LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId())
                .addParam("title", titleEditText.getText().toString())
                .setDesc("发送房间名字"))
                .executeWith(new LiveResponseHandler2() {

                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject object) {
                        ToastUtils.showShortToast(FLLiveRoomEditRoomTitleActivity.this, "修改成功！");
                        // finish() only schedules closing, so the edit text can still be read for
                        // the broadcast extra below.
                        finish();
                        Intent intent = new Intent();
                        intent.setAction("com.cyvaza.live.flowers.action.edit_live_room_name_success");
                        // Only the room_name extra is set; the receiver tells a title update from
                        // a welcome update by which extra is present.
                        intent.putExtra("room_name", titleEditText.getText().toString());
                        LocalBroadcastManager.getInstance(FLLiveRoomEditRoomTitleActivity.this).sendBroadcast(intent);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Back closes without saving.
        if (v.getId() == R.id.edit_live_room_name_back_view) {
            finish();
        } else if (v.getId() == R.id.edit_live_room_name_save_view) {
            // Saving does not close the screen by itself; the screen closes only in the success
            // callback.
            submitRoomName();
        }
    }
}
