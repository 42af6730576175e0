/*
 * Reads a room id from the launching intent and forwards on it: a non-empty id opens the date room
 * route with that id, and an empty or missing id opens the live list page instead.
 */
package com.cyvaza.live.sdk.hn.ui.transfer;

import android.os.Bundle;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.jump.builder.ActivityJump;
import syvelio.mage.jump.builder.RouteJump;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 房间中转跳转
 *
 */

public class HNTransferActivity extends MageActivity {


    //房间Id
    private String roomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_ui_hn_activity_transfers);

        //获取房间id
        roomId = syvelio.mage.jump.IntentParams.getString("roomId", getIntent());

        if (!StringUtils.isEmpty(roomId)) {

            RouteJump.create("DateRoom_1002")
                    .putString("roomId",roomId)
                    .go(this);

        }else{
            ActivityJump.create("HNLiveListPageActivity").go(this);
        }

        // Finishes right after starting the next screen, so this activity only passes through and
        // is not left on the back stack.
        finish();

    }
}
