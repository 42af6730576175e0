package com.cyvaza.beauty.core;

/**
 * A page that takes the beauty panel's choices (the live room fragment). Besides the panel's own
 * levels it takes FaceUnity's other fine levels; a page that does not support one leaves it alone.
 */
public interface OnFaceUnityControlListener extends FaceUnityController {

    default void setFilterLevel(float level) {
    }

    default void setSharpenLevel(float level) {
    }

    default void setEyeBrightLevel(float level) {
    }

    default void setToothWhitenLevel(float level) {
    }

    default void setChinLevel(float level) {
    }

    default void setForeheadLevel(float level) {
    }

    default void setNoseLevel(float level) {
    }

    default void setMouthLevel(float level) {
    }

    default void setCheekNarrowLevel(float level) {
    }
}
