/*
 * Builds and runs a two-seat video layout inside the room fragment's video container, filling the
 * seats from the packaging group's members in LiveRoomManager. init inflates the layout into the
 * cleared container, and decreasePoolSize registers a local receiver for ACTION_UPDATE_UI.
 * decreasePoolSize also configures the seats and schedules a delayed invite check, while
 * getPoolSize and reset repeat the seat setup. Broadcasts refresh or clear seats, and handleEvent
 * reacts to mute, link-mic and score events by updating the manager, requesting a refresh or
 * rewriting one seat. onDestroy cancels the pending check, unregisters the receiver and drops the
 * layout, so the expected order is init, then decreasePoolSize, then onDestroy.
 */
package app.live.room.seat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.live.manager.LiveRoomManager;
import app.live.room.presenter.LiveEventHandler;
import live.room.presenter.LiveRoomPresenter;
import app.ui.util.ToastUtils;
import app.util.ActivityUtils;
import app.util.StringUtils;

import com.cyvaza.common.live.protocol.events.FlowerScoreEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.linkmac.FLLinkMicEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveStreamMuteEvent;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.panel.FLLiveRoomInvitePushMicPanel;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamService;
import com.cyvaza.common.live.sdk.fl.ui.view.FLDoubleVideoLiveRoomScreenLayout;

/**
 * 直播间双麦位
 */
public class DoubleVideoSeatPresenter implements LiveEventHandler {

    /**
     * Video seat layout found by setupVideoScreen. It stays null until setup runs, and every later
     * use checks for null first.
     */
    private FLDoubleVideoLiveRoomScreenLayout videoScreen;

    /**
     * The fragment's video container, stored by init and searched by setupVideoScreen; without
     * init first, setup finds nothing to configure.
     */
    private FrameLayout seatContainer;

    private LiveRoomPresenter roomContext;

    public DoubleVideoSeatPresenter(LiveRoomPresenter roomPresenter) {
        this.roomContext = roomPresenter;
    }

    /**
     * Local broadcast action this presenter registers for; the audio seat presenter listens on the
     * same string.
     */
    private static final String ACTION_UPDATE_UI = "screen_update_ui";

    /**
     * Bound to the looper of the thread that constructed the presenter; it only carries the
     * delayed invite check.
     */
    private Handler handler = new Handler();

    @Override
    public void init() {
        seatContainer = roomContext.getFragment().getVideoContainer();

        if (seatContainer == null) {
            return;
        }

        // Inflated detached and then added after the container is emptied, leaving just this seat
        // layout in it.
        FrameLayout view = (FrameLayout) LayoutInflater.from(roomContext.getFragment().getHostActivity()).inflate(2131493053, seatContainer, false);

        seatContainer.removeAllViews();

        seatContainer.addView(view);
    }

    // 设置麦位
    private void setupVideoScreen() {
        // Setup stops unless room info with a non-empty room id and a live host activity are all
        // present.
        if (LiveRoomManager.getInstance().getPackagingGroup() == null || LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() == null) {
            return;
        }
        if (roomContext == null || roomContext.getFragment() == null || roomContext.getFragment().getHostActivity() == null) {
            return;
        }
        if (StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId())) {
            return;
        }

        if (ActivityUtils.isViewInvalid(seatContainer)) {
            return;
        }

        this.seatContainer.setVisibility(View.VISIBLE);

        // Looked up by id inside the layout that init added.
        videoScreen = seatContainer.findViewById(2131297240);

        // Seat setup is deferred to the view's message queue. The runnable checks the view and the
        // member list again because they can change before it runs.
        videoScreen.post(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isViewInvalid(videoScreen)) {
                    return;
                }

                if (LiveRoomManager.getInstance().getPackagingGroup() == null) {
                    return;
                }

