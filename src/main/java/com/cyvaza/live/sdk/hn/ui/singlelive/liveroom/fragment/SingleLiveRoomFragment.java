/*
 * Base fragment for a single live room that supplies a SingleLiveRoomPresenter as the room's
 * controller and reacts to the room's lifecycle callbacks. On init, the presenter receives the
 * room params and container. On leave, the room data is cleared, and on destroy the hosting
 * activity is finished. Only events on the "hnlive" channel pass isMessageValid.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.fragment;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.liveroom.bridge.LiveRoomBridge;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomInfo;
import com.cyvaza.live.sdk.base.ui.liveroom.presenter.LiveRoomBasePresenter;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.presenters.SingleLiveRoomPresenter;

import syvelio.mage.log.MageLog;

/**
 * 直播间的面板基类
 */
public abstract class SingleLiveRoomFragment extends SingleLiveRoomContainerFragment {

    // ---- the room page's base (LiveRoomBaseFragment) asks under its own names ----

    /** The room's controller is the presenter this room makes (createPresenter), for this page. */
    @Override
    protected com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext createLiveController(
            com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost host) {
        // The host argument is unused; this fragment is passed as the bridge, and the result is
        // cast to the controller type, so createPresenter has to return a presenter that also
        // implements LiveRoomContext or the cast throws.
        return (com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext) createPresenter(this);
    }

    /** The room's presenter: its controller, null until it is made (after the permissions). */
    @Override
    public com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext getPresenter() {
        return getLiveController();
    }

    /** Which live events the room takes: isHnLiveProtocol decides. */
    @Override
    public boolean isMessageValid(LiveEvent message) {
        return isHnLiveProtocol(message);
    }

    @Override
    protected LiveRoomBasePresenter createPresenter(LiveRoomBridge liveRoomBridge) {
        // Subclasses can override this to supply a different presenter, which createLiveController
        // then picks up.
        return new SingleLiveRoomPresenter(liveRoomBridge);
    }

    /**
     * 当LiveRoom初始化完成
     */
    @Override
    public void onLiveRoomInit() {
        MageLog.debug("SingleLiveRoomFragment", "liveRoom init completed!");
        // Skipped while no presenter exists, in which case the room is not initialised.
        if (getPresenter() != null) {
            getPresenter().initRoom(getRoomParams(), getRoomContainer());
        }
    }

    /**
     * 当LiveRoom加入成功
     */
    @Override
    public void onLiveRoomJoin() {
        MageLog.debug("SingleLiveRoomFragment", "liveRoom join completed!");
    }

    /**
     * 当离开LiveRoom
     */
    @Override
    public void onLiveRoomLeave() {
        MageLog.debug("JYLiveRoomFragment", "liveRoom leave completed!");
        // Room data is cleared on leave; the activity stays open until onLiveRoomDestroy.
        clearRoomData();
    }

    /**
     * 当LiveRoom销毁
     */
    @Override
    public void onLiveRoomDestroy() {
        MageLog.debug("JYLiveRoomFragment", "liveRoom destroy completed!");
        // getActivity() is null once the fragment is detached, and then nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean isHnLiveProtocol(LiveEvent message) {
        // Same channel check as the activity's; a null channel yields false.
        if ("hnlive".equals(message.getChannel())) {
            return true;
        }
        return false;
    }

    /**
     * 面板滑动
     *
     * @param offset 偏移量
     */
    @Override
    public void onPanelSlide(float offset) {

    }

    /**
     * These panel callbacks are no-ops here; subclasses override the ones they need.
     */
    @Override
    public void onPanelInfo(LiveRoomInfo liveRoomInfo) {

    }

    @Override
    public void onPanelOffset(float offset) {

    }

    @Override
    public void onPanelScroll(float offset) {

    }

    @Override
    public void onPanelFade(float offset) {

    }

    @Override
    public void onPanelResize(float offset) {

    }

    @Override
    public void onPanelShow(float offset) {

    }

    @Override
    public void onPanelHide(float offset) {

    }

    @Override
    public void onPanelMove(float offset) {

    }

    @Override
    public void onPanelLayout(float offset) {

    }

    @Override
    public void onPanelFinish(float offset) {

    }
}
