/*
 * Hosts a live-room screen whose fragment, supplied by the subclass, does the room work. onCreate
 * inflates the layout, puts getLiveRoomFragment() into the content container, registers three IM
 * actions that onIntentResult compares against, and registers a local receiver for custom IM
 * messages. It also starts an EventHelper whose callback makes a screen_keep track call. Custom
 * messages flow from the receiver through dispatchEvent into the fragment's handleEvent.
 * Room-closed and kicked actions become events for the same fragment, while force_offline and Back
 * only show or hide the presenter's panel.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.R;
import com.cyvaza.common.live.sdk.base.ui.framework.activity.BaseActivity;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import app.core.event.EventHelper;
import app.core.event.model.EventInfo;
import app.ui.view.ViewHelper;
import app.live.message.LiveMessages;
import live.ui.LiveUiSdk;

public abstract class LiveRoomActivity<LiveRoomFragmentImpl extends LiveRoomFragment> extends BaseActivity {
    private EventHelper eventHelper;
    // 直播间广播，用以接受IM的定制消息
    private IMBroadcastReceiver broadcastReceiver = new IMBroadcastReceiver() {
        @Override
        public boolean shouldHandle(LiveEvent event) {
            return true;
        }

        @Override
        public void onLiveEvent(LiveEvent event, String action) {
            dispatchEvent(event, action);
        }

        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {
        }

        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent event) {
        }
    };

    @Override
    public void onIntentResult(String intentFilterAction, Intent data) {
        super.onIntentResult(intentFilterAction, data);

        // Each branch fetches the fragment again and checks it for null. The module name falls
        // back to "hylive" when the presenter is still null, which in the fragment is the case
        // until all permissions are granted.
        if ("com.cyvaza.common.live.im.chatroom_deleted".equals(intentFilterAction)) {
            // 关播了
            if (getLiveRoomFragment() != null) {
                String moduleName = getLiveRoomFragment().getPresenter() != null ? getLiveRoomFragment().getPresenter().getModuleName() : "hylive";
                getLiveRoomFragment().handleEvent(LiveMessages.createAnchorCloseEvent(moduleName));
            }
        } else if ("com.cyvaza.common.live.im.kicked_out".equals(intentFilterAction)) {
            // 被踢了
            if (getLiveRoomFragment() != null) {
                String moduleName = getLiveRoomFragment().getPresenter() != null ? getLiveRoomFragment().getPresenter().getModuleName() : "hylive";
                getLiveRoomFragment().handleEvent(LiveMessages.createForceOfflineEvent(moduleName));
            }
        } else if ("com.cyvaza.common.live.im.force_offline".equals(intentFilterAction)) {
            // Unlike the two branches above, this one builds no event. It only shows the
            // presenter's panel, and does nothing when the fragment or its presenter is null.
            if (getLiveRoomFragment() != null && getLiveRoomFragment().getPresenter() != null) {
                getLiveRoomFragment().getPresenter().showPanel();
            }
        }
    }

    /**
     * 覆盖重写此方法可以进行一些广播的释放
     */
    @Override
    public void release() {
        super.release();
        // Undoes the registerReceiver call in onCreate; otherwise LocalBroadcastManager would keep
        // holding the anonymous receiver and, through it, this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * super.onBackPressed is not called, so Back only hides the presenter's panel and does not by
     * itself finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (getLiveRoomFragment() != null && getLiveRoomFragment().getPresenter() != null) {
            getLiveRoomFragment().getPresenter().hidePanel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_live_common_ui_activity_live_room);

        ViewHelper.bind(this, getPrimaryViewId(), getSecondaryViewId());

        // Every handler in this class calls getLiveRoomFragment again, so it should return this
        // same added instance each time. commitAllowingStateLoss lets the transaction go through
        // even after state has been saved, at the cost that the change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_activity_content, getLiveRoomFragment()).commitAllowingStateLoss();

        // These are exactly the three action strings that onIntentResult maps to fragment or panel
        // actions.
        registerLocalBroadcastActions(
                "com.cyvaza.common.live.im.chatroom_deleted",
                "com.cyvaza.common.live.im.kicked_out",
                "com.cyvaza.common.live.im.force_offline");

        // 注册直播间广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.common.live.im.msg_custom"); // 定制化的事件
        // Custom messages go to broadcastReceiver's onLiveEvent rather than to onIntentResult.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        eventHelper = EventHelper.getInstance(this);
        // Every EventInfo the helper delivers produces the same track call; the info itself is not
        // read.
        eventHelper.setCallback(new EventHelper.Callback() {
            @Override
            public void onEvent(EventInfo info) {
                LiveUiSdk.getInstance().getPageListener().track(LiveRoomActivity.this, "screen_keep", "", "live_1101");
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because eventHelper is only assigned in onCreate; resume below uses the same
        // guard.
        if (eventHelper != null) eventHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (eventHelper != null) eventHelper.resume();
    }

    /**
     * Forwards the event to the fragment, which drops it for excluded users and otherwise passes
     * it to the presenter. When there is no fragment the event is dropped here.
     */
    public void dispatchEvent(LiveEvent liveEvent, String filter) {
        if (getLiveRoomFragment() != null) {
            getLiveRoomFragment().handleEvent(liveEvent);
        }
    }

    /**
     * 主页面ID
     */
    public abstract int getPrimaryViewId();

    /**
     * 次级页面ID
     */
    public abstract int getSecondaryViewId();

    /**
     * 直播间对应的Fragment
     */
    public abstract LiveRoomFragmentImpl getLiveRoomFragment();
}
