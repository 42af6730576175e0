/*
 * Base activity for one kind of live room. It binds itself to LiveSdkManager, listens for a local
 * force-offline broadcast, and filters incoming room events before handing them to the room
 * fragment, EventInterceptor or CertPresenter. Most checks go through getRoomFragment(), which
 * asks the subclass's createLiveRoomFragment(), then through the fragment's live controller and
 * that controller's room info, with null checks along the way. A kick aimed at the current user
 * reaches HNLiveRoomFragment.enterRoom through forwardToFragment.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.statusbar.StatusBarHelper;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.kick.KickUserEvent;
import com.cyvaza.live.protocol.events.room.CertEvent;
import com.cyvaza.live.protocol.events.room.EnterRoomEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.intercepter.EventInterceptor;
import com.cyvaza.live.sdk.hn.ui.liveroom.cache.LiveUserCache;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.UserListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.fragment.HNLiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters.CertPresenter;

import java.util.ArrayList;

/**
 * Description :红娘房原始Activity
 */
public abstract class HNLiveRoomActivity extends LiveRoomActivity {
    /**
     * Reacts only to the force-offline action. An empty action, a missing fragment or a missing
     * controller makes it return without doing anything; otherwise the live controller's
     * onForceOffline runs.
     */
    private BroadcastReceiver forceOfflineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isEmpty(action)) {
                return;
            }

            if ("com.cyvaza.live.im.force_offline".equals(action)) {
                if (getRoomFragment() == null || getRoomFragment().getLiveController() == null) {
                    return;
                }
                getRoomFragment().getLiveController().onForceOffline();
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Binding happens before super.onCreate runs, so it is already in place during the base
        // class's own setup. The receiver is registered through LocalBroadcastManager, so only
        // broadcasts sent inside this app's process reach it.
        LiveSdkManager.getInstance().bindActivity(this, 3);
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter("com.cyvaza.live.im.force_offline");
        LocalBroadcastManager.getInstance(this).registerReceiver(forceOfflineReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        // Repeats the same binding on every resume, before the base class's onResume.
        LiveSdkManager.getInstance().bindActivity(this, 3);
        super.onResume();
    }

    @Override
    public void onEnterRoomEvent(EnterRoomEvent event) {
        // Only events that isOtherRoomMessage marks as foreign go to EventInterceptor. An
        // enter-room message for the room already open is dropped here.
        if (event != null && isOtherRoomMessage(event)) {
            EventInterceptor.intercept(this, event, true);
        }
    }

    @Override
    public boolean isOtherRoomMessage(EnterRoomEvent event) {
        if (event == null) {
            return false;
        }

        // Returns false only when all of these hold: the type is 1, roomId is non-empty, the
        // fragment and controller exist, and roomId equals the open room's id. Example: with open
        // room "r1", a type-1 event with roomId "r1" gives false; the same event with roomId "r2",
        // or any other type, gives true.
        return !(event.type == 1 && !TextUtils.isEmpty(event.roomId)
                && getRoomFragment() != null
                && getRoomFragment().getLiveController() != null
                && event.roomId.equals(getRoomFragment().getLiveController().getRoomInfo().getRoomId()));
    }

    @Override
    public boolean isOtherRoomEvent(String roomId, LiveEvent event) {
        // A missing room id, fragment, controller, room info or open-room id each count as another
        // room.
        if (TextUtils.isEmpty(roomId) || getRoomFragment() == null
                || getRoomFragment().getLiveController() == null
                || getRoomFragment().getLiveController().getRoomInfo() == null
                || StringUtils.isEmpty(getRoomFragment().getLiveController().getRoomInfo().getRoomId())) {
            return true;
        }

        if (getRoomFragment().getLiveController().getRoomInfo().getRoomId().equals(roomId)) {
            return false;
        }

        // A different room id still counts as this room while the controller is linking or the
        // current user is on the mic. Example: open room "a", event for room "b": if the user is
        // on the mic this gives false; if they are neither linking nor on the mic it gives true.
        return !getRoomFragment().getLiveController().isLinking()
                && !getRoomFragment().getLiveController().isOnMic(LiveSdkManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onLiveEvent(LiveEvent event, String agoId) {

        // Command id 1009 is cast to KickUserEvent and 1021 to CertEvent, so events with those ids
        // must be of those classes or the cast throws ClassCastException. Events with other ids
        // are ignored.
        if (event.getCmdId() == 1009) {
            KickUserEvent kickEvent = (KickUserEvent) event;
            if (kickEvent.getKickType() == 2) {
                //判断是否是当前房间聊天消息
                if (!isOtherRoomEvent(kickEvent.getRoomId(), event)) {
                    return;
                }
                // Forwarding needs two things: isOtherRoomEvent must return true for the event's
                // room, and the kicked user's id must equal the current user id. No room password
                // is passed on.
                if (LiveSdkManager.getInstance().getCurrentUserId().equals(kickEvent.kickedUser.getUserId())) {
                    //表示是自己被踢，转发到fragment
                    forwardToFragment(kickEvent.getRoomId(), kickEvent.getReason(), null);
                }
            }
        } else if (event.getCmdId() == 1021) {
            CertEvent certEvent = (CertEvent) event;
            // Each of the four CertEvent types picks its own CertPresenter view, and the plain
            // variants take no link. Any other type shows nothing.
            if (CertEvent.TYPE_CERT_DIALOG == certEvent.type) {
                CertPresenter.showCertDialog(this, certEvent.title, certEvent.content, certEvent.link);
            } else if (CertEvent.TYPE_CERT_NOTICE == certEvent.type) {
                CertPresenter.showCertNotice(this, certEvent.title, certEvent.content, certEvent.link);
            } else if (CertEvent.TYPE_CERT_DIALOG_PLAIN == certEvent.type) {
                CertPresenter.showPlainCertDialog(this, certEvent.title, certEvent.content);
            } else if (CertEvent.TYPE_CERT_NOTICE_PLAIN == certEvent.type) {
                CertPresenter.showPlainCertNotice(this, certEvent.title, certEvent.content);
            }
        }
    }

    @Override
    public boolean canHandleEvent(LiveEvent event) {
        // Only events whose business type is exactly "hnlive" are accepted; a null business type
        // gives false.
        if ("hnlive".equals(event.getBusinessType())) {
            return true;
        }
        return false;
    }

    /**
     * 拉取最新房间用户列表，并根据ID合并
     */
    private void refreshRoomUsers(String roomId) {
        if (getRoomFragment() == null || getRoomFragment().getLiveController() == null) {
            return;
        }
        if (getRoomFragment().getLiveController() instanceof RoomUserPresenter) {
            ((RoomUserPresenter) getRoomFragment().getLiveController()).loadRoomUsers(roomId, new UserListCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess(ArrayList<LiveUser> arrayList) {
                    if (arrayList != null && arrayList.size() > 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            LiveUser temp = LiveUserCache.getInstance().findUser(arrayList.get(i).getUserId());
                            if (temp != null) {
                                LiveUserCache.getInstance().getUsers().remove(temp);
                            }
                        }
                    }
                    LiveUserCache.getInstance().addUsers(arrayList);
                }
            });
        }
    }

    /**
     * 转发进入房间消息到HNLiveRoomFragment
     */
    public void forwardToFragment(String roomId, int reason, String roomPassword) {
        // Fragments of any other type are skipped without error.
        if (getRoomFragment() != null
                && getRoomFragment() instanceof HNLiveRoomFragment) {
            ((HNLiveRoomFragment) getRoomFragment()).enterRoom(roomId, reason, roomPassword);
        }
    }

    /**
     * The room fragment, made by the subclass (createLiveRoomFragment) on first use.
     */
    @Override
    public LiveRoomFragment getRoomFragment() {
        // Delegates on every call, so whether the same fragment comes back each time depends on
        // the subclass's createLiveRoomFragment.
        return createLiveRoomFragment();
    }

    public abstract LiveRoomFragment createLiveRoomFragment();

    /** The room's main colour; the status bar takes it. */
    public int getThemeColor() {
        return Color.BLACK;
    }

    /** Extra top padding of the room under the status bar, in pixels. */
    public int getExtraPadding() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        // Follows getThemeColor, so a subclass that overrides the theme colour changes the status
        // bar colour too.
        return getThemeColor();
    }

    @Override
    public int getStatusBarStyle() {
        return StatusBarHelper.STYLE_LIGHT_CONTENT;
    }

    /** Puts the room's content under the status bar with the extra padding. */
    public void setupScreen() {
        View content = findViewById(android.R.id.content);
        // The extra padding is added on top of the current top padding, so each call adds it
        // again. With the default of 0, nothing changes.
        if (content != null && getExtraPadding() > 0) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + getExtraPadding(),
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void release() {
        super.release();
        // The force-offline receiver is unregistered here, after the base release, rather than in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceOfflineReceiver);
    }
}
