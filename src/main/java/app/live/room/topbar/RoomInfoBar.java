/*
 * Builds the live room's top bar inside the fragment's toolbar container and keeps it in step with
 * room state and live events. init inflates the bar, binds its views and click handler, and
 * registers a local broadcast receiver for room-name edits that onDestroy unregisters.
 * refreshRoomInfo copies nickname, heat text, viewer count, host avatar and rank avatars from
 * LiveRoomManager, and reset, getPoolSize and decreasePoolSize all call it. handleEvent sends
 * entrance and quit events to the count update, rank updates to an HTTP request that refreshes the
 * rank avatars, and heat changes straight to the heat text. Clicks open the close-live panel or
 * hide the panel, show online users, or start a message.
 */
package app.live.room.topbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.fl.FLRoomHotChangeEvent;
import com.cyvaza.common.live.protocol.events.msg.UpdateLiveRoomRankInfoEvent;
import com.cyvaza.common.live.protocol.events.user.UserQuitEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomPackagingGroup;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.panel.FLLiveRoomCloseLivePanel;
import com.cyvaza.common.live.sdk.fl.ui.widget.FLRankListAvatarLayout;

import app.live.manager.LiveRoomManager;
import app.live.net.LiveHttpRequest;
import app.live.net.RequestFactory;
import app.live.room.enter.EnterRoomHandler;
import app.live.room.presenter.LiveEventHandler;
import app.util.ActivityUtils;
import app.util.StringUtils;

import app.image.loader.ImageLoader;

import live.room.presenter.LiveRoomPresenter;

import org.json.JSONObject;

public class RoomInfoBar implements LiveEventHandler, View.OnClickListener {

    /**
     * Holds the room presenter given to the constructor, through which the fragment, activity and
     * panel presenter are reached.
     */
    private LiveRoomPresenter roomFragment;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView heatView;
    private Button actionButton;
    private TextView countView;
    private FrameLayout container;
    private FLRankListAvatarLayout rankLayout;

    public RoomInfoBar(LiveRoomPresenter roomPresenter) {
        this.roomFragment = roomPresenter;
    }

