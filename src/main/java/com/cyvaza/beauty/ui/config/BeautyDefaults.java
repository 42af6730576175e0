package com.cyvaza.beauty.ui.config;

/**
 * The beauty settings used when the user has saved none: the skin grade (smooth, whiten, ruddy)
 * and the shape grade (slim face, big eyes) of the 0..5 rows, each grade setting strength
 * grade * 0.2, and the filter and prop of the lists of FilterEnum / EffectEnum.
 * "Default" values never change; the others are the session's current choice, which load() and
 * restoreDefaults() set back to the defaults and setEffectPosition follows.
 */
public class BeautyDefaults {

    private static final int DEFAULT_SKIN_GRADE = 3;
    private static final int DEFAULT_SHAPE_GRADE = 2;
    private static final int DEFAULT_FILTER_INDEX = 0;
    private static final int DEFAULT_EFFECT_INDEX = 0;

    private static int skinGrade = DEFAULT_SKIN_GRADE;
    private static int shapeGrade = DEFAULT_SHAPE_GRADE;
    private static int filterPosition = DEFAULT_FILTER_INDEX;
    private static int effectPosition = DEFAULT_EFFECT_INDEX;

    private static float percentOf(int grade) {
        return grade * 2 / 10f;
    }

    public static synchronized void restoreDefaults() {
        skinGrade = DEFAULT_SKIN_GRADE;
        shapeGrade = DEFAULT_SHAPE_GRADE;
        filterPosition = DEFAULT_FILTER_INDEX;
        effectPosition = DEFAULT_EFFECT_INDEX;
    }

    /** Sets up the current choice for a new beauty session (the defaults). */
    public static void load() {
        restoreDefaults();
    }

    public static int getDefaultSkinLevel() {
        return DEFAULT_SKIN_GRADE;
    }

    public static int getDefaultShapeLevel() {
        return DEFAULT_SHAPE_GRADE;
    }

    public static float getDefaultSkinPercent() {
        return percentOf(DEFAULT_SKIN_GRADE);
    }

    public static float getDefaultShapePercent() {
        return percentOf(DEFAULT_SHAPE_GRADE);
    }

    public static int getDefaultFilterIndex() {
        return DEFAULT_FILTER_INDEX;
    }

    public static int getDefaultEffectIndex() {
        return DEFAULT_EFFECT_INDEX;
    }

    public static int getSkinGrade() {
        return skinGrade;
    }

    public static int getShapeGrade() {
        return shapeGrade;
    }

    public static float getSkinPercent() {
        return percentOf(skinGrade);
    }

    public static float getShapePercent() {
        return percentOf(shapeGrade);
    }

    public static int getFilterPosition() {
        return filterPosition;
    }

    public static int getEffectPosition() {
        return effectPosition;
    }

    public static synchronized void setEffectPosition(int position) {
        effectPosition = position;
    }
}
