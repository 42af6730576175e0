package com.cyvaza.live.sdk.base.ui.liveroom.bridge;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvaza.beauty.core.BeautyHost;
import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.core.model.BeautyFilter;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomBean;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomInfo;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.base.ui.liveroom.options.LiveRoomOptions;
import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;

/**
 * The room page as its presenter sees it, under the names of the CS single room
 * (courtship.singlelive, over SingleLiveRoomFragment): the same page as LiveRoomHost, whose steps
 * (init, join, leave, destroy, the enter data), opening parameters and beauty setters are handed on
 * to those names here. A page that overrides none of them behaves as a plain LiveRoomHost.
 */
public interface LiveRoomBridge extends LiveRoomHost, BeautyHost {

    /** Drops the room's controller (the page holds it). */
    void releaseLiveController();

    // ---- the room's steps ----

    @Override
    default void onRoomInitCompleted() {
        onLiveRoomInit();
    }

    @Override
    default void onRoomJoinCompleted() {
        onLiveRoomJoin();
    }

    @Override
    default void onRoomLeaveCompleted() {
        onLiveRoomLeave();
    }

    @Override
    default void onRoomDestroyCompleted() {
        onLiveRoomDestroy();
    }

    /** The room was built: it may be entered now. */
    default void onLiveRoomInit() {
    }

    default void onLiveRoomJoin() {
    }

    default void onLiveRoomLeave() {
    }

    default void onLiveRoomDestroy() {
    }

    /** Forgets what the page holds of the room it left: its controller. */
    default void clearRoomData() {
        releaseLiveController();
    }

    /** Whether a live event is one of this room's business; all are by default. */
    default boolean isHnLiveProtocol(LiveEvent message) {
        return true;
    }

    // ---- the enter data ----

    @Override
    default void onRoomEntered(LiveRoomEnterBean enterBean) {
        onRoomEntered(new LiveRoomBean(enterBean));
    }

    /** The anchor's room was entered (its enter data). */
    default void onRoomEntered(LiveRoomBean bean) {
    }

    @Override
    default void onRoomDataLoaded(LiveRoomEnterBean enterBean) {
        onPanelInfo(new LiveRoomInfo(enterBean));
    }

    /** All the room's enter data, for the panels. */
    default void onPanelInfo(LiveRoomInfo liveRoomInfo) {
    }

    // ---- the panel's sizes (nothing by default) ----

    default void onPanelSlide(float offset) {
    }

    default void onPanelOffset(float offset) {
    }

    default void onPanelScroll(float offset) {
    }

    default void onPanelFade(float offset) {
    }

    default void onPanelResize(float offset) {
    }

    default void onPanelShow(float offset) {
    }

    default void onPanelHide(float offset) {
    }

    default void onPanelMove(float offset) {
    }

    default void onPanelLayout(float offset) {
    }

    default void onPanelFinish(float offset) {
    }

    // ---- the opening parameters ----

    /** The room's opening options (parameters, live settings, media controller); none by default. */
    default LiveRoomOptions createRoomOptions(boolean isAnchor) {
        return null;
    }

    @Override
    default LiveRoomParams buildRoomParams(boolean isAnchor) {
        LiveRoomOptions options = createRoomOptions(isAnchor);
        return options != null ? options : LiveRoomHost.super.buildRoomParams(isAnchor);
    }

    /** The parameters the room was opened with. */
    default LiveRoomParams getRoomParams() {
        return getRoomPresenter();
    }

    /** The view the room is shown in (the page's own view). */
    default View getRoomContainer() {
        Fragment self = getSelf();
        return self == null ? null : self.getView();
    }

    // ---- the beauty setters, under the CS room's names ----

    @Override
    default void setBeautyEffect(BeautyEffect effect) {
        updateEffect(effect);
    }

    @Override
    default void setBeautyFilter(BeautyFilter filter) {
        updateFilter(filter);
    }

    @Override
    default void setSmoothLevel(float level) {
        updateSkinSmoothLevel(level);
    }

    @Override
    default void setWhitenLevel(float level) {
        updateSkinWhiteLevel(level);
    }

    @Override
    default void setRuddyLevel(float level) {
        updateBrightLevel(level);
    }

    @Override
    default void setEyeEnlargeLevel(float level) {
        updateEyeLevel(level);
    }

    @Override
    default void setFaceSlimLevel(float level) {
        updateFaceLevel(level);
    }

    default void updateEffect(BeautyEffect effect) {
        BeautyHost.super.setBeautyEffect(effect);
    }

    default void updateFilter(BeautyFilter filter) {
        BeautyHost.super.setBeautyFilter(filter);
    }

    default void updateSkinSmoothLevel(float level) {
        BeautyHost.super.setSmoothLevel(level);
    }

    default void updateSkinWhiteLevel(float level) {
        BeautyHost.super.setWhitenLevel(level);
    }

    default void updateBrightLevel(float level) {
        BeautyHost.super.setRuddyLevel(level);
    }

    default void updateEyeLevel(float level) {
        BeautyHost.super.setEyeEnlargeLevel(level);
    }

    default void updateFaceLevel(float level) {
        BeautyHost.super.setFaceSlimLevel(level);
    }
}
