package com.cyvaza.live.sdk.base.ui.liveroom.host;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomManager;
import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;

/**
 * The page that holds a live room (the room fragment): what the room controller reads from it
 * (the room's intent parameters, its containers) and the steps it reports back to it. The steps
 * and containers do nothing by default; each room kind overrides what it shows.
 */
public interface LiveRoomHost {

    // ---- the room's parameters (from the page's intent) ----

    Activity getHostActivity();

    /** getHostActivity, under the name the HN panels call (a fragment host's own getActivity). */
    default Activity getActivity() { return getHostActivity(); }

    boolean isAnchorEnter();

    String getPushStreamUrl();

    String getAgoraUid();

    String getRoomId();

    String getChannelId();

    String getTagId();

    String getOrderSource();

    String getOtherParams();

    boolean isQuickLinkMic();

    boolean isAgreeInviteLinkMic();

    String getQuickLinkMicParams();

    Fragment getSelf();

    LiveRoomParams getRoomPresenter();

    // ---- what the page does for the controller ----

    void joinRoom(String roomId, int liveTag, String otherParams);

    void reloadRoom();

    void showMessage(int resId, int duration);

    void showMessage(String message, int duration);

    /** The parameters the room opens with (the user who enters, anchor or audience settings). */
    default LiveRoomParams buildRoomParams(boolean isAnchor) {
        return new LiveRoomParams().setUserInfo(LiveSdkManager.getInstance().getCurrentUser());
    }

    /** The same, under the name the room containers use. */
    default LiveRoomParams createRoomPresenter(boolean isAnchor) {
        return buildRoomParams(isAnchor);
    }

    /** The role the page enters with; the controller reads it back through isAnchorEnter(). */
    default void setAnchor(boolean anchor) {
    }

    /** The anchor's room was entered: put back the beauty settings kept for it. */
    default void restoreBeautySettings(LiveRoomEnterBean enterBean) {
    }

    /** How long the live has been going, in seconds. */
    default void onDurationChanged(long duration) {
    }

    default LiveRoomManager getLiveRoomManager() {
        return new LiveRoomManager(this);
    }

    /** The same, under the name the dialogs use. */
    default LiveRoomManager getRoomManager() {
        return getLiveRoomManager();
    }

    /**
     * Shows a user's card: the room's own card when the page is an InterceptorManager.UserCardHost,
     * else the host app's profile page.
     */
    default void showUserCard(com.cyvaza.live.protocol.model.LiveUser user) {
        new com.cyvaza.live.sdk.base.ui.common.InterceptorManager().openUserCard(getSelf(), user);
    }

    /** Shows the card of a user known by id (roomId: the room they are in, source: where the tap came from). */
    default void showUserCard(String userId, String roomId, String source) {
        com.cyvaza.live.protocol.model.LiveUser user = new com.cyvaza.live.protocol.model.LiveUser();
        user.setUserId(userId);
        showUserCard(user);
    }

    /** A trigger (room button) was tapped; nothing by default. */
    default void onTriggerClicked(com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger trigger) {
    }

    /** The room page itself (the room fragment). */
    default Fragment asLiveRoomFragment() {
        return getSelf();
    }

    /** The page's room controller, once made (the room fragment holds it). */
    default LiveRoomContext getLiveController() {
        return null;
    }

    /** Builds the room's look (its parameters, its background); called first by start(). */
    default void initRoom(boolean isAnchorEnter) {
    }

    default FrameLayout getHeaderContainer() {
        return null;
    }

    default FrameLayout getScreenContainer() {
        return null;
    }

    default FrameLayout getBottomContainer() {
        return null;
    }

    default RelativeLayout getChatContainer() {
        return null;
    }

    default FrameLayout getInputContainer() {
        return null;
    }

    default FrameLayout getTriggerContainer() {
        return null;
    }

    default FrameLayout getRecommendContainer() {
        return null;
    }

    default RelativeLayout getUserEnterContainer() {
        return null;
    }

    default FrameLayout getAnimContainer() {
        return null;
    }

    // ---- the steps of the room, reported by the controller ----

    default void onRoomInitCompleted() {
    }

    default void onRoomJoinCompleted() {
    }

    default void onRoomLeaveCompleted() {
    }

    default void onRoomDestroyCompleted() {
    }

    default void onRoomEnterInfo(LiveRoomEnterBean enterBean) {
    }

    default void onScreenWidthChanged(float width) {
    }

    default void onScreenHeightChanged(float height) {
    }

    default void onVideoWidthChanged(float width) {
    }

    default void onVideoHeightChanged(float height) {
    }

    default void onStatusBarHeightChanged(float statusHeight) {
    }

    default void onHeaderHeightChanged(float height) {
    }

    default void onBottomHeightChanged(float height) {
    }

    default void onInputHeightChanged(float height) {
    }

    default void onChatHeightChanged(float height) {
    }

    default void onRecommendHeightChanged(float height) {
    }
}
