/*
 * Live-room fragment that builds room parameters for anchor or audience and routes every beauty
 * setting to the engine's beauty manager. buildRoomParams also opens the "liveParams" preferences,
 * which restoreBeautySettings reads one second later to reapply saved skin, shape, filter and
 * effect values, falling back to BeautyDefaults when no skin grade was saved. Each setter and the
 * resume and pause hooks first check that the live-room manager, controller, engine and beauty
 * manager exist, and do nothing otherwise.
 */
package com.cyvaza.courtship.live.fragment;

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
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.LiveParamsHelper;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;
import com.cyvaza.live.sdk.beauty.BeautyEngine;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomController;
import com.cyvaza.live.sdk.hn.ui.liveroom.fragment.HNLiveRoomFragment;

public class HNLiveRoomTestFragment extends HNLiveRoomFragment {

    private SharedPreferences prefs;

    public static final String LIST_FRAGMENT_TAG = "HNLiveRoomListFragment";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public LiveRoomParams buildRoomParams(boolean isAnchor) {
        // Stores prefs in a field because the delayed runnable in restoreBeautySettings reads it;
        // that runnable needs this method to have run first.
        prefs = getActivity().getSharedPreferences("liveParams", Context.MODE_PRIVATE);
        LiveRoomParams params = new LiveRoomParams();//直播间统一参数
        params.setUserInfo(LiveSdkManager.getInstance().getCurrentUser());
        // Both branches start from the same user info; the helper then fills role-specific fields
        // on the same params object.
        if (isAnchor) {
            //主播参数
            LiveParamsHelper.fillAnchorParams(getActivity(), params);
        } else {
            //观众参数
            LiveParamsHelper.fillAudienceParams(getActivity(), params);
        }

        return params;
    }

