/*
 * Base of the seven-room fragment, driving the room lifecycle. When the init callback fires it
 * joins the room; when the room is left it releases the controller, and when the room is destroyed
 * it finishes the activity. The engine is paused and resumed with the fragment. enterRoom either
 * opens a new page and leaves the current room, or, for join source 6, rewrites the activity
 * intent and rejoins on this page. After a successful enter, beauty settings are restored from the
 * "liveParams" preferences one second later.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.mage.jump.route.RouteJump;

import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.core.model.BeautyFilter;
import com.cyvaza.beauty.ui.config.BeautyDefaults;
import com.cyvaza.beauty.ui.entity.EffectEnum;
import com.cyvaza.beauty.ui.entity.FilterEnum;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.SevenRoomPresenter;

/**
 * 七人直播间页面基类
 */
public abstract class HNFxSevenLiveRoomFragment extends HNFxSevenLiveRoomContainerFragment {

    private SharedPreferences preferences;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The preferences are read before super builds the view, so they exist by the time
        // onEnterRoomSuccess reads them.
        preferences = getActivity().getSharedPreferences("liveParams", Context.MODE_PRIVATE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The engine follows the fragment's resume and pause. Nothing happens if the stream
        // manager or its engine controller is missing.
        if (getStreamManager() != null && getStreamManager().getEngineController() != null) {
            getStreamManager().getEngineController().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getStreamManager() != null && getStreamManager().getEngineController() != null) {
            getStreamManager().getEngineController().pause();
        }
    }

    @Override
    protected LiveRoomContext createLiveController(LiveRoomHost liveHost) {
        // The room controller for this page is a SevenRoomPresenter.
        return new SevenRoomPresenter(liveHost);
    }

    @Override
    public void onLiveRoomInit() {

        syvelio.mage.log.Logger.log("JYLiveRoomFragment", "liveRoom init completed!");

        //初始化成功，拉流
        if (getLiveController() != null) {
            // Pulling the stream starts only here, once init has completed, using this fragment's
            // room id and anchor flag.
            getLiveController().joinRoom(getRoomId(), isAnchorEnter());
        }
    }

    @Override
    public void onLiveRoomJoined() {
        syvelio.mage.log.Logger.log("JYLiveRoomFragment", "liveRoom join completed!");
    }

    @Override
    public void onLiveRoomLeft() {
        syvelio.mage.log.Logger.log("JYLiveRoomFragment", "liveRoom leave completed!");

        //卸载模块
        this.releaseLiveController();
    }

    @Override
    public void onLiveRoomDestroyed() {
        syvelio.mage.log.Logger.log("JYLiveRoomFragment", "liveRoom destroy completed!");

        if (getActivity() != null) {
            // getActivity() is null once the fragment is detached, in which case nothing is
            // finished.
            getActivity().finish();
        }
    }

    @Override
    public boolean isMessageValid(LiveEvent liveEvent) {

        if ("hnlive".equals(liveEvent.getSource()))
            return true;
        return false;
    }

