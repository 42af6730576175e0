/*
 * Concrete seven-room fragment. It builds room params from the SDK room config plus anchor or
 * audience settings from SevenRoomParamsHelper, and forwards the beauty effect, filter and the
 * smoothing, ruddiness, whitening, slim-face and eye levels to the engine's beauty manager. Each
 * forwarder follows the chain stream manager, engine controller, engine, beauty manager, and
 * returns quietly if any link is null. A call made before streaming is ready, such as the parent's
 * delayed restore, therefore applies nothing.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.fragment;

import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.core.model.BeautyFilter;
import com.cyvaza.live.sdk.base.ui.LiveSdk;
import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;
import com.cyvaza.live.sdk.engine.LiveEngine;
import com.cyvaza.live.sdk.engine.controller.EngineController;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.SevenRoomParamsHelper;

public class HNFxSevenLiveRoomFragmentImpl extends HNFxSevenLiveRoomFragment {

    @Override
    public LiveRoomParams createRoomParams(boolean isAnchorRoom) {

        // A fresh params object is built on each call, and updateRoomBackground stores it as the
        // current one.
        LiveRoomParams fxLiveRoomPresenter = new LiveRoomParams();

        LiveSdk liveSdk = LiveSdk.getInstance();

        // 设置基础参数
        fxLiveRoomPresenter.setBaseConfig(liveSdk.getRoomConfig());

        if (isAnchorRoom) {
            // 主播房参数设置
            SevenRoomParamsHelper.applyAnchorParams(getActivity(), fxLiveRoomPresenter);
        } else {
            // 观众房参数设置
            SevenRoomParamsHelper.applyAudienceParams(getActivity(), fxLiveRoomPresenter);
        }

        return fxLiveRoomPresenter;
    }

    @Override
    public void setBeautyEffect(BeautyEffect effect) {
        if (getStreamManager() == null || getStreamManager().getEngineController() == null) {
            return;
        }

        EngineController liveController = getStreamManager().getEngineController();
        // The engine is cast to LiveEngine, so an engine of another class throws
        // ClassCastException. A missing engine or beauty manager drops the effect.
        if (liveController.getEngine() == null || ((LiveEngine) liveController.getEngine()).getBeautyManager() == null) {
            return;
        }
        ((LiveEngine) liveController.getEngine()).getBeautyManager().setEffect(effect);
    }

    @Override
    public void setBeautyFilter(BeautyFilter filter) {
        if (getStreamManager() == null || getStreamManager().getEngineController() == null) {
            return;
        }

        EngineController liveController = getStreamManager().getEngineController();
        if (liveController.getEngine() == null || ((LiveEngine) liveController.getEngine()).getBeautyManager() == null) {
            return;
        }
        ((LiveEngine) liveController.getEngine()).getBeautyManager().setFilter(filter);
    }

    @Override
    public void setSmoothLevel2(float smoothLevel) {
        if (getStreamManager() == null || getStreamManager().getEngineController() == null) {
            return;
        }

        EngineController liveController = getStreamManager().getEngineController();
        if (liveController.getEngine() == null || ((LiveEngine) liveController.getEngine()).getBeautyManager() == null) {
            return;
        }
        ((LiveEngine) liveController.getEngine()).getBeautyManager().setSmoothLevel(smoothLevel);
    }

    @Override
    public void setRuddyLevel2(float ruddyLevel) {
        if (getStreamManager() == null || getStreamManager().getEngineController() == null) {
            return;
        }

        EngineController liveController = getStreamManager().getEngineController();
        if (liveController.getEngine() == null || ((LiveEngine) liveController.getEngine()).getBeautyManager() == null) {
            return;
        }
        ((LiveEngine) liveController.getEngine()).getBeautyManager().setRuddyLevel(ruddyLevel);
    }

    @Override
    public void setWhitenLevel2(float whitenLevel) {
        if (getStreamManager() == null || getStreamManager().getEngineController() == null) {
            return;
        }

        EngineController liveController = getStreamManager().getEngineController();
        if (liveController.getEngine() == null || ((LiveEngine) liveController.getEngine()).getBeautyManager() == null) {
            return;
        }
        ((LiveEngine) liveController.getEngine()).getBeautyManager().setWhitenLevel(whitenLevel);
    }

    @Override
    public void setSlimFaceLevel2(float slimFaceLevel) {
        if (getStreamManager() == null || getStreamManager().getEngineController() == null) {
            return;
        }

        EngineController liveController = getStreamManager().getEngineController();
        if (liveController.getEngine() == null || ((LiveEngine) liveController.getEngine()).getBeautyManager() == null) {
            return;
        }
        ((LiveEngine) liveController.getEngine()).getBeautyManager().setSlimFaceLevel(slimFaceLevel);
    }

    @Override
    public void setEyeLevel2(float eyeLevel) {
        if (getStreamManager() == null || getStreamManager().getEngineController() == null) {
            return;
        }

        EngineController liveController = getStreamManager().getEngineController();
        if (liveController.getEngine() == null || ((LiveEngine) liveController.getEngine()).getBeautyManager() == null) {
            return;
        }
        ((LiveEngine) liveController.getEngine()).getBeautyManager().setEyeLevel(eyeLevel);
    }

    @Override
    public void setRefreshInterval(long interval) {
    }
}