    @Override
    public void restoreBeautySettings(LiveRoomEnterBean enterBean) {
        super.restoreBeautySettings(enterBean);
        //延迟1s后恢复本地美颜设置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A nonzero BeautySkinGrade means values were saved; zero, including when the key
                // is missing, selects the default branch.
                if (prefs.getInt("BeautySkinGrade", 0) != 0) {
                    // One saved skin percent drives three effects: a stored 0.6 sets smooth,
                    // whiten and ruddy all to 0.6.
                    float beautySkinGradePercent = prefs.getFloat("BeautySkinGradePercent", 0);
                    HNLiveRoomTestFragment.this.setSmooth(beautySkinGradePercent);
                    HNLiveRoomTestFragment.this.setWhiten(beautySkinGradePercent);
                    HNLiveRoomTestFragment.this.setRuddy(beautySkinGradePercent);
                    // Likewise one shape percent feeds both eye enlarge and face slim.
                    float shapeGradePercent = prefs.getFloat("BeautyShapeGradePercent", 0);
                    HNLiveRoomTestFragment.this.setEyeEnlarge(shapeGradePercent);
                    HNLiveRoomTestFragment.this.setFaceSlim(shapeGradePercent);
                    //滤镜位置
                    int filterPosition = prefs.getInt("BeautyFilterType", 0);
                    // The saved int is used as an index into the filter list, defaulting to index
                    // 0; the effect below works the same way.
                    HNLiveRoomTestFragment.this.setFilter((BeautyFilter) FilterEnum.getFilters().get(filterPosition));
                    //特效位置
                    int effectPosition = prefs.getInt("EffectPosition", 0);
                    HNLiveRoomTestFragment.this.setEffect((BeautyEffect) EffectEnum.getEffects().get(effectPosition));
                } else {
                    HNLiveRoomTestFragment.this.setSmooth(BeautyDefaults.getDefaultSkinPercent());
                    HNLiveRoomTestFragment.this.setWhiten(BeautyDefaults.getDefaultSkinPercent());
                    HNLiveRoomTestFragment.this.setRuddy(BeautyDefaults.getDefaultSkinPercent());
                    HNLiveRoomTestFragment.this.setEyeEnlarge(BeautyDefaults.getDefaultShapePercent());
                    HNLiveRoomTestFragment.this.setFaceSlim(BeautyDefaults.getDefaultShapePercent());
                    HNLiveRoomTestFragment.this.setFilter((BeautyFilter) FilterEnum.getFilters().get(BeautyDefaults.getDefaultFilterIndex()));
                    BeautyEffect beautyEffect = null;
                    // Only this branch checks the effect list for null; if it is null, a null
                    // effect is passed on and the setter forwards it unchanged.
                    if (EffectEnum.getEffects() != null) {
                        //特效位置
                        beautyEffect = (BeautyEffect) EffectEnum.getEffects().get(BeautyDefaults.getDefaultEffectIndex());
                    }
                    HNLiveRoomTestFragment.this.setEffect(beautyEffect);
                }
            }
        }, 1000);

    }

    @Override
    public void onDurationChanged(long duration) {

    }

    @Override
    public void setEffect(BeautyEffect beautyEffect) {
        // Every beauty setter follows this guard: if any link from manager to beauty manager is
        // missing, the call is dropped without error, so values set before the engine exists are
        // lost.
        if (getLiveRoomManager() != null && getLiveRoomManager().getController() != null) {
            LiveRoomController controller = getLiveRoomManager().getController();
            // The engine is cast to BeautyEngine; the controller's engine must implement it or
            // this throws ClassCastException.
            if (controller.getEngine() != null && ((BeautyEngine) controller.getEngine()).getBeautyManager() != null) {
                ((BeautyEngine) controller.getEngine()).getBeautyManager().setEffect(beautyEffect);
            }
        }
    }

    @Override
    public void setFilter(BeautyFilter beautyFilter) {
        if (getLiveRoomManager() != null && getLiveRoomManager().getController() != null) {
            LiveRoomController controller = getLiveRoomManager().getController();
            if (controller.getEngine() != null && ((BeautyEngine) controller.getEngine()).getBeautyManager() != null) {
                ((BeautyEngine) controller.getEngine()).getBeautyManager().setFilter(beautyFilter);
            }
        }
    }

    @Override
    public void setSmooth(float progress) {
        if (getLiveRoomManager() != null && getLiveRoomManager().getController() != null) {
            LiveRoomController controller = getLiveRoomManager().getController();
            if (controller.getEngine() != null && ((BeautyEngine) controller.getEngine()).getBeautyManager() != null) {
                ((BeautyEngine) controller.getEngine()).getBeautyManager().setSmooth(progress);
            }
        }
    }

    @Override
    public void setWhiten(float progress) {
        if (getLiveRoomManager() != null && getLiveRoomManager().getController() != null) {
            LiveRoomController controller = getLiveRoomManager().getController();
            if (controller.getEngine() != null && ((BeautyEngine) controller.getEngine()).getBeautyManager() != null) {
                ((BeautyEngine) controller.getEngine()).getBeautyManager().setWhiten(progress);
            }
        }
    }

    @Override
    public void setRuddy(float progress) {
        if (getLiveRoomManager() != null && getLiveRoomManager().getController() != null) {
            LiveRoomController controller = getLiveRoomManager().getController();
            if (controller.getEngine() != null && ((BeautyEngine) controller.getEngine()).getBeautyManager() != null) {
                ((BeautyEngine) controller.getEngine()).getBeautyManager().setRuddy(progress);
            }
        }
    }

    @Override
    public void setEyeEnlarge(float progress) {
        if (getLiveRoomManager() != null && getLiveRoomManager().getController() != null) {
            LiveRoomController controller = getLiveRoomManager().getController();
            if (controller.getEngine() != null && ((BeautyEngine) controller.getEngine()).getBeautyManager() != null) {
                ((BeautyEngine) controller.getEngine()).getBeautyManager().setEyeEnlarge(progress);
            }
        }
    }

    @Override
    public void setFaceSlim(float progress) {

        if (getLiveRoomManager() != null && getLiveRoomManager().getController() != null) {
            LiveRoomController controller = getLiveRoomManager().getController();
            if (controller.getEngine() != null && ((BeautyEngine) controller.getEngine()).getBeautyManager() != null) {
                ((BeautyEngine) controller.getEngine()).getBeautyManager().setFaceSlim(progress);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Resumes the controller after the fragment's own resume; skipped while no controller
        // exists.
        if (getLiveRoomManager() != null && getLiveRoomManager().getController() != null) {
            getLiveRoomManager().getController().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the controller after super.onPause, under the same null guard as resume.
        if (getLiveRoomManager() != null && getLiveRoomManager().getController() != null) {
            getLiveRoomManager().getController().pause();
        }

    }


    @Override
    public com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment asLiveRoomFragment() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