    public void enterRoom(String roomId, int joinSource, String eventId) {
        // A request for the room already shown returns early. roomId must be non-null, because
        // equals is called on it.
        if (getLiveController() != null &&
                getLiveController().getRoomInfo() != null &&
                roomId.equals(getLiveController().getRoomInfo().getRoomId())) {

            return;
        }

        // For any source other than 6, a new page is routed to first and only then is the current
        // room left. The same room id, channel id and quick-link-mic settings are passed as on the
        // intent path.
        if (joinSource != 6) {
            RouteJump build = RouteJump
                    .create("LSDKHNLiveRoom")
                    .put("roomId", roomId)
                    .put("channelId", getChannelId())
                    .put("isAnchorEnter", Boolean.valueOf(false)) //是否主播进房
                    .put("isQuickLinkMic", Boolean.valueOf(true)) //是否快速连麦进房
                    .put("quickLinkMicParams", "9"); //快速连麦配置

            if (!TextUtils.isEmpty(eventId)) {
                build.put("otherParams", eventId);
            }

            build.go(getPageContext());

            if (getLiveController() != null) {
                getLiveController().leaveRoom(true);
            }
        } else {

            // Source 6 replaces the activity's intent so that later getIntent reads see the new
            // room, then joins it on this same page without leaving first.
            Intent roomIntent = new Intent();

            String anchorUrl = "";

            roomIntent.putExtra("pushStreamUrl", anchorUrl);
            roomIntent.putExtra("roomId", roomId);
            roomIntent.putExtra("channelId", getChannelId());
            roomIntent.putExtra("isAnchorEnter", false); //是否主播进房
            if (!TextUtils.isEmpty(eventId)) {
                roomIntent.putExtra("otherParams", eventId);
            }
            roomIntent.putExtra("isQuickLinkMic", true); //是否快速连麦进房
            roomIntent.putExtra("quickLinkMicParams", "9"); //快速连麦配置

            getActivity().setIntent(roomIntent);

            if (getLiveController() != null) {
                getLiveController().joinRoom(roomId, false);
            }
        }
    }


    @Override
    public void onEnterRoomSuccess(LiveRoomEnterBean enterBean) {
        //延迟恢复美颜设置，未保存时使用默认值
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A non-zero BeautySkinGrade means saved settings exist. Example: a saved skin
                // percent of 0.6 sets smoothing, ruddiness and whitening all to 0.6, while the
                // shape percent drives both slim face and eye.
                if (preferences.getInt("BeautySkinGrade", 0) != 0) {
                    float skinPercent = preferences.getFloat("BeautySkinGradePercent", 0f);
                    setSmoothLevel2(skinPercent);
                    setRuddyLevel2(skinPercent);
                    setWhitenLevel2(skinPercent);

                    float shapePercent = preferences.getFloat("BeautyShapeGradePercent", 0f);
                    setSlimFaceLevel2(shapePercent);
                    setEyeLevel2(shapePercent);

                    // The saved indexes pick entries from the filter and effect lists.
                    setBeautyFilter((BeautyFilter) FilterEnum.getFilters().get(preferences.getInt("BeautyFilterType", 0)));

                    int effectPosition = preferences.getInt("EffectPosition", 0);
                    setBeautyEffect((BeautyEffect) EffectEnum.getEffects().get(effectPosition));
                } else {
                    setSmoothLevel2(BeautyDefaults.getDefaultSkinPercent());
                    setRuddyLevel2(BeautyDefaults.getDefaultSkinPercent());
                    setWhitenLevel2(BeautyDefaults.getDefaultSkinPercent());
                    setSlimFaceLevel2(BeautyDefaults.getDefaultShapePercent());
                    setEyeLevel2(BeautyDefaults.getDefaultShapePercent());
                    setBeautyFilter((BeautyFilter) FilterEnum.getFilters().get(BeautyDefaults.getDefaultFilterIndex()));
                    // The effect list is null-checked only in this default branch. With no list, a
                    // null effect is passed.
                    setBeautyEffect(EffectEnum.getEffects() != null
                            ? (BeautyEffect) EffectEnum.getEffects().get(BeautyDefaults.getDefaultEffectIndex()) : null);
                }
            }
        }, 1000L);
    }

    /**
     * These single-argument beauty setters do nothing. Beauty levels reach the engine only through
     * the setXxxLevel2 methods used above.
     */
    @Override
    public void setSmoothLevel(float level) {
    }

    @Override
    public void setRuddyLevel(float level) {
    }

    @Override
    public void setWhitenLevel(float level) {
    }

    @Override
    public void setSlimFaceLevel(float level) {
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
    public void setMouthLevel(float level) {
    }

    @Override
    public void setJawLevel(float level) {
    }

    @Override
    public void setCheekLevel(float level) {
    }
}
