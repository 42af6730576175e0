package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.module.MicQueueOperator;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.LiveRoomUserManager;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.model.AnchorItem;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.view.MatchPanelView;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a page of the Fx seven-person room's mic-queue panel up to date (the 七色花 panel's
 * presenter: a change of the room's seats redraws the page) and carries out what its rows ask by
 * broadcast ({@value #ACTION_ACCEPT}: the anchor takes an applicant up, LIVE-API hylive/mic/accept;
 * {@value #ACTION_INVITE}: the anchor invites a user up, LIVE-API hylive/api/invite/quick_invite). A taken
 * applicant changes the seats: the room reads its users again and the room's screen update is sent.
 * All pages of the panel hear those broadcasts: the first started page carries each out once, and
 * every started page is redrawn.
 */
public class MatchPanelPresenter extends com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.MatchPanelPresenter {

    public static final String ACTION_ACCEPT = "com.cyvaza.matchmaker.receive.calls";
    public static final String ACTION_INVITE = "com.cyvaza.matchmaker.invited.user";

    private static final List<MatchPanelPresenter> STARTED = new ArrayList<>();

    private final MatchPanelView view;
    private Context registeredOn;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || STARTED.isEmpty() || STARTED.get(0) != MatchPanelPresenter.this) return;
            String uid = intent.getStringExtra("gzUid");
            if (TextUtils.isEmpty(uid)) return;
            if (ACTION_ACCEPT.equals(intent.getAction())) {
                accept(uid);
            } else if (ACTION_INVITE.equals(intent.getAction())) {
                String roomId = intent.getStringExtra("roomId");
                invite(TextUtils.isEmpty(roomId) ? view.getRoomId() : roomId, uid,
                        intent.getIntExtra("limit", 1), intent.getIntExtra("chargeType", 1));
            }
        }
    };

    public MatchPanelPresenter(MatchPanelView view, int panelType) {
        super(view, panelType);
        this.view = view;
    }

    /** The page is shown: it follows the room's seats and its rows' actions. */
    public void start() {
        attach();
        Context context = view == null ? null : view.getPanelContext();
        if (context == null || registeredOn != null) return;
        registeredOn = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ACTION_ACCEPT);
        filter.addAction(ACTION_INVITE);
        LocalBroadcastManager.getInstance(registeredOn).registerReceiver(actionReceiver, filter);
        STARTED.add(this);
    }

    /** The page goes. */
    public void release() {
        detach();
        STARTED.remove(this);
        if (registeredOn == null) return;
        LocalBroadcastManager.getInstance(registeredOn).unregisterReceiver(actionReceiver);
        registeredOn = null;
    }

    /** Takes the applicant up on the mic; the queue then no longer lists them. */
    private void accept(final String uid) {
        HttpRequest.create(MicQueueOperator.PATH_ACCEPT).setRequestDesc("接通连麦")
                .addParam("roomId", nonNull(view.getRoomId()))
                .addParam("gzUid", uid)
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest r, JSONObject data) {
                        LiveRoomUserManager.getInstance().removeUser(uid);
                        toast("已接通");
                        redrawAll();
                        // the seats changed: the room reads its users again (its seats follow; the IM does not hand the
                        // anchor her own mic event), and the on-mic page reads them again
                        Context page = view.getPanelContext();
                        LiveRoomFragment room = page instanceof LiveRoomActivity ? ((LiveRoomActivity) page).getRoomFragment() : null;
                        if (room != null && room.getLiveController() instanceof RoomUserPresenter) {
                            ((RoomUserPresenter) room.getLiveController()).loadRoomUsers(view.getRoomId(), null);
                        }
                        if (registeredOn != null) registeredOn.sendBroadcast(new Intent(ACTION_SCREEN_UPDATE));
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        toast(errorInfo);
                    }

                    @Override
                    public void onLogicError(int errorCode, String errorInfo) {
                        toast(errorInfo);
                    }
                });
    }

    /** Invites the user up; the lists then show them as invited. */
    private void invite(String roomId, final String uid, int limit, int chargeType) {
        HttpRequest.create(MicQueueOperator.PATH_INVITE).setRequestDesc("邀请上麦")
                .addParam("roomId", nonNull(roomId))
                .addParam("uids", uid)
                .addParam("limit", String.valueOf(limit))
                .addParam("chargeType", String.valueOf(chargeType))
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest r, JSONObject data) {
                        for (MatchPanelPresenter p : new ArrayList<>(STARTED)) {
                            AnchorItem item = p.view.getDataHolder() == null ? null : p.view.getDataHolder().find(uid);
                            if (item != null) item.setInviteStatus(1);
                        }
                        toast("邀请已发送");
                        redrawAll();
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        toast(errorInfo);
                    }

                    @Override
                    public void onLogicError(int errorCode, String errorInfo) {
                        toast(errorInfo);
                    }
                });
    }

    private static void redrawAll() {
        for (MatchPanelPresenter p : new ArrayList<>(STARTED)) {
            if (p.registeredOn != null) p.view.onDataChanged();
        }
    }

    private void toast(String message) {
        if (registeredOn != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(registeredOn, message, Toast.LENGTH_SHORT).show();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
