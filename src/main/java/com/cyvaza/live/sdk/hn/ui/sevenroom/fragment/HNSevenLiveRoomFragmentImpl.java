/*
 * Concrete room fragment that builds room parameters and passes beauty settings to the engine.
 * createRoomParams wraps the SDK parameters, starts or replaces the room through HNSevenLiveRouter
 * depending on isNewRoom, and then returns the same params object. Each beauty setter follows one
 * path: presenter, then room controller, then the beauty engine cast to BeautyEngine, then its
 * beauty processor. A setter does nothing if any link in that path is null.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.fragment;

import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.core.model.BeautyFilter;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;
import com.cyvaza.live.sdk.engine.BeautyEngine;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomController;
import com.cyvaza.live.sdk.hn.ui.sevenroom.HNSevenLiveRouter;

/**
 * 当前Fragment实现类
 */

public class HNSevenLiveRoomFragmentImpl extends HNSevenLiveRoomFragment {

    /**
     * 创建房间需要的参数封装成对象
     */
    @Override
    public LiveRoomParams createRoomParams(boolean isNewRoom) {
        //创建房间的配置项，需要将SDK接入方传递的参数封装到LiveRoomParams，创建房间需要
        LiveRoomParams roomParams = new LiveRoomParams();
        // The SDK settings come from LiveSdkManager, so every room built here shares the host
        // app's parameters.
        roomParams.setSdkParams(LiveSdkManager.getInstance().getSdkParams());
        // true starts a room and false replaces the current one. In both cases the router receives
        // the params object that this method returns.
        if (isNewRoom) {
            HNSevenLiveRouter.startLiveRoom(getActivity(), roomParams);
        } else {
            HNSevenLiveRouter.replaceLiveRoom(getActivity(), roomParams);
        }
        return roomParams;
    }

    @Override
    public void setEffect(BeautyEffect effect) {
        // The setting is applied only when presenter, controller, engine and processor all exist.
        // If any is missing, the call is dropped rather than queued.
        if (getPresenter() != null && getPresenter().getRoomController() != null) {
            LiveRoomController lc = getPresenter().getRoomController();
            // The cast assumes the controller's engine is a BeautyEngine; any other type throws
            // ClassCastException.
            if (lc.getBeautyEngine() != null && ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor() != null) {
                ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor().setEffect(effect);
            }
        }
    }

    @Override
    public void setFilter(BeautyFilter filter) {
        // Same null-checked path as setEffect. A null filter is passed through to the processor
        // unchanged.
        if (getPresenter() != null && getPresenter().getRoomController() != null) {
            LiveRoomController lc = getPresenter().getRoomController();
            if (lc.getBeautyEngine() != null && ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor() != null) {
                ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor().setFilter(filter);
            }
        }
    }

    @Override
    public void setRuddyLevel(float rudyLevel) {
        // The level reaches the processor unchanged; this method does not check its range.
        if (getPresenter() != null && getPresenter().getRoomController() != null) {
            LiveRoomController lc = getPresenter().getRoomController();
            if (lc.getBeautyEngine() != null && ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor() != null) {
                ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor().setRuddyLevel(rudyLevel);
            }
        }
    }

    @Override
    public void setSkinSmoothLevel(float smoothLevel) {
        // Receives the same skin percent as setRuddyLevel when onRoomEntered restores settings.
        if (getPresenter() != null && getPresenter().getRoomController() != null) {
            LiveRoomController lc = getPresenter().getRoomController();
            if (lc.getBeautyEngine() != null && ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor() != null) {
                ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor().setSkinSmoothLevel(smoothLevel);
            }
        }
    }

    @Override
    public void setMouthLevel(float mouthLevel) {
        // Also driven by the skin percent, so mouth, ruddy and smoothing move together.
        if (getPresenter() != null && getPresenter().getRoomController() != null) {
            LiveRoomController lc = getPresenter().getRoomController();
            if (lc.getBeautyEngine() != null && ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor() != null) {
                ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor().setMouthLevel(mouthLevel);
            }
        }
    }

    @Override
    public void setFaceLevel(float faceLevel) {
        // Receives the shape percent that onRoomEntered reads or takes from the defaults.
        if (getPresenter() != null && getPresenter().getRoomController() != null) {
            LiveRoomController lc = getPresenter().getRoomController();
            if (lc.getBeautyEngine() != null && ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor() != null) {
                ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor().setFaceLevel(faceLevel);
            }
        }
    }

    @Override
    public void setJawLevel(float jawLevel) {
        // Shares the shape percent with setFaceLevel.
        if (getPresenter() != null && getPresenter().getRoomController() != null) {
            LiveRoomController lc = getPresenter().getRoomController();
            if (lc.getBeautyEngine() != null && ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor() != null) {
                ((BeautyEngine) lc.getBeautyEngine()).getBeautyProcessor().setJawLevel(jawLevel);
            }
        }
    }

    /**
     * Elapsed time reports are ignored in this room.
     */
    @Override
    public void onElapsedTime(long time) {
    }

}
