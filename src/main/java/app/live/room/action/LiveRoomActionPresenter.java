/*
 * Opens the live room's user-facing panels and dialogs on top of the room fragment: the gift
 * panel, a more-functions panel, a user info card and an online-number panel. For gifts,
 * onExitRoom builds a LiveUserState from the packaging group held by
 * app.live.manager.LiveRoomManager and stores it in live.room.state.LiveRoomManager. It then shows
 * a single, lazily created LibGiftPanel. showSeatPanelFor passes a chosen receiver into that path
 * through the giftTarget field. decreasePoolSize gives the state manager this presenter's
 * fragment, which onExitRoom checks before doing anything. Most lifecycle and event callbacks are
 * left empty.
 */
package app.live.room.action;

import syvelio.framework.fragment.MageFragment;

import app.core.log.Logger2;
import app.live.manager.LiveRoomManager;
import live.room.presenter.LiveRoomPresenter;
import app.util.StringUtils;
import live.room.state.LiveUserState;
import live.ui.LiveUiSdk;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomPackagingGroup;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.dialog.FLLiveRoomUserInfoCardDialog;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.panel.FLLiveRoomMoreFunctionPanel;
import com.cyvaza.common.live.sdk.fl.ui.widget.FLLiveOnlineNumberPanel;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间操作回调
 */

public class LiveRoomActionPresenter extends app.live.room.presenter.LiveRoomPresenter<LiveRoomPresenter> {

    /**
     * Typed reference to the room presenter passed to the constructor; every panel and dialog here
     * takes its fragment or host activity from it.
     */
    private LiveRoomPresenter mRoomPresenter;

    public LiveRoomActionPresenter(LiveRoomPresenter roomPresenter) {
        super(roomPresenter);
        this.mRoomPresenter = roomPresenter;
    }


    @Override
    public void init() {


    }

    @Override
    public void refresh() {

    }

    /**
     * Built on the first call to onExitRoom and reused after that, so repeated requests show the
     * same panel instance until onDestroy releases it.
     */
    public LibGiftPanel mGiftPanel; // 礼物面板

    /** The user the next gift panel sends to (null: the panel's default). */
    private LiveUser giftTarget;

    /** Opens the gift panel with the user as the receiver. */
    public void showSeatPanelFor(LiveUser user) {
        // onExitRoom reads giftTarget and clears it. Clearing it again here covers the paths where
        // onExitRoom returns early (no fragment in the state manager, or the intercept branch), so
        // a stale receiver cannot carry into a later gift panel.
        giftTarget = user;
        onExitRoom();
        giftTarget = null;
    }

    @Override
    public void onEnterRoom() {
    }


    /**
     * 本方法用于显示更多功能面板
     */
    @Override
    public void onRoomStateChanged(int status) {
        // A new panel is built and shown on every call; the status value is not looked at.
        FLLiveRoomMoreFunctionPanel moreFunctionPanel = new FLLiveRoomMoreFunctionPanel(mRoomPresenter.getFragment());
        moreFunctionPanel.show();
    }

    @Override
    public void getPoolSize() {

    }

    @Override
    public void getBufferSize() {

    }

