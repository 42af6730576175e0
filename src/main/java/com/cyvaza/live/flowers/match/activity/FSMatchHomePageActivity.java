/*
 * Hosts the match home fragment and a red-packet-rain helper attached to the function bar
 * container. The helper's timer is paused and resumed with the activity, and the helper is
 * released when the activity finishes.
 */
package com.cyvaza.live.flowers.match.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;
import com.cyvaza.live.flowers.match.fragment.FSMatchHomePageFragment;

import app.newuser.redpacket.RedPacketRainManager;

/**
 * 这里是匹配入口
 */
public class FSMatchHomePageActivity extends FlowersActivityTemplate {

    private RedPacketRainManager helper;

    @Override
    public void finish() {
        // Release is tied to finish rather than onDestroy. It runs when this activity closes
        // through finish, and not when the system destroys the activity without finish.
        super.finish();
        if (helper != null) {
            helper.release();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flw_mm_share_home_activity);

        // Adds the home fragment into the mmShareFragment container under the tag matchHomePage.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.mmShareFragment, new FSMatchHomePageFragment(), "matchHomePage")
                .commit();
        // 功能大厅bar的容器
        FrameLayout barContainer = findViewById(R.id.functionBarContainer);
        // Created after setContentView so that barContainer is looked up in the inflated layout.
        helper = new RedPacketRainManager(this, barContainer);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (helper != null && helper.getTimer() != null) {
            helper.getTimer().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (helper != null && helper.getTimer() != null) {
            helper.getTimer().resume();
        }
    }


}
