/*
 * Drives the seven-color room's lifecycle and room switching. onCreateView opens the "liveParams"
 * preferences, which onRoomEntered reads one second after entry to restore beauty settings.
 * Callbacks form a chain: init completed leads to joinRoom, leave completed releases the
 * controller, and destroy completed finishes the activity, while onResume and onPause forward to
 * the room controller. enterRoom either opens a new room screen through the router and leaves the
 * current room, or, for enter type 6, rewrites the activity intent and joins the new room in the
 * same screen. Setters with empty bodies here ignore their level; the ones onRoomEntered calls are
 * implemented in the subclass.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.mage.jump.router.RouterBuilder;
import syvelio.mage.jump.router.RouterFactory;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.ui.config.BeautyDefaults;
import com.cyvaza.beauty.ui.entity.EffectEnum;
import com.cyvaza.beauty.ui.entity.FilterEnum;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.HNSevenLivePresenter;

/**
 * 直播间核心逻辑的类
 */
public abstract class HNSevenLiveRoomFragment extends HNSevenLiveRoomContainerFragment {

    //保存美颜参数
    private SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be set before the room is entered, because the delayed task in onRoomEntered reads
        // these preferences.
        this.preferences = getActivity().getSharedPreferences("liveParams", Activity.MODE_PRIVATE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the room only when the presenter and its controller exist; otherwise the resume
        // is skipped.
        if (getPresenter() != null && getPresenter().getRoomController() != null) {
            getPresenter().getRoomController().resumeRoom();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so the room pauses whenever the fragment leaves the foreground.
        if (getPresenter() != null && getPresenter().getRoomController() != null) {
            getPresenter().getRoomController().pauseRoom();
        }
    }

    @Override
    protected LiveRoomContext createLiveController(LiveRoomHost host) {
        // The presenter returned here serves as the live controller that the join, leave and
        // release calls below use.
        return new HNSevenLivePresenter(host);
    }

    @Override
    public void onRoomInitCompleted() {
        Logger.log("JYLiveRoomFragment", "liveRoom init completed!");
        if (getLiveController() != null) {
            // Joining is triggered by init completion, so the join waits until setup is finished.
            getLiveController().joinRoom(getRoomId(), isAnchorEnter());
        }
    }

    @Override
    public void onRoomJoinCompleted() {
        Logger.log("JYLiveRoomFragment", "liveRoom join completed!");
    }

    @Override
    public void onRoomLeaveCompleted() {
        Logger.log("JYLiveRoomFragment", "liveRoom leave completed!");
        // The controller is released only after leaving has finished, not when the leave is
        // requested.
        releaseLiveController();
    }

    @Override
    public void onRoomDestroyCompleted() {
        Logger.log("JYLiveRoomFragment", "liveRoom destroy completed!");
        if (getActivity() != null) {
            // Finishing the activity is the last step after destroy; with no attached activity
            // there is nothing to close.
            getActivity().finish();
        }
    }

    /**
     * 判断是否是本直播平台需要处理的直播消息
     */
    @Override
    public boolean isMessageValid(LiveEvent message) {
        // Same rule as the activity's isHnLiveMessage: only the exact source "hnlive" is accepted.
        if ("hnlive".equals(message.getSource())) {
            return true;
        }
        return false;
    }

    /**
     * 跳转直播间核心方法
     *
     * @param destRoomId 房间 id
     */
    public void enterRoom(String destRoomId, int enterRoomType, String quickLinkMicParams) {
        // 目标房间就是当前所在房间时不再跳转
        if (getLiveController() != null && getLiveController().getRoomParams() != null) {
            // destRoomId must not be null, because equals is called on it.
            if (destRoomId.equals(getLiveController().getRoomParams().getRoomId())) {
                return;
            }
        }
        // Type 6 switches rooms inside this screen; every other type opens a new room screen
        // through the router.
        if (enterRoomType != 6) {
            RouterBuilder builder = RouterFactory.create("LSDKHNLiveRoom")
                    .put("roomId", destRoomId)
                    .put("channelId", getChannelId())
                    .put("isAnchorEnter", false)
                    .put("isQuickLinkMic", true)
                    .put("quickLinkMicParams", "9");
            if (!StringUtils.isEmpty(quickLinkMicParams)) {
                builder.put("otherParams", quickLinkMicParams);
            }
            builder.go(getHostActivity());
            if (getLiveController() != null) {
                // The current room is left only after the new screen has been requested.
                getLiveController().leaveCurrentRoom(true);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("pushStreamUrl", "");
            intent.putExtra("roomId", destRoomId);
            intent.putExtra("channelId", getChannelId());
            intent.putExtra("isAnchorEnter", false);
            if (!StringUtils.isEmpty(quickLinkMicParams)) {
                intent.putExtra("otherParams", quickLinkMicParams);
            }
            intent.putExtra("isQuickLinkMic", true);
            intent.putExtra("quickLinkMicParams", "9");
            // Replaces the activity's intent, so later reads of getIntent see the new room's
            // extras.
            getActivity().setIntent(intent);
            if (getLiveController() != null) {
                // Joins in place with the same controller; the anchor flag is always false.
                getLiveController().joinRoom(destRoomId, false);
            }
        }
    }

    @Override
    public void onRoomEntered(LiveRoomEnterBean bean) {
        // The task runs on this thread's looper one second after entry.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 进房间后设置美颜参数
                int beautySkinGrade = preferences.getInt("BeautySkinGrade", 0);
                // A saved grade of 0 means nothing was saved, so the defaults are applied instead.
                if (beautySkinGrade != 0) {
                    float skinProgress = preferences.getFloat("BeautySkinGradePercent", 0.0f);
                    // One skin percent drives ruddy, smoothing and mouth; one shape percent drives
                    // face and jaw.
                    setRuddyLevel(skinProgress);
                    setSkinSmoothLevel(skinProgress);
                    setMouthLevel(skinProgress);

                    float shapeProgress = preferences.getFloat("BeautyShapeGradePercent", 0.0f);
                    setFaceLevel(shapeProgress);
                    setJawLevel(shapeProgress);

                    int filterPosition = preferences.getInt("BeautyFilterType", 0);
                    // The stored index picks an entry from the filter list and must be in range
                    // for it. With nothing saved it is 0, the first filter.
                    setFilter(FilterEnum.getFilterList().get(filterPosition));

                    int effectPosition = preferences.getInt("EffectPosition", 0);
                    setEffect(EffectEnum.getEffectList().get(effectPosition));

                } else {
                    setRuddyLevel(BeautyDefaults.getSkinPercent());
                    setSkinSmoothLevel(BeautyDefaults.getSkinPercent());
                    setMouthLevel(BeautyDefaults.getSkinPercent());

                    setFaceLevel(BeautyDefaults.getShapePercent());
                    setJawLevel(BeautyDefaults.getShapePercent());

                    int filterPosition = BeautyDefaults.getFilterPosition();
                    setFilter(FilterEnum.getFilterList().get(filterPosition));

                    // The effect stays null when the effect list is null, so setEffect receives
                    // null.
                    BeautyEffect beautyEffect = null;
                    if (EffectEnum.getEffectList() != null) {
                        int effectPosition = BeautyDefaults.getEffectPosition();
                        beautyEffect = EffectEnum.getEffectList().get(effectPosition);
                    }
                    setEffect(beautyEffect);
                }
            }
        }, 1000);
    }

    /*===================美颜接口相关控制===================*/

    @Override
    public void setSmoothLevel(float level) {
    }

    /**
     * This and the other empty setters in this group ignore their level, so those beauty options
     * have no effect in this room.
     */
    @Override
    public void setBrightLevel(float level) {
    }

    @Override
    public void setWhitenLevel(float level) {
    }

    @Override
    public void setEyeLevel(float level) {
    }

    @Override
    public void setNoseLevel(float level) {
    }

    @Override
    public void setChinLevel(float level) {
    }

    @Override
    public void setForeheadLevel(float level) {
    }

    @Override
    public void setCheekLevel(float level) {
    }

    @Override
    public void setLipLevel(float level) {
    }

    @Override
    public void setNeckLevel(float level) {

    }
}
