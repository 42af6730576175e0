package com.cyvaza.live.sdk.base.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyvaza.common.live.protocol.model.LiveUserServices;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the app's drawables that the server names (chat icons, service badges).
 */
public final class ImageResourceUtils {

    private ImageResourceUtils() {
    }

    /** The drawable of that name (an extension is ignored), 0 when the app has none. */
    public static int getDrawableId(String imageName) {
        Context context = LiveSdkManager.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(imageName)) {
            return 0;
        }
        String name = imageName;
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getResId(String imageName) {
        return getDrawableId(imageName);
    }

    /**
     * The badge drawables of a user's services, in the list's order; services without a drawable
     * are left out. With giftOnly, only gift services (LiveUserServices.GIFT_SERVICE) count.
     */
    public static List<Integer> getServiceIcons(List<? extends LiveUserServices> services, boolean giftOnly) {
        List<Integer> icons = new ArrayList<>();
        if (services == null) {
            return icons;
        }
        for (LiveUserServices service : services) {
            if (service == null) {
                continue;
            }
            if (giftOnly && !LiveUserServices.GIFT_SERVICE.equals(service.getServiceId())) {
                continue;
            }
            int id = getDrawableId(service.getServiceIcon());
            if (id != 0) {
                icons.add(id);
            }
        }
        return icons;
    }
}
