package com.cyvaza.beauty.core.model;

/**
 * A FaceUnity prop (sticker / gesture effect): its bundle name, icon, bundle path in the assets,
 * how many faces it tracks, its effect type and what it does. The empty effect ("none", no path)
 * switches props off.
 */
public class BeautyEffect {

    /** Effect types of the FaceUnity props. */
    public static final int EFFECT_TYPE_NONE = 0;
    public static final int EFFECT_TYPE_NORMAL = 1;
    public static final int EFFECT_TYPE_GESTURE = 6;

    private final String name;
    private final int iconRes;
    private final String path;
    private final int maxFace;
    private final int effectType;
    private final String description;

    public BeautyEffect(String name, int iconRes, String path, int maxFace, int effectType, String description) {
        this.name = name;
        this.iconRes = iconRes;
        this.path = path;
        this.maxFace = maxFace;
        this.effectType = effectType;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getPath() {
        return path;
    }

    public int getMaxFace() {
        return maxFace;
    }

    public int getEffectType() {
        return effectType;
    }

    public String getDescription() {
        return description;
    }

    /** true for the empty effect, which takes any prop off. */
    public boolean isNone() {
        return path == null || path.isEmpty();
    }
}
