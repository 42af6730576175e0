package com.cyvaza.beauty.ui.entity;

import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.ui.R;

import java.util.ArrayList;

/**
 * The props the beauty panel offers, in the order of its list (the index is what the
 * "EffectPosition" preference keeps). Index 0 is no prop.
 */
public class EffectEnum {

    public static ArrayList<BeautyEffect> getEffects() {
        ArrayList<BeautyEffect> effects = new ArrayList<>();
        effects.add(new BeautyEffect("none", R.drawable.beauty_effect_none, "", 1, BeautyEffect.EFFECT_TYPE_NONE, "无"));
        effects.add(new BeautyEffect("fu_lm_koreaheart", R.drawable.fu_lm_koreaheart, "gesture/fu_lm_koreaheart.bundle", 4, BeautyEffect.EFFECT_TYPE_GESTURE, "单手手指比心"));
        return effects;
    }

    public static ArrayList<BeautyEffect> getEffectList() {
        return getEffects();
    }
}
