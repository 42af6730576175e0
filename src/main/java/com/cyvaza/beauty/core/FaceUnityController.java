package com.cyvaza.beauty.core;

import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.core.model.BeautyFilter;

/**
 * What the beauty control panel drives: FaceUnity's skin (blur, colour, red), shape (cheek
 * thinning, eye enlarging) levels, the colour filter and the sticker effect. Levels are 0..1.
 */
public interface FaceUnityController {

    void setBlurLevel(float level);

    void setColorLevel(float level);

    void setRedLevel(float level);

    void setCheekThinLevel(float level);

    void setEyeEnlargeLevel(float level);

    void setFilter(BeautyFilter filter);

    /** A null effect takes the current sticker off. */
    void setEffect(BeautyEffect effect);
}
