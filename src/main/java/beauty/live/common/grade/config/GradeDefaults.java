/*
 * Gives the beauty panel its starting skin and shape grades, their strengths and the filter index,
 * each read from BeautyDefaults on every call rather than kept here.
 */
package beauty.live.common.grade.config;

import com.cyvaza.beauty.ui.config.BeautyDefaults;

/**
 * The beauty panel's default grades, strengths and filter: the values of BeautyDefaults.
 */
public class GradeDefaults {

    /**
     * The same default that BeautyConfig.isBeautyEnabled falls back to, so a default of 0 starts
     * the panel with beauty off.
     */
    public static int getDefaultSkinGrade() {
        return BeautyDefaults.getDefaultSkinLevel();
    }

    public static int getDefaultShapeGrade() {
        return BeautyDefaults.getDefaultShapeLevel();
    }

    public static float getDefaultSkinPercent() {
        return BeautyDefaults.getDefaultSkinPercent();
    }

    public static float getDefaultShapePercent() {
        return BeautyDefaults.getDefaultShapePercent();
    }

    public static int getDefaultFilterIndex() {
        return BeautyDefaults.getDefaultFilterIndex();
    }
}
