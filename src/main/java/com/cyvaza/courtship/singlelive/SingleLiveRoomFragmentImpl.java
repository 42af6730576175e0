/*
 * Applies beauty processing to a single live room. createRoomOptions builds the room options
 * around a new BeautyMediaController and passes anchor or audience setup to
 * SingleLiveOptionsHelper. One second after the room is entered, the saved "liveParams"
 * preferences are pushed through the update methods, or BeautyDefaults when BeautySkinGrade is 0.
 * Each update method reaches the beauty processor through the controller's engine. The controller
 * is resumed and paused with the fragment.
 */
package com.cyvaza.courtship.singlelive;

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
import com.cyvaza.live.sdk.base.ui.LiveSdk;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomBean;
import com.cyvaza.live.sdk.base.ui.liveroom.options.LiveRoomOptions;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.fragment.SingleLiveRoomFragment;
import com.cyvaza.live.sdk.media.MediaEngine;
import com.cyvaza.live.sdk.media.controller.MediaController;
import com.cyvaza.live.sdk.media.controller.impl.beauty.BeautyMediaController;

public class SingleLiveRoomFragmentImpl extends SingleLiveRoomFragment {
    /**
     * Assigned only in createRoomOptions. The update methods call through it directly, so that
     * method must run before any beauty update.
     */
    MediaController beautyController; //美颜控制器

    /**
     * Opened in createRoomOptions and read later in the delayed task of onRoomEntered, so the
     * options must be created before the room is entered.
     */
    private SharedPreferences liveParams;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public LiveRoomOptions createRoomOptions(boolean isAnchor) {
        // Reads the private preference file that holds the saved beauty settings.
        liveParams = getActivity().getSharedPreferences("liveParams", Context.MODE_PRIVATE);
        beautyController = new BeautyMediaController(getActivity());
        LiveRoomOptions liveConfig = new LiveRoomOptions();

        // The controller kept in the field is the one handed to the room, so the lifecycle
        // callbacks and update methods act on the controller the room actually uses.
        liveConfig.setLiveSettings(LiveSdk.getInstance().getLiveSettings()).setMediaController(beautyController);

        // isAnchor selects which helper fills in the rest of the options; both helpers receive the
        // same options object.
        if (isAnchor) {
            SingleLiveOptionsHelper.configForAnchor(getActivity(), liveConfig);
        } else {
            SingleLiveOptionsHelper.configForAudience(getActivity(), liveConfig);
        }

        return liveConfig;
    }

    @Override
    public LiveRoomFragment asLiveRoomFragment() {
        // This fragment is itself the room fragment, so the base class's calls land on the
        // overrides below.
        return this;
    }


