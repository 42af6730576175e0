package com.cyvaza.live.sdk.engine;

import com.cyvaza.beauty.core.BeautyHost;
import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.core.model.BeautyFilter;

/**
 * The room's beauty engine as the single and seven-person rooms name it: the SDK's beauty session
 * (com.cyvaza.live.sdk.beauty.BeautyEngine, kept by the room controller as getEngine()), with its
 * setters under the names those rooms call. getBeautyManager() is the session's own; the seven-person
 * rooms' getBeautyProcessor() hands their level names on to it (skin smoothing to smooth, face to
 * face slimming); the levels the session does not keep (mouth, jaw) are let go.
 */
public class BeautyEngine extends com.cyvaza.live.sdk.beauty.BeautyEngine {

    private final BeautyHost processor = new BeautyHost() {
        @Override
        public void setSmooth(float level) {
            getBeautyManager().setSmooth(level);
        }

        @Override
        public void setWhiten(float level) {
            getBeautyManager().setWhiten(level);
        }

        @Override
        public void setRuddy(float level) {
            getBeautyManager().setRuddy(level);
        }

        @Override
        public void setFaceSlim(float level) {
            getBeautyManager().setFaceSlim(level);
        }

        @Override
        public void setEyeEnlarge(float level) {
            getBeautyManager().setEyeEnlarge(level);
        }

        @Override
        public void setSkinSmoothLevel(float level) {
            setSmooth(level);
        }

        // the CS single room's whitening and brightness: whiten and ruddy
        @Override
        public void setSkinWhiteLevel(float level) {
            setWhiten(level);
        }

        @Override
        public void setBrightLevel(float level) {
            setRuddy(level);
        }

        @Override
        public void setFaceLevel(float level) {
            setFaceSlim(level);
        }

        @Override
        public void setEyeLevel(float level) {
            setEyeEnlarge(level);
        }

        @Override
        public void setFilter(BeautyFilter filter) {
            getBeautyManager().setFilter(filter);
        }

        @Override
        public void setEffect(BeautyEffect effect) {
            getBeautyManager().setEffect(effect);
        }
    };

    /** The beauty setters under the seven-person rooms' names. */
    public BeautyHost getBeautyProcessor() {
        return processor;
    }
}
