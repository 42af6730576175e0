/*
 * Room management screen that shows the current room's title and welcome text and opens the two
 * edit screens. It reads initial values from the packaging info in LiveRoomManager. It also
 * listens for the edit-success action, so a saved title or welcome updates both the label and that
 * cached info. The same action carries either a room_name or a room_welcome extra, so each extra
 * is checked on its own.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.common.live.sdk.fl.R;

import app.util.StringUtils;

import app.batch.factory.CmdJump;
import app.live.manager.LiveRoomManager;

public class FLLiveRoomManageActivity extends FLLiveBaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView welcomeText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_live_room_manage_activity);
        // Subscribes to the edit screens' success broadcast, which is handled in onIntentResult.
        registerAction("com.cyvaza.live.flowers.action.edit_live_room_name_success");
        setupViews();
        // Runs after setupViews because it writes into the text views found there.
        refreshRoomInfo();
    }

    @Override
    public void onIntentResult(String action, Intent intent) {
        super.onIntentResult(action, intent);
        // A title broadcast carries room_name. Both the label and the cached packaging info are
        // updated, so a later refreshRoomInfo shows the new title.
        if ("com.cyvaza.live.flowers.action.edit_live_room_name_success".equals(action) && intent.getStringExtra("room_name") != null) {
            titleText.setText(intent.getStringExtra("room_name"));
            LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().setTitle(intent.getStringExtra("room_name"));
        }
        // Checked independently of the title, because a welcome broadcast carries room_welcome
        // under the same action.
        if ("com.cyvaza.live.flowers.action.edit_live_room_name_success".equals(action) && intent.getStringExtra("room_welcome") != null) {
            welcomeText.setText(intent.getStringExtra("room_welcome"));
            LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().setWelcome(intent.getStringExtra("room_welcome"));
        }
    }

    private void refreshRoomInfo() {
        // Each link of the chain is null-checked, so with no room loaded the labels keep their
        // layout text.
        if (LiveRoomManager.getInstance() != null
                && LiveRoomManager.getInstance().getPackagingGroup() != null
                && LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() != null) {
            // Empty values also leave the label unchanged.
            if (!StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getTitle())) {
                titleText.setText(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getTitle());
            }
            if (!StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getWelcome())) {
                welcomeText.setText(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getWelcome());
            }
        }
    }

    private void setupViews() {
        titleText = findViewById(R.id.live_room_title_text);
        welcomeText = findViewById(R.id.live_room_welcome_text);

        ViewGroup titleItem = (ConstraintLayout) findViewById(R.id.live_room_title_item);
        ViewGroup welcomeItem = (ConstraintLayout) findViewById(R.id.live_room_welcome_item);
        ImageView backView = findViewById(R.id.live_room_manage_back_view);

        backView.setOnClickListener(this);
        titleItem.setOnClickListener(this);
        welcomeItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_room_manage_back_view) {
            finish();
        } else if (v.getId() == R.id.live_room_title_item) {
            // Starts the jump registered under this command string from this activity.
            CmdJump.createJumpFromCmd("FL_Live_Room_Edit_Room_Title").start(this);
        } else if (v.getId() == R.id.live_room_welcome_item) {
            CmdJump.createJumpFromCmd("FL_Live_Room_Edit_Welcome").start(this);
        }
    }

}