    @Override
    public void onRoomEntered(LiveRoomBean presenterImp) {
        // The base handling runs first. The beauty settings are applied one second later through a
        // Handler made with the no-argument constructor, which is bound to the calling thread's
        // Looper.
        super.onRoomEntered(presenterImp);

        //加载美颜设置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // A nonzero BeautySkinGrade means settings were saved. One skin percent drives
                // smoothing, whitening and brightness, and one shape percent drives eye and face.
                // For example, BeautySkinGradePercent 0.6 sends 0.6 to all three skin setters.
                if (liveParams.getInt("BeautySkinGrade", 0) != 0) {
                    float skinGradePercent = liveParams.getFloat("BeautySkinGradePercent", 0.0f);
                    updateSkinSmoothLevel(skinGradePercent);
                    updateSkinWhiteLevel(skinGradePercent);
                    updateBrightLevel(skinGradePercent);

                    float shapeGradePercent = liveParams.getFloat("BeautyShapeGradePercent", 0.0f);
                    updateEyeLevel(shapeGradePercent);
                    updateFaceLevel(shapeGradePercent);

                    int beautyFilterType = liveParams.getInt("BeautyFilterType", 0);
                    // The stored int is used as a position in the filter list. It defaults to 0
                    // when the key is missing, so it must be a valid index for that list.
                    updateFilter((BeautyFilter) FilterEnum.getFilterList().get(beautyFilterType));

                    // The effect position works the same way: a missing key selects entry 0 of the
                    // effect list.
                    int effectPos = liveParams.getInt("EffectPosition", 0);
                    updateEffect((BeautyEffect) EffectEnum.getEffectList().get(effectPos));
                } else {

                    // With no saved settings, the default skin level feeds all three skin setters
                    // and the default shape level feeds both shape setters.
                    updateSkinSmoothLevel(BeautyDefaults.getDefaultSkinLevel());
                    updateSkinWhiteLevel(BeautyDefaults.getDefaultSkinLevel());
                    updateBrightLevel(BeautyDefaults.getDefaultSkinLevel());

                    updateEyeLevel(BeautyDefaults.getDefaultShapeLevel());
                    updateFaceLevel(BeautyDefaults.getDefaultShapeLevel());

                    updateFilter((BeautyFilter) FilterEnum.getFilterList().get(BeautyDefaults.getDefaultFilterIndex()));

                    // When no effect list exists, null is passed to updateEffect instead of a list
                    // entry.
                    if (EffectEnum.getEffectList() != null) {
                        updateEffect((BeautyEffect) EffectEnum.getEffectList().get(BeautyDefaults.getDefaultEffectIndex()));
                    } else {
                        updateEffect(null);
                    }
                }

            }
        }, 1000L);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller exists only after createRoomOptions, so the lifecycle calls are skipped
        // before then.
        if (beautyController != null) {
            beautyController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (beautyController != null) {
            beautyController.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateEffect(BeautyEffect iEffect) {
        // The engine is cast to MediaEngine to reach its beauty processor. If no processor exists
        // yet, the value is dropped and not stored for later. The other update methods below
        // follow the same pattern.
        if (((MediaEngine) beautyController.getEngine()).getBeautyProcessor() != null) {
            ((MediaEngine) beautyController.getEngine()).getBeautyProcessor().setEffect(iEffect);
        }
    }

    @Override
    public void updateFilter(BeautyFilter filterType) {
        if (((MediaEngine) beautyController.getEngine()).getBeautyProcessor() != null) {
            ((MediaEngine) beautyController.getEngine()).getBeautyProcessor().setFilter(filterType);
        }
    }

    @Override
    public void updateSkinSmoothLevel(float skinMal) {
        if (((MediaEngine) beautyController.getEngine()).getBeautyProcessor() != null) {
            ((MediaEngine) beautyController.getEngine()).getBeautyProcessor().setSkinSmoothLevel(skinMal);
        }
    }

    @Override
    public void updateSkinWhiteLevel(float skinRoom) {
        if (((MediaEngine) beautyController.getEngine()).getBeautyProcessor() != null) {
            ((MediaEngine) beautyController.getEngine()).getBeautyProcessor().setSkinWhiteLevel(skinRoom);
        }
    }

    @Override
    public void updateBrightLevel(float bright) {
        if (((MediaEngine) beautyController.getEngine()).getBeautyProcessor() != null) {
            ((MediaEngine) beautyController.getEngine()).getBeautyProcessor().setBrightLevel(bright);
        }
    }

    @Override
    public void updateEyeLevel(float eye) {
        if (((MediaEngine) beautyController.getEngine()).getBeautyProcessor() != null) {
            ((MediaEngine) beautyController.getEngine()).getBeautyProcessor().setEyeLevel(eye);
        }
    }

    @Override
    public void updateFaceLevel(float face) {
        if (((MediaEngine) beautyController.getEngine()).getBeautyProcessor() != null) {
            ((MediaEngine) beautyController.getEngine()).getBeautyProcessor().setFaceLevel(face);
        }
    }

    /**
     * Room time updates are ignored here.
     */
    @Override
    public void onRoomTimeChanged(long time) {
    }
}
