package com.cyvaza.beauty.core;

import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.core.model.BeautyFilter;

/**
 * A live room page that hosts the beauty engine. The rooms name their setters differently (the HN
 * room setSmooth/setWhiten..., the single room setSmoothLevel/setBeautyFilter..., the seven-person
 * rooms their own sets); each room overrides the ones its engine applies, the others do nothing.
 * The panel's FaceUnity names are handed on: blur to smooth, colour to whiten, red to ruddy,
 * cheek thinning to face slimming, eye enlarging to eye enlarging, filter and effect to the
 * room's beauty filter and effect.
 */
public interface BeautyHost extends OnFaceUnityControlListener {

    // ---- the panel's names, handed on to the room's names ----

    @Override
    default void setBlurLevel(float level) {
        setSmoothLevel(level);
    }

    @Override
    default void setColorLevel(float level) {
        setWhitenLevel(level);
    }

    @Override
    default void setRedLevel(float level) {
        setRuddyLevel(level);
    }

    @Override
    default void setCheekThinLevel(float level) {
        setFaceSlimLevel(level);
    }

    @Override
    default void setEyeEnlargeLevel(float level) {
        setEyeEnlarge(level);
    }

    @Override
    default void setFilter(BeautyFilter filter) {
        setBeautyFilter(filter);
    }

    @Override
    default void setEffect(BeautyEffect effect) {
        setBeautyEffect(effect);
    }

    // ---- level names, handed on to the short names ----

    default void setSmoothLevel(float level) {
        setSmooth(level);
    }

    default void setWhitenLevel(float level) {
        setWhiten(level);
    }

    default void setRuddyLevel(float level) {
        setRuddy(level);
    }

    default void setFaceSlimLevel(float level) {
        setFaceSlim(level);
    }

    // ---- the room's own setters: nothing unless the room overrides them ----

    default void setSmooth(float level) {
    }

    default void setWhiten(float level) {
    }

    default void setRuddy(float level) {
    }

    default void setFaceSlim(float level) {
    }

    default void setEyeEnlarge(float level) {
    }

    default void setBeautyFilter(BeautyFilter filter) {
    }

    default void setBeautyEffect(BeautyEffect effect) {
    }

    // seven-person rooms
    default void setSmoothLevel2(float level) {
    }

    default void setRuddyLevel2(float level) {
    }

    default void setWhitenLevel2(float level) {
    }

    default void setSlimFaceLevel2(float level) {
    }

    default void setEyeLevel2(float level) {
    }

    default void setSkinSmoothLevel(float level) {
    }

    default void setBrightLevel(float level) {
    }

    // the CS single room's whitening
    default void setSkinWhiteLevel(float level) {
    }

    default void setSlimFaceLevel(float level) {
    }

    default void setFaceLevel(float level) {
    }

    default void setEyeLevel(float level) {
    }

    default void setJawLevel(float level) {
    }

    default void setCheekLevel(float level) {
    }

    default void setLipLevel(float level) {
    }

    default void setNeckLevel(float level) {
    }
}
