/*
 * Concrete single live room fragment that builds start parameters from the current user and
 * LiveParamsHelper, then applies beauty settings once room data has loaded. buildRoomParams also
 * opens the "liveParams" preferences into a field that the delayed task in onRoomDataLoaded later
 * reads, so it must run first. Every beauty setter walks the same chain: live client, room
 * controller, engine cast to BeautyEngine, then beauty manager. Each returns without effect at any
 * missing link. Live playback is paused and resumed along with the fragment's lifecycle.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.core.model.BeautyFilter;
import com.cyvaza.beauty.ui.config.BeautyDefaults;
import com.cyvaza.beauty.ui.entity.EffectEnum;
import com.cyvaza.beauty.ui.entity.FilterEnum;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;
import com.cyvaza.live.sdk.engine.BeautyEngine;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomController;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.LiveParamsHelper;

/**
 * 单人直播间fragment
 */
public class HNSingleLiveRoomFragmentImpl extends HNSingleLiveRoomFragment
{
    /**
     * Must be set by buildRoomParams before the delayed beauty task in onRoomDataLoaded runs.
     */
    private SharedPreferences liveParamsPrefs;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 构建直播间启动参数
     *
     * @param isAnchor
     * @return
     */
    @Override
    public LiveRoomParams buildRoomParams(boolean isAnchor)
    {
        // 0.创建参数对象
        liveParamsPrefs = getActivity().getSharedPreferences("liveParams", Context.MODE_PRIVATE);
        // getActivity() must be non-null here, both for the preferences opened above and for
        // LiveParamsHelper below.
        LiveRoomParams params = new LiveRoomParams();

        // 1.填充当前用户
        params.setUser(LiveSdkManager.getInstance().getCurrentUser());

        // 2.根据身份填充参数
        if (isAnchor)
        {
            // Anchor and audience use different helpers, and both fill the same params object in
            // place, given the activity.
            LiveParamsHelper.applyAnchorParams(getActivity(), params);
        }
        else
        {
            LiveParamsHelper.applyAudienceParams(getActivity(), params);
        }

        // 3.返回直播间启动数据对象
        return params;
    }