    /**
     * 本方法用于唤起礼物面板
     */
    @Override
    public void onExitRoom() {
        // Returns early while the state manager reports no fragment. decreasePoolSize is where
        // this presenter calls setup on that manager.
        if (live.room.state.LiveRoomManager.getInstance().getFragment() == null) {
            return;
        }
        // When the user manager asks to intercept, only the page listener is told, with the host
        // activity, and no gift state is built.
        if (LiveUiSdk.getInstance().getUserManager().shouldIntercept()) {
            LiveUiSdk.getInstance().getPageListener().onIntercept(mRoomPresenter.getFragment().getHostActivity());
        } else {
            FLLiveRoomPackagingGroup group = LiveRoomManager.getInstance().getPackagingGroup();
            LiveUserState userState = new LiveUserState();
            userState.setSubtitle(group.getPackagingInfo().getRoomId());
            userState.setTitle(group.getPackagingInfo().getTitle());
            // The receiver is non-null only when the call came through showSeatPanelFor. It is
            // cleared straight after use, so a later plain call falls back to the panel's default.
            userState.setCurrentUser(giftTarget);
            giftTarget = null;
            userState.setFirstUser(group.getOwner());
            // Takes the first entry of the member list, so the group must hold at least one member
            // when the gift panel is opened.
            userState.setSecondUser(group.getMembers().get(0));
            // The state gets its own ArrayList holding the same member objects, so later changes
            // to the group's list do not alter this state's list.
            List<LiveUser> users = new ArrayList<>();
            users.addAll(group.getMembers());
            userState.setUsers(users);
            userState.setSortMode(-1);
            live.room.state.LiveRoomManager.getInstance().setUserState(userState);
            Logger2.debug("Mage", (mRoomPresenter.getFragment() == null) + "");
            // The panel keeps the fragment and the second constructor argument from its first
            // creation. Later calls only reset the embed level, and show the panel only if it is
            // hidden, so it is never shown twice.
            if (mGiftPanel == null) {
                mGiftPanel = new LibGiftPanel(mRoomPresenter.getFragment(), 2131821135);
            }
            mGiftPanel.setEmbedLevel(5);
            if (!mGiftPanel.isShowing()) {
                mGiftPanel.show();
            }
        }

    }

    @Override
    public void decreasePoolSize() {
        // Gives the state manager this presenter's fragment and the room presenter; the early
        // return in onExitRoom depends on the state manager having a fragment.
        live.room.state.LiveRoomManager.getInstance().setup(mRoomPresenter.getFragment(), mRoomPresenter);
    }

    @Override
    public void onDestroy() {
        // 直播间销毁时释放礼物面板
        if (mGiftPanel != null) {
            // Releases the panel but keeps the reference.
            mGiftPanel.releasePanel();
        }
    }

    /**
     * A room event for one user (LiveInterceptor's "live_1102" go link: uid and eventId): the same
     * as sendMessage - the event is reported and the user's card is shown.
     */
    public void handleEvent(String userId, String itemId, String itemLable) {
        sendMessage(userId, itemId, itemLable);
    }

    /**
     * 本方法用于展示用户卡片
     *
     * @param userId    对应用户的userId
     * @param itemId    对应点击元素的id
     * @param itemLable 对应点击元素的标签
     */
    @Override
    public void sendMessage(String userId, String itemId, String itemLable) {
        // Does nothing without a reachable host activity or a non-empty userId, so the dialog
        // below always has an activity and a user.
        if (mRoomPresenter == null || mRoomPresenter.getFragment() == null || mRoomPresenter.getFragment().getHostActivity() == null || StringUtils.isEmptyOrNull(userId)) {
            return;
        }

        // 上报
        if (!StringUtils.isEmptyOrNull(itemId)) {
            // Only clicks that carry an item id are reported, under "live_1001_" plus that id; for
            // example itemId "avatar" reports "live_1001_avatar" with itemLable as the label. Seat
            // clicks pass an empty id and report nothing.
            LiveUiSdk.getInstance().getPageListener().reportEvent(mRoomPresenter.getFragment().getHostActivity(), "live_1001_" + itemId, itemLable, "");
        }

        // A new card dialog is created on every call, bound to the room presenter, the host
        // activity and the user id.
        FLLiveRoomUserInfoCardDialog liveRoomUserInfoCardDialog = new FLLiveRoomUserInfoCardDialog(mRoomPresenter, mRoomPresenter.getFragment().getHostActivity(), userId);
        liveRoomUserInfoCardDialog.show();
    }

    @Override
    public void onFileReady(File file, LiveEvent event) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onUserJoined(LiveUser liveUser) {

    }

    @Override
    public void onUserLeft(LiveUser liveUser) {

    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Returns false for every event, so this presenter never claims one.
        return false;
    }

    @Override
    public void onNetworkError() {

    }

    public void showOnlineNumberPanel(MageFragment mFragment, String roomId, String coarseSta) {
        // A new panel is built on every call from the given fragment, room id and second string,
        // with a false flag and a fixed API path.
        FLLiveOnlineNumberPanel onLineNumberPanel = new FLLiveOnlineNumberPanel(mFragment,
                roomId,
                coarseSta,
                false,
                "server-center/api-huacong/api/live/rank/live_rank_record");
        onLineNumberPanel.show();
    }

}
