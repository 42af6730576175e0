package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.SeatHelper;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.HNSevenLiveMoreDialog;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.HNFxLiveMatchMakerAnchorPanel;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.subPresenter.screen.SevenScreenPresenter;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.subPresenter.screen.layout.HWFxSevenLiveRoomScreenLayout;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.LiveSubPresenter;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.HNSevenLivePresenter;

/**
 * The seven-person fun room's controller: the 七色花 room's (HNSevenLivePresenter: the HN room's engine,
 * users, header, chat, bottom bar with its "更多" button, the seats refreshed when the room's users change
 * or a mic event comes, the heartbeat game's state), with the fun room's own seats
 * (HWFxSevenLiveRoomScreenLayout in the screen container), more menu (the fun room's HNSevenLiveMoreDialog),
 * screen presenter (SevenScreenPresenter: the heartbeat dialogs' seats), seat helper (LiveSubPresenter:
 * the more menu's settings type 1006 casts to it) and the anchor's mic panel (HNFxLiveMatchMakerAnchorPanel).
 */
public class SevenRoomPresenter extends HNSevenLivePresenter {

    public static final String MORE_DIALOG_TAG = "HNFxSevenLiveMoreDialog";
    private static final String TAG_MIC = "fx_mic";

    private HWFxSevenLiveRoomScreenLayout seats;
    private final SevenScreenPresenter screenPresenter = new SevenScreenPresenter(this);

    public SevenRoomPresenter(LiveRoomHost host) {
        super(host);
    }

    /** Opens the fun room's more menu over the room page. */
    @Override
    public void showMoreDialog() {
        Fragment page = isReleased() || host == null || !(host.getSelf() instanceof Fragment) ? null : host.getSelf();
        if (page != null && page.isAdded()) {
            new HNSevenLiveMoreDialog(this).show(page.getChildFragmentManager(), MORE_DIALOG_TAG);
        }
    }

    /** The anchor's 连麦 (left of 更多) opens the fun room's mic panel. */
    @Override
    public void handleEnterRoom(LiveRoomEnterBean bean, boolean firstEnter) {
        super.handleEnterRoom(bean, firstEnter);
        FrameLayout bottom = isReleased() || host == null || !isAnchor() ? null : host.getBottomContainer();
        if (bottom == null || host.getHostActivity() == null || bottom.findViewWithTag(TAG_MIC) != null) return;
        TextView mic = new TextView(host.getHostActivity());
        mic.setTag(TAG_MIC);
        mic.setText("连麦");
        mic.setTextColor(Color.WHITE);
        mic.setBackgroundColor(0xFF5D85DB);
        float density = host.getHostActivity().getResources().getDisplayMetrics().density;
        mic.setPadding(Math.round(14 * density), Math.round(8 * density), Math.round(14 * density), Math.round(8 * density));
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMicPanel();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        lp.rightMargin = Math.round(80 * density);
        bottom.addView(mic, lp);
    }

    /** The anchor's mic panel: the fun room's HNFxLiveMatchMakerAnchorPanel on its mic queue page (panel type 1),
     *  whose rows' 接通 its MatchPanelPresenter carries out. */
    @Override
    public void showMicPanel() {
        Fragment page = isReleased() || host == null || !isAnchor() ? null : host.getSelf();
        if (page == null || !page.isAdded()) return;
        HNFxLiveMatchMakerAnchorPanel panel = new HNFxLiveMatchMakerAnchorPanel(this);
        panel.setPanelType(1);
        panel.setAnchorId(getRoomInfo().getAnchor() == null ? "" : getRoomInfo().getAnchor().getUserId());
        panel.setRoomId(getRoomInfo().getRoomId());
        panel.show(page.getChildFragmentManager(), MIC_PANEL_TAG);
    }

    @Override
    public Object getScreenPresenter() {
        return screenPresenter;
    }

    @Override
    protected SeatHelper createSeatHelper() {
        return new LiveSubPresenter(this);
    }

    /** The fun room's seat grid in the screen container (once a container; a reload keeps it). */
    @Override
    protected void showSeats(LiveRoomHost host) {
        FrameLayout screen = host.getScreenContainer();
        boolean shown = seats != null && seats.getParent() == screen;
        if (screen != null && host.getHostActivity() != null && !shown) {
            screen.removeAllViews();
            seats = (HWFxSevenLiveRoomScreenLayout) LayoutInflater.from(host.getHostActivity())
                    .inflate(R.layout.fx_hn_live_ui_seven_room_screen, screen, false);
            screen.addView(seats);
        }
        if (seats != null) seats.setRoomPresenter(this);
    }

    /** The guests on the mic, seat by seat; the open heartbeat dialogs are told (ACTION_SCREEN_UPDATE). */
    @Override
    protected void updateSeats() {
        if (seats == null || isReleased()) return;
        seats.updateSeats(getRoomInfo().getMicUsers());
        if (host != null && host.getHostActivity() != null) host.getHostActivity().sendBroadcast(new Intent(ACTION_SCREEN_UPDATE));
    }

    @Override
    public void release() {
        ViewGroup parent = seats == null ? null : (ViewGroup) seats.getParent();
        if (parent != null) parent.removeView(seats);
        seats = null;
        super.release();
    }
}