    /**
     * 美颜数据赋值
     *
     * @param liveRoomEnterBean
     */
    @Override
    public void onRoomDataLoaded(LiveRoomEnterBean liveRoomEnterBean)
    {
        super.onRoomDataLoaded(liveRoomEnterBean);
        // Beauty values are applied 1000 ms later. The no-argument Handler posts to the looper of
        // the thread that called onRoomDataLoaded.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // 已保存美颜参数时使用保存值，否则使用默认值
                int skinGrade = liveParamsPrefs.getInt("BeautySkinGrade", 0);
                // A stored BeautySkinGrade of 0, or no stored value, selects the defaults.
                // Example: grade 2 with BeautySkinGradePercent 0.6 sets smooth, whiten and ruddy
                // all to 0.6.
                if (skinGrade != 0)
                {
                    float skinGradePercent = liveParamsPrefs.getFloat("BeautySkinGradePercent", 0.0f);
                    setSmoothLevel(skinGradePercent);
                    setWhitenLevel(skinGradePercent);
                    setRuddyLevel(skinGradePercent);

                    // Face slim and eye enlarge share one stored percent, as the three skin levels
                    // share theirs.
                    float shapeGradePercent = liveParamsPrefs.getFloat("BeautyShapeGradePercent", 0.0f);
                    setFaceSlimLevel(shapeGradePercent);
                    setEyeEnlargeLevel(shapeGradePercent);

                    int beautyFilterType = liveParamsPrefs.getInt("BeautyFilterType", 0);
                    // Stored filter and effect indices index the enum lists directly, and a
                    // missing key reads as index 0.
                    setBeautyFilter((BeautyFilter) FilterEnum.getFilters().get(beautyFilterType));

                    int EffectPosition = liveParamsPrefs.getInt("EffectPosition", 0);
                    setBeautyEffect((BeautyEffect) EffectEnum.getEffects().get(EffectPosition));
                }
                else
                {
                    setSmoothLevel(BeautyDefaults.getDefaultSkinPercent());
                    setWhitenLevel(BeautyDefaults.getDefaultSkinPercent());
                    setRuddyLevel(BeautyDefaults.getDefaultSkinPercent());

                    setFaceSlimLevel(BeautyDefaults.getDefaultShapePercent());
                    setEyeEnlargeLevel(BeautyDefaults.getDefaultShapePercent());

                    // Defaults keep the same sharing: one skin percent for three levels and one
                    // shape percent for two.
                    setBeautyFilter((BeautyFilter) FilterEnum.getFilters().get(BeautyDefaults.getDefaultFilterIndex()));
                    // If EffectEnum.getEffects() returns null, a null effect is passed to
                    // setBeautyEffect.
                    setBeautyEffect(EffectEnum.getEffects() != null ? (BeautyEffect) EffectEnum.getEffects().get(BeautyDefaults.getDefaultEffectIndex()) : null);
                }
            }
        }, 1000);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resume and pause both act after the superclass call and return silently when no client
        // or room controller exists.
        if (getLiveClient() == null || getLiveClient().getRoomController() == null)
        {
            return;
        }
        getLiveClient().getRoomController().resumeLive();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (getLiveClient() == null || getLiveClient().getRoomController() == null)
        {
            return;
        }
        getLiveClient().getRoomController().pauseLive();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 设置美颜挂件
     */
    @Override
    public void setBeautyEffect(BeautyEffect beautyEffect)
    {
        // The engine is cast to BeautyEngine with no type check, so the controller's engine must
        // be one. A null effect, as from the defaults branch, is passed through unchanged.
        if (getLiveClient() == null || getLiveClient().getRoomController() == null)
        {
            return;
        }
        LiveRoomController roomController = getLiveClient().getRoomController();
        if (roomController.getEngine() != null)
        {
            BeautyEngine beautyEngine = (BeautyEngine) roomController.getEngine();
            if (beautyEngine.getBeautyManager() == null)
            {
                return;
            }
            beautyEngine.getBeautyManager().setEffect(beautyEffect);
        }
    }

    /**
     * 设置美颜滤镜
     *
     * @param beautyFilter
     */
    @Override
    public void setBeautyFilter(BeautyFilter beautyFilter)
    {
        // Same guard chain as setBeautyEffect: a null client, controller or beauty manager returns
        // early, and a null engine skips the call.
        if (getLiveClient() == null || getLiveClient().getRoomController() == null)
        {
            return;
        }
        LiveRoomController roomController = getLiveClient().getRoomController();
        if (roomController.getEngine() != null)
        {
            BeautyEngine beautyEngine = (BeautyEngine) roomController.getEngine();
            if (beautyEngine.getBeautyManager() == null)
            {
                return;
            }
            beautyEngine.getBeautyManager().setFilter(beautyFilter);
        }
    }

    /**
     * 设置磨皮等级
     *
     * @param value
     */
    @Override
    public void setSmoothLevel(float value)
    {
        // The value is passed on unchanged with no range check; onRoomDataLoaded supplies either
        // the stored or the default skin percent.
        if (getLiveClient() == null || getLiveClient().getRoomController() == null)
        {
            return;
        }
        LiveRoomController roomController = getLiveClient().getRoomController();
        if (roomController.getEngine() != null)
        {
            BeautyEngine beautyEngine = (BeautyEngine) roomController.getEngine();
            if (beautyEngine.getBeautyManager() == null)
            {
                return;
            }

            beautyEngine.getBeautyManager().setSmoothLevel(value);
        }
    }

    /**
     * 设置美白等级
     *
     * @param value
     */
    @Override
    public void setWhitenLevel(float value)
    {
        if (getLiveClient() == null || getLiveClient().getRoomController() == null)
        {
            return;
        }
        LiveRoomController roomController = getLiveClient().getRoomController();
        if (roomController.getEngine() != null)
        {
            BeautyEngine beautyEngine = (BeautyEngine) roomController.getEngine();
            if (beautyEngine.getBeautyManager() == null)
            {
                return;
            }

            beautyEngine.getBeautyManager().setWhitenLevel(value);
        }
    }

    /**
     * 设置红润等级
     *
     * @param value
     */
    @Override
    public void setRuddyLevel(float value)
    {
        if (getLiveClient() == null || getLiveClient().getRoomController() == null)
        {
            return;
        }
        LiveRoomController roomController = getLiveClient().getRoomController();
        if (roomController.getEngine() != null)
        {
            BeautyEngine beautyEngine = (BeautyEngine) roomController.getEngine();
            if (beautyEngine.getBeautyManager() == null)
            {
                return;
            }

            beautyEngine.getBeautyManager().setRuddyLevel(value);
        }
    }

    /**
     * 设置瘦脸等级
     *
     * @param value
     */
    @Override
    public void setFaceSlimLevel(float value)
    {
        // Receives the same shape percent that onRoomDataLoaded gives setEyeEnlargeLevel.
        if (getLiveClient() == null || getLiveClient().getRoomController() == null)
        {
            return;
        }
        LiveRoomController roomController = getLiveClient().getRoomController();
        if (roomController.getEngine() != null)
        {
            BeautyEngine beautyEngine = (BeautyEngine) roomController.getEngine();
            if (beautyEngine.getBeautyManager() == null)
            {
                return;
            }

            beautyEngine.getBeautyManager().setFaceSlimLevel(value);
        }
    }

    /**
     * 设置大眼等级
     *
     * @param value
     */
    @Override
    public void setEyeEnlargeLevel(float value)
    {
        if (getLiveClient() == null || getLiveClient().getRoomController() == null)
        {
            return;
        }
        LiveRoomController roomController = getLiveClient().getRoomController();
        if (roomController.getEngine() != null)
        {
            BeautyEngine beautyEngine = (BeautyEngine) roomController.getEngine();
            if (beautyEngine.getBeautyManager() == null)
            {
                return;
            }

            beautyEngine.getBeautyManager().setEyeEnlargeLevel(value);
        }
    }

    @Override
    public LiveRoomFragment getSelf()
    {
        return this;
    }

    /**
     * Room time updates are ignored by this fragment.
     */
    @Override
    public void onRoomTimeChanged(long milliseconds)
    {

    }
}
