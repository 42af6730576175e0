/*
 * Hosts the seven-seat live room around a lazily created HNFxSevenLiveRoomFragmentImpl. On create
 * it sets live type 3 and listens for a local force-offline broadcast that exits the room; it also
 * keeps the screen on and loads the background music list, which returns through the
 * BackgroundMusicCallback methods into BackgroundMusicManager. Join events of type 1009 for the
 * current user, and rooms picked through openRoom, both become enterRoom calls that the fragment
 * carries out. Type-1 errors for the room being shown are suppressed. The receiver is removed in
 * onPageDestroy.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.notice.LiveErrorEvent;
import com.cyvaza.live.protocol.events.kick.KickUserEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdk;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.bean.MusicBean;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.callback.BackgroundMusicCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.manager.BackgroundMusicManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.presenter.BackgroundMusicPresenter;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.fragment.HNFxSevenLiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.fragment.HNFxSevenLiveRoomFragmentImpl;
import com.cyvaza.live.sdk.hn.ui.intercepter.ErrorEventInterceptor;

import java.util.List;

public class HNFxSevenLiveRoomActivity extends LiveRoomActivity implements BackgroundMusicCallback {

    private LiveRoomFragment liveRoomFragment;
    /**
     * Broadcasts with an empty action or another action are ignored. A force-offline broadcast
     * that comes before the controller exists is also dropped, because there is no room to exit
     * yet.
     */
    private BroadcastReceiver forceOfflineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            if ("com.cyvaza.live.im.force_offline".equals(action)) {
                if (getLiveRoomFragment() == null || getLiveRoomFragment().getLiveController() == null) {
                    return;
                }

                // 退出直播间
                getLiveRoomFragment().getLiveController().exitLiveRoom();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LiveSdk.getInstance().setLiveType(this, 3);
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.live.im.force_offline");
        // This receiver is registered with LocalBroadcastManager, so only broadcasts sent through
        // that in-process manager reach it. The registration must stay paired with the unregister
        // in onPageDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(forceOfflineReceiver, filter);

        //初始化美颜
        initBeauty();

        //设置页面常亮，不让手机息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 设置背景音乐数据源
        BackgroundMusicPresenter backgroundMusicPanel = new BackgroundMusicPresenter(this);
        // The presenter is given this activity as its callback. The outcome arrives in
        // onMusicListLoaded or onMusicLoadFailed.
        backgroundMusicPanel.loadMusicList(this);
    }

    @Override
    public void onResume() {
        LiveSdk.getInstance().setLiveType(this, 3);
        super.onResume();

    }

    @Override
    public LiveRoomFragment getLiveRoomFragment() {
        // The fragment is created on first use and cached, so this method never returns null.
        // Every caller shares the same instance.
        if (liveRoomFragment == null) {
            liveRoomFragment = new HNFxSevenLiveRoomFragmentImpl();
        }
        return liveRoomFragment;
    }

    @Override
    public void handleErrorEvent(LiveErrorEvent e) {

        if (e == null || !shouldHandleErrorEvent(e)) {
            return;
        }

        // The interceptor receives true here, where HNBaseActivity passes false.
        ErrorEventInterceptor.intercept(this, e, true);

    }

    @Override
    public boolean shouldHandleErrorEvent(LiveErrorEvent e) {
        if (e == null) {
            return false;
        }

        //类型为1且属于当前房间的错误不再提示
        if (e.errorType == 1
                && !TextUtils.isEmpty(e.roomId)
                && getLiveRoomFragment() != null
                && getLiveRoomFragment().getLiveController() != null
                && getLiveRoomFragment().getLiveController().getRoomInfo() != null
                && e.roomId.equals(getLiveRoomFragment().getLiveController().getRoomInfo().getRoomId())) {

            return false;
        }

        return true;
    }

    @Override
    public boolean isRoomEventValid(String roomId, LiveEvent event) {
        // With no event room id, or before the current room id is known, the event is let through.
        if (TextUtils.isEmpty(roomId)
                || getLiveRoomFragment() == null
                || getLiveRoomFragment().getLiveController() == null
                || getLiveRoomFragment().getLiveController().getRoomInfo() == null
                || TextUtils.isEmpty(getLiveRoomFragment().getLiveController().getRoomInfo().getRoomId())) {
            return true;
        }

        // A join into the room already shown is rejected, so enterRoom is not called for the room
        // the page is already on.
        if (getLiveRoomFragment().getLiveController().getRoomInfo().getRoomId().equals(roomId)) {

            return false;
        }

        // For a different room, a plain viewer gets true and is moved there. The anchor, or a
        // viewer who is on the mic, gets false and stays. Example: a viewer of room A gets a
        // type-2 join for room B, this returns true, and enterRoom(B, ...) runs.
        if (!getLiveRoomFragment().getLiveController().isAnchor()
                && !getLiveRoomFragment().getLiveController().isLinkMicUser(LiveSdk.getInstance().getUserId())) {
            return true;
        }

        return false;
    }

    @Override
    public void onLiveEventReceived(LiveEvent event, String anchorUid) {

        if (event.getEventType() == 1009) {

            KickUserEvent joinEvent = (KickUserEvent) event;

            //进房通知时才显示
            if (joinEvent.getJoinType() == 2) {

                //校验roomId
                if (!isRoomEventValid(joinEvent.getRoomId(), event))
                    return;

                //过滤掉自己以外的其它用户的进房提示
                if (LiveSdk.getInstance().getUserId().equals(joinEvent.user.getUserId())) {

                    enterRoom(joinEvent.getRoomId(), joinEvent.getJoinSource(), null);

                }
            }

        }

    }

    @Override
    public boolean isLiveEventValid(LiveEvent e) {
        if ("hnlive".equals(e.getSource())) {
            return true;
        }
        return false;
    }

    public void enterRoom(String roomId, int joinSource, String eventUid) {
        if (getLiveRoomFragment() == null) {
            return;
        }

        // Only the seven-room fragment has enterRoom. Any other fragment type makes this a no-op.
        if (!(getLiveRoomFragment() instanceof HNFxSevenLiveRoomFragment)) {
            return;
        }

        ((HNFxSevenLiveRoomFragment) getLiveRoomFragment()).enterRoom(roomId, joinSource, eventUid);
    }

    /**
     * Opens a room chosen in the slide menu (its id and name) on this page: the room is switched
     * in place, as a join of source 6 does.
     */
    public void openRoom(String roomId, String roomName, String otherParams) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // An empty otherParams is passed on as null. Source 6 makes the fragment rejoin on this
        // page instead of opening a new one.
        enterRoom(roomId, 6, TextUtils.isEmpty(otherParams) ? null : otherParams);
    }

    //页面销毁
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // The unregister runs after the parent's teardown and undoes the registration made in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceOfflineReceiver);
    }

    @Override
    public int getStatusBarColor() {
        return getResourceColor(R.color.live_ui_hn_live_room_main);
    }

    @Override
    public void onMusicLoadFailed(String reason) {

    }

    @Override
    public int getStatusBarStyle() {
        return 0;
    }

    @Override
    public void onMusicListLoaded(List<MusicBean> appLocalMusicList) {
        // 设置APP的音乐源数据
        BackgroundMusicManager.getInstance().clear();
        BackgroundMusicManager.getInstance().setMusicList(appLocalMusicList);

    }
}