                if (LiveRoomManager.getInstance().getPackagingGroup().getMembers() == null) {
                    return;
                }
                videoScreen.setSeatLayoutModel(2);
                videoScreen.setSeatLayoutOnClickListener(seatClickListener);
                // Seat views are built first and then filled with members, and the stream init is
                // sent last.
                videoScreen.initSeatViews();
                videoScreen.setUsers(LiveRoomManager.getInstance().getPackagingGroup().getMembers());
                FLLiveStreamOperationService.sendInit();
            }
        });
    }

    private void scheduleInvitePanel() {
        // After 5000 ms, the invite-to-mic panel opens only if fewer than two members are seated
        // and the current user is not the anchor. For example, one seated member and a viewer open
        // the panel, while two seated members open nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LiveRoomManager.getInstance() != null && LiveRoomManager.getInstance().getPackagingGroup() != null
                        && LiveRoomManager.getInstance().getPackagingGroup().getMembers() != null
                        && LiveRoomManager.getInstance().getPackagingGroup().getMembers().size() < 2
                        && !LiveRoomManager.getInstance().isSelfAnchor()) {
                    FLLiveRoomInvitePushMicPanel invitePushMicPanel = new FLLiveRoomInvitePushMicPanel(roomContext.getFragment().getHostActivity());
                    invitePushMicPanel.show();
                }
            }
        }, 5000);
    }

    // 刷新麦位用户
    private void refreshSeatUsers() {
        if (LiveRoomManager.getInstance() == null || LiveRoomManager.getInstance().getPackagingGroup() == null) {
            return;
        }
        if (videoScreen != null) {
            // Repaints all seats from the current member list.
            videoScreen.setUsers(LiveRoomManager.getInstance().getPackagingGroup().getMembers());
        }
    }

    // 抱走链麦对应的麦位用户
    public void pullMicAt(int targetSeat) {
        // Clears the seat at this index without changing the member list.
        if (videoScreen != null) {
            videoScreen.clearSeat(targetSeat);
        }
    }

    private void updateSeat(FLLiveUserBean userBean, int targetSeat) {
        if (LiveRoomManager.getInstance() == null || LiveRoomManager.getInstance().getPackagingGroup() == null) {
            return;
        }
        if (videoScreen != null) {
            videoScreen.setSeatUser(userBean, targetSeat);
        }
    }

    @Override
    public void reset() {
        // Existing seats are cleared before setup rebuilds them from the members.
        if (videoScreen != null) {
            videoScreen.resetSeats();
        }
        setupVideoScreen();
    }

    @Override
    public void getPoolSize() {
        setupVideoScreen();
    }

    private FLDoubleVideoLiveRoomScreenLayout.OnSeatClickListener seatClickListener = new FLDoubleVideoLiveRoomScreenLayout.OnSeatClickListener() {
        @Override
        public void onSeatClick(View seatView, FLLiveUserBean userBean, int targetSeat) {
            // Click handling is keyed on the clicked view's id. One id requests a stream start in
            // the room for non-anchors, and the other opens the clicked user's card.
            switch (seatView.getId()) {
                case 2131296729: {
                    if (!LiveRoomManager.getInstance().isSelfAnchor()) {
                        FLLiveStreamOperationService.sendStartStream(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId());
                    }
                    break;
                }
                case 2131296733: {
                    // Empty item id and label mean sendMessage opens the card without reporting
                    // anything.
                    roomContext.getPanelPresenter().sendMessage(userBean.getUserId(), "", "");
                    break;
                }
            }
        }
    };

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an intent or action, or arriving with an invalid context, are
            // ignored.
            if (intent == null) {
                return;
            }
            if (StringUtils.isEmptyOrNull(intent.getAction())) {
                return;
            }
            if (ActivityUtils.isContextInvalid(context)) {
                return;
            }
            if (ACTION_UPDATE_UI.equals(intent.getAction())) {
                String actionType = intent.getStringExtra("actionType");
                // A push-mic update repaints every seat, and a pull-mic update clears only the
                // seat named in the intent.
                if (actionType.equals("screen_update_ui_push_mic")) {
                    refreshSeatUsers();
                } else if (actionType.equals("screen_update_ui_pull_mic")) {
                    // Seat 1 is used when the intent has no targetSeatPosition extra.
                    int pullSeatPosition = intent.getIntExtra("targetSeatPosition", 1);
                    pullMicAt(pullSeatPosition);
                }
            }
        }
    };


    @Override
    public void decreasePoolSize() {
        // Everything here needs the host activity, which onDestroy also needs to unregister the
        // receiver.
        if (roomContext != null && roomContext.getFragment() != null && roomContext.getFragment().getHostActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_UPDATE_UI);
            LocalBroadcastManager.getInstance(roomContext.getFragment().getHostActivity()).registerReceiver(updateReceiver, filter);
            setupVideoScreen();
            scheduleInvitePanel();
        }
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Each message type is cast to its own event class. The mute flag for type 1030 is stored
        // in LiveRoomManager before the seats are repainted from the members.
        if (1030 == event.getMsgType()) {
            LiveStreamMuteEvent streamMuteEvent = (LiveStreamMuteEvent) event;
            LiveRoomManager.getInstance().updateUserState(streamMuteEvent.getTargetUser().getUserId(), streamMuteEvent.getMute());
            if (videoScreen != null && LiveRoomManager.getInstance().getPackagingGroup() != null) {
                videoScreen.setUsers(LiveRoomManager.getInstance().getPackagingGroup().getMembers());
            }
        } else if (event.getMsgType() == 1009) {
            FLLinkMicEvent linkMicEvent = (FLLinkMicEvent) event;

            // Without a known room id the link-mic event is ignored, since the refresh request is
            // sent for that room.
            if (LiveRoomManager.getInstance().getPackagingGroup() == null || LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() == null || StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId())) {
                return false;
            }

            FLLiveStreamOperationService.sendRefresh(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId()); // 更新数据

            // A change type of 7 aimed at the current user shows a short toast saying they were
            // taken off the seat.
            if (linkMicEvent.changeType == 7 && LiveRoomManager.getInstance().isSelf(linkMicEvent.userMap.getUserId())) {
                ToastUtils.showShortToast(roomContext.getFragment().getContext(), "你已被抱下座");
            }
        } else if (event.getMsgType() == 1037) {
            FlowerScoreEvent scoreEvent = (FlowerScoreEvent) event;
            // A negative index means the scored user holds no seat. Otherwise that seat's display
            // name becomes the score text, for example a score of 5 shows "5".
            int myPosition = LiveRoomManager.getInstance().indexOfUser(scoreEvent.user.getUserId());
            if (videoScreen == null || myPosition < 0) {
                return false;
            }
            FLLiveUserBean bean = videoScreen.getSeatUser(myPosition);
            if (bean != null) {
                bean.setDisplayName(String.valueOf(scoreEvent.score));
                videoScreen.setSeatUser(bean, myPosition);
            }
        }
        // Returns false in every case, so this handler never claims an event.
        return false;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops the pending invite check so it cannot run after teardown.
            handler.removeCallbacksAndMessages(null);
        }
        if (updateReceiver != null) {
            // Unregistering needs the host activity; without it the receiver stays registered.
            if (roomContext != null && roomContext.getFragment() != null && roomContext.getFragment().getHostActivity() != null) {
                LocalBroadcastManager.getInstance(roomContext.getFragment().getHostActivity()).unregisterReceiver(this.updateReceiver);
            }
        }
        if (videoScreen != null) {
            videoScreen = null;
        }
        // Frame layouts held by the stream service are cleared through its static call on every
        // teardown.
        FLLiveStreamService.clearFrameLayouts();
    }
}
