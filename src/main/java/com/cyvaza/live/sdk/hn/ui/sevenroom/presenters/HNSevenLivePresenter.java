package com.cyvaza.live.sdk.hn.ui.sevenroom.presenters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.core.mic.LiveMicManager;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.HNSevenLiveMoreDialog;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatManager;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.screen.ScreenSubPresenter;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.SevenMicPresenter;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.screen.layout.HWSevenLiveRoomScreenLayout;

/**
 * The seven-person room's controller: the HN room's engine, users, header, chat and bottom bar
 * (RoomUserPresenter), plus the room's seats (the guests on the mic, HWSevenLiveRoomScreenLayout in
 * the screen container, refreshed when the room's users change or a mic event comes) and the
 * bottom bar's "更多" button that opens the more menu (HNSevenLiveMoreDialog); the room's heartbeat
 * game state is read for the room entered (HeartbeatManager).
 */
public class HNSevenLivePresenter extends RoomUserPresenter {

    public static final String MORE_DIALOG_TAG = "HNSevenLiveMoreDialog";

    /** Tells the open heartbeat dialogs that the seats changed. */
    public static final String ACTION_SCREEN_UPDATE = "com.cyvaza.live.room.screen.ui.update";

    /** The seven-person rooms have their own more menu, which runs the mic. */
    @Override
    public boolean showsRoomPanels() {
        return false;
    }

    private HWSevenLiveRoomScreenLayout screenLayout;
    private final ScreenSubPresenter screenPresenter = new ScreenSubPresenter(this);

    private final DataSetObserver usersObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateSeats();
        }
    };

    public HNSevenLivePresenter(LiveRoomHost host) {
        super(host);
        getDataObservable().registerObserver(usersObserver);
    }

    @Override
    public void handleEnterRoom(LiveRoomEnterBean bean, boolean firstEnter) {
        super.handleEnterRoom(bean, firstEnter);
        if (isReleased() || host == null) return;
        HeartbeatManager.getInstance().attach(getRoomInfo().getRoomId());
        HeartbeatManager.getInstance().refreshState();
        showSeats(host);
        showMoreButton(host);
        updateSeats();
    }

    /** The next room on the same page: its look first (the page's updateRoomStyle), then the room. */
    @Override
    public void switchRoom(String roomId, boolean isAnchor) {
        if (host != null) host.updateRoomStyle(false);
        super.switchRoom(roomId, isAnchor);
    }

    @Override
    public Object getScreenPresenter() {
        return screenPresenter;
    }

    @Override
    public LiveMicManager getMicPresenter() {
        return new SevenMicPresenter(this);
    }

    public HWSevenLiveRoomScreenLayout getScreenLayout() {
        return screenLayout;
    }

    /** Opens the more menu over the room page. */
    public void showMoreDialog() {
        if (isReleased() || host == null || !(host.getSelf() instanceof Fragment)) return;
        Fragment page = host.getSelf();
        if (!page.isAdded()) return;
        new HNSevenLiveMoreDialog(this).show(page.getChildFragmentManager(), MORE_DIALOG_TAG);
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

    protected void showSeats(LiveRoomHost host) {
        FrameLayout screen = host.getScreenContainer();
        if (screen == null || host.getHostActivity() == null) return;
        if (screenLayout == null || screenLayout.getParent() != screen) {
            screen.removeAllViews();
            screenLayout = (HWSevenLiveRoomScreenLayout) LayoutInflater.from(host.getHostActivity())
                    .inflate(R.layout.hn_live_ui_seven_room_screen, screen, false);
            screen.addView(screenLayout);
        }
        screenLayout.setRoomPresenter(this);
    }

    /** The guests on the mic, seat by seat. */
    protected void updateSeats() {
        if (screenLayout == null || isReleased()) return;
        screenLayout.updateItems(getRoomInfo().getMicUsers());
        if (host != null && host.getHostActivity() != null) {
            host.getHostActivity().sendBroadcast(new android.content.Intent(ACTION_SCREEN_UPDATE));
        }
    }

    private void showMoreButton(LiveRoomHost host) {
        FrameLayout bottom = host.getBottomContainer();
        if (bottom == null || host.getHostActivity() == null) return;
        Context context = host.getHostActivity();
        TextView more = new TextView(context);
        more.setText("更多");
        more.setTextColor(Color.WHITE);
        more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        more.setGravity(Gravity.CENTER);
        more.setBackgroundColor(0x66000000);
        int pad = dp(context, 8);
        more.setPadding(dp(context, 14), pad, dp(context, 14), pad);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        // right of the gift button of viewers, at the end for the anchor
        lp.rightMargin = isAnchor() ? dp(context, 12) : dp(context, 72);
        bottom.addView(more, lp);
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