    /**
     * Sets the nickname text only for the room-name-edited action with a non-empty room_name
     * extra, and does nothing when the context is no longer valid.
     */
    private BroadcastReceiver nameChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !StringUtils.isEmptyOrNull(intent.getAction())) {
                if (ActivityUtils.isContextInvalid(context)) return;
                if ("com.cyvaza.live.flowers.action.edit_live_room_name_success".equals(intent.getAction())) {
                    String roomName = intent.getStringExtra("room_name");
                    if (nicknameView != null && !TextUtils.isEmpty(roomName)) {
                        nicknameView.setText(roomName);
                    }
                }
            }
        }
    };

    private void refreshRoomInfo() {
        // Each link of the manager chain is checked first, and if any is missing the views keep
        // their old content. The views themselves are used unchecked, so this relies on init
        // having bound them.
        if(LiveRoomManager.getInstance() == null) return;
        if(roomFragment == null|| roomFragment.getFragment() == null) return;
        if(LiveRoomManager.getInstance().getPackagingGroup() == null) return;
        if(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() == null) return;
        if(LiveRoomManager.getInstance().getFirstUser() == null) return;
        if(!StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getNickname())){
            nicknameView.setText(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getNickname());
        }else{
            // Fixed fallback text when the packaging nickname is empty or null.
            nicknameView.setText("进来交个朋友吧");
        }
        // The heat text shows the group id when one is set, and otherwise the fixed text "1.0w".
        if(TextUtils.isEmpty(LiveRoomManager.getInstance().getPackagingGroup().getGroupId())){
            heatView.setText("1.0w");
        }else{
            heatView.setText(LiveRoomManager.getInstance().getPackagingGroup().getGroupId());
        }
        // The count is capped for display: 1000 shows "999+", while 999 shows "999".
        if(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getCount() > 999){
            countView.setText("999+");
        }else{
            countView.setText(String.valueOf(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getCount()));
        }
        ImageLoader.with(roomFragment.getFragment()).load(LiveRoomManager.getInstance().getFirstUser().getAvatar()).into(avatarView);
        rankLayout.setData(LiveRoomManager.getInstance().getPackagingGroup().getPackageItems());
    }

    private void requestRoomInfo(String roomNumber) {
        // A POST bound to the fragment, with a loading text and the room id as its only parameter.
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/room/room_info_detail")
                .bindTo(roomFragment.getFragment())
                .setLoadingText("更新直播间信息")
                .addParam("roomId", roomNumber);

        request.execute(new EnterRoomHandler() {

            @Override
            public void onGroupParsed(FLLiveRoomPackagingGroup packagingGroup, JSONObject json) {
                // Only the package items are taken from the response: they replace the cached
                // group's items and feed the rank avatars.
                LiveRoomManager.getInstance().getPackagingGroup().setPackageItems(packagingGroup.getPackageItems());
                rankLayout.setData(packagingGroup.getPackageItems());
            }
        });
    }

    /**
     * 更新直播间内用户人数
     */
    public void updateUserCount(LiveEvent event) {
        if (ActivityUtils.isViewInvalid(container)) {
            return;
        }
        // Stays 0 for any other event type, in which case 0 is passed to setVolume.
        int count = 0;
        if (event instanceof UserEntranceEvent) {
            count = ((UserEntranceEvent) event).viewerCount;
        } else if (event instanceof UserQuitEvent) {
            count = ((UserQuitEvent) event).viewerCount;
        }
        // The text shown is read back from the packaging info's count, not from the local count
        // just stored.
        LiveRoomManager.getInstance().setVolume(count);
        if(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getCount() > 999){
            countView.setText("999+");
        }else{
            countView.setText(String.valueOf(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getCount()));
        }
    }

    @Override
    public void getPoolSize() {
        refreshRoomInfo();
    }

    @Override
    public void init() {
        // If there is no toolbar container, init stops here, so no views are bound and no receiver
        // is registered.
        container = roomFragment.getFragment().getToolbarContainer();
        if(container == null) return;
        // Inflated without a parent and then attached with addView.
        View view = LayoutInflater.from(roomFragment.getFragment().getActivity3()).inflate(R.layout.fl_live_room_topbar_view, null);
        avatarView = (CircleImageView) view.findViewById(R.id.avatarView);
        nicknameView = (TextView) view.findViewById(R.id.nicknameView);
        heatView = (TextView) view.findViewById(R.id.heartView);
        actionButton =  view.findViewById(R.id.actionButton);
        countView = (TextView) view.findViewById(R.id.tour_count_text);
        rankLayout = (FLRankListAvatarLayout) view.findViewById(R.id.rl_icon_view);
        rankLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // The close, rank, avatar and count views all route clicks to onClick, which tells them
        // apart by view id.
        view.findViewById(R.id.closeView).setOnClickListener(this);
        view.findViewById(R.id.tour_count_text).setOnClickListener(this);
        container.addView(view);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.live.flowers.action.edit_live_room_name_success");
        LocalBroadcastManager.getInstance(roomFragment.getFragment().getActivity3()).registerReceiver(nameChangeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        if (container != null) {
            // Skipped when container was never set, which is also the case where init returned
            // before registering.
            LocalBroadcastManager.getInstance(container.getContext()).unregisterReceiver(nameChangeReceiver);
        }
    }

    @Override
    public void decreasePoolSize() {
        refreshRoomInfo();
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Every path, handled or not, returns false.
        if (container == null || ActivityUtils.isViewInvalid(container)) return false;
        // Both the message type and the event class must match before anything is updated.
        if (event.getMsgType() == 1001) {
            if (event instanceof UserEntranceEvent) {
                updateUserCount(event);
            }
        } else if (event.getMsgType() == 1010) {
            if (event instanceof UserQuitEvent) {
                updateUserCount(event);
            }
        }  else if (event.getMsgType()==1038) {
            if (event instanceof UpdateLiveRoomRankInfoEvent){
                // 跟新数据
                requestRoomInfo(((UpdateLiveRoomRankInfoEvent) event).getRoomId());
            }
        } else if (event.getMsgType() == 1039) {
            if (event instanceof FLRoomHotChangeEvent) {
                String activityScore = ((FLRoomHotChangeEvent) event).getActivityScore();
                // The raw activity score string replaces the heat text, whatever refreshRoomInfo
                // last wrote.
                heatView.setText(activityScore);
            }
        }
        return false;
    }

    @Override
    public void reset() {
        refreshRoomInfo();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.closeView){
            // The room's own anchor gets the close-live panel, and anyone else gets a panel hide
            // through the fragment's presenter.
            if(LiveRoomManager.getInstance().isSelfAnchor()){
                if(roomFragment == null || roomFragment.getFragment() == null)return;
                new FLLiveRoomCloseLivePanel(roomFragment.getFragment().getActivity3()).show();
            }else{
                if(roomFragment != null && roomFragment.getFragment() != null && ((FLLiveRoomFragment) roomFragment.getFragment()).getPresenter() != null)
                    roomFragment.getFragment().getPresenter().hidePanel();
            }
        }
        if(v.getId() == R.id.rl_icon_view){
            // The online-user panel is opened for the room id stored in the packaging info.
            String roomNumber = LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId();
            roomFragment.getPanelPresenter().showOnlineNumberPanel(roomFragment.getFragment(), "房间在线用户", roomNumber);
        }
        if(v.getId() == R.id.avatarView){
            // Messages the first member of the packaging group, so the member list must be
            // non-empty and hold FLLiveUserBean entries.
            roomFragment.getPanelPresenter().sendMessage(((FLLiveUserBean) LiveRoomManager.getInstance().getPackagingGroup().getMembers().get(0)).getUserId(),"","");
        }
    }
}
