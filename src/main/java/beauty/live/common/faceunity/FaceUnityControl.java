package beauty.live.common.faceunity;

/**
 * What the beauty panel sets on the FaceUnity renderer: skin (blur, whiten, ruddy), shape
 * (thin cheeks, big eyes), each 0..1, and the colour filter by name.
 */
public interface FaceUnityControl {

    void setBlurLevel(float level);

    void setColorLevel(float level);

    void setRedLevel(float level);

    void setCheekThinning(float level);

    void setEyeEnlarging(float level);

    void setFilterName(String filterName);
}
