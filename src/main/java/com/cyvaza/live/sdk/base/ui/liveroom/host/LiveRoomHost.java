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

    /** The live the page shows (its room's id): what the room's red packets are asked by. */
    default String getLiveId() { return getRoomId(); }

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
        onRoomEntered(enterBean);
    }

    /** The same step under the name the seven-person rooms override. */
    default void onRoomEntered(LiveRoomEnterBean enterBean) {
        onEnterRoomSuccess(enterBean);
    }

    /** The same step under the name the seven-person fun room overrides. */
    default void onEnterRoomSuccess(LiveRoomEnterBean enterBean) {
    }

    /** How long the live has been going, in seconds. */
    default void onDurationChanged(long duration) {
        onElapsedTime(duration);
    }

    /** The same under the name the seven-person rooms override. */
    default void onElapsedTime(long time) {
        onRoomTimeChanged(time * 1000L);
    }

    /** The same in milliseconds, under the name the single-anchor room overrides. */
    default void onRoomTimeChanged(long milliseconds) {
        setRefreshInterval(milliseconds / 1000L);
    }

    /** The same in seconds, under the name the seven-person fun room overrides. */
    default void setRefreshInterval(long interval) {
    }

    /**
     * The seven-person rooms' parameters: a new room (isNewRoom) or the next one on the same page;
     * by default those the page opens with.
     */
    default LiveRoomParams createRoomParams(boolean isNewRoom) {
        return buildRoomParams(isAnchorEnter());
    }

    /** Builds the look of a new room (isNewRoom) or of the next one on the same page; updateRoomBackground by default. */
    default void updateRoomStyle(boolean isNewRoom) {
        updateRoomBackground(isAnchorEnter());
    }

    /** The room's look (its parameters for the anchor or a viewer, its background), under the seven-person fun room's name; nothing by default. */
    default void updateRoomBackground(boolean isAnchorRoom) {
    }

    /** What the page holds of its room (getLiveRoomManager), under the name the seven-person rooms use. */
    default LiveRoomManager getPresenter() {
        return getLiveRoomManager();
    }

    default LiveRoomManager getLiveRoomManager() {
        return new LiveRoomManager(this);
    }

    /** The same, under the name the seven-person fun room uses (its engine controller: getEngineController()). */
    default LiveRoomManager getStreamManager() {
        return getLiveRoomManager();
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

    /** The room page as a fragment (getSelf), under the name the seven-person rooms' dialogs use. */
    default Fragment getFragment() {
        return getSelf();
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
        applyRoomTheme(isAnchorEnter);
    }

    /**
     * The same, under the name the single-anchor room overrides; by default the look of a new room
     * under the seven-person rooms' name (updateRoomStyle).
     */
    default void applyRoomTheme(boolean isAnchor) {
        updateRoomStyle(true);
    }

    default FrameLayout getHeaderContainer() {
        return getHeadContainer();
    }

    /** The header container under the single-anchor room's name. */
    default FrameLayout getHeadContainer() {
        return getHeaderLayout();
    }

    /** The header container under the seven-person fun room's name. */
    default FrameLayout getHeaderLayout() {
        return null;
    }

    /** The bottom bar's container under the single-anchor room's name. */
    default FrameLayout getFooterContainer() {
        return getBottomLayout();
    }

    /** The bottom bar's container under the seven-person fun room's name. */
    default FrameLayout getBottomLayout() {
        return null;
    }

    default FrameLayout getScreenContainer() {
        return null;
    }

    default FrameLayout getBottomContainer() {
        return getFooterContainer();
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

    default FrameLayout getExtraContainer() {
        return getTopOverlay();
    }

    /** The layer over the room under the seven-person fun room's name. */
    default FrameLayout getTopOverlay() {
        return null;
    }

    // ---- the steps of the room, reported by the controller ----

    default void onRoomInitCompleted() {
        onLiveRoomInit();
    }

    default void onRoomJoinCompleted() {
        onLiveRoomJoined();
    }

    default void onRoomLeaveCompleted() {
        onLiveRoomLeft();
    }

    default void onRoomDestroyCompleted() {
        onLiveRoomDestroyed();
    }

    // the same four steps under the names the seven-person fun room overrides

    default void onLiveRoomInit() {
    }

    default void onLiveRoomJoined() {
    }

    default void onLiveRoomLeft() {
    }

    default void onLiveRoomDestroyed() {
    }

    default void onRoomEnterInfo(LiveRoomEnterBean enterBean) {
        onRoomDataLoaded(enterBean);
    }

    /** The same, under the name the single-anchor room overrides (all the room's enter data). */
    default void onRoomDataLoaded(LiveRoomEnterBean enterBean) {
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
