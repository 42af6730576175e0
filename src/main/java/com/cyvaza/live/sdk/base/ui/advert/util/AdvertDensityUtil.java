package com.cyvaza.live.sdk.base.ui.advert.util;

import android.content.Context;

/**
 * Density helper of the ad views (the same as syvelio.mage.utils.DensityUtils).
 */
public final class AdvertDensityUtil {

    private AdvertDensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return syvelio.mage.utils.DensityUtils.dpToPx(context, dp);
    }
}
