package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.subPresenter.screen.layout.HWFxSevenLiveRoomScreenLayout;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;

/**
 * The seven-person fun room's controller: the HN room's engine, users, header, chat and bottom bar
 * (RoomUserPresenter), plus the room's seats (the guests on the mic, HWFxSevenLiveRoomScreenLayout
 * in the screen container), refreshed when the room's users change or a mic event comes.
 */
public class SevenRoomPresenter extends RoomUserPresenter {

    private HWFxSevenLiveRoomScreenLayout screenLayout;

    private final DataSetObserver usersObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateSeats();
        }
    };

    private final LiveMessageListener micListener = new LiveMessageListener() {
        @Override
        public void onLiveMessage(LiveEvent event) {
            // someone went on or off the mic: read the room's users again (the seats follow)
            if (event != null && event.getEventCode() == LiveEvent.MSG_TYPE_LINK_MIC && !isReleased()) {
                loadRoomUsers(getRoomInfo().getRoomId(), null);
            }
        }
    };

    public SevenRoomPresenter(LiveRoomHost host) {
        super(host);
        getDataObservable().registerObserver(usersObserver);
        addLiveMessageListener(micListener);
    }

    @Override
    public void handleEnterRoom(LiveRoomEnterBean bean, boolean firstEnter) {
        super.handleEnterRoom(bean, firstEnter);
        if (isReleased() || host == null) return;
        showSeats(host);
        updateSeats();
    }

    /** The next room on the same page: its look first (the page's room background), then the room. */
    @Override
    public void switchRoom(String roomId, boolean isAnchor) {
        if (host != null) host.updateRoomStyle(false);
        super.switchRoom(roomId, isAnchor);
    }

    public HWFxSevenLiveRoomScreenLayout getScreenLayout() {
        return screenLayout;
    }

    @Override
    public void release() {
        getDataObservable().unregisterObserver(usersObserver);
        if (screenLayout != null && screenLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) screenLayout.getParent()).removeView(screenLayout);
        }
        screenLayout = null;
        super.release();
    }

    private void showSeats(LiveRoomHost host) {
        FrameLayout screen = host.getScreenContainer();
        if (screen == null || host.getHostActivity() == null) return;
        if (screenLayout == null || screenLayout.getParent() != screen) {
            screen.removeAllViews();
            screenLayout = (HWFxSevenLiveRoomScreenLayout) LayoutInflater.from(host.getHostActivity())
                    .inflate(R.layout.fx_hn_live_ui_seven_room_screen, screen, false);
            screen.addView(screenLayout);
        }
        screenLayout.setRoomPresenter(this);
    }

    /** The guests on the mic, seat by seat. */
    private void updateSeats() {
        if (screenLayout == null || isReleased()) return;
        screenLayout.updateSeats(getRoomInfo().getMicUsers());
    }
}
