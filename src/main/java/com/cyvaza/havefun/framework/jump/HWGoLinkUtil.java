package com.cyvaza.havefun.framework.jump;

import androidx.fragment.app.Fragment;

import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

/**
 * Go links (a JSON object naming the page to open, with its parameters) opened from a fragment:
 * app.live.util2.GoLinkUtil does the work.
 */
public final class HWGoLinkUtil {

    private HWGoLinkUtil() {
    }

    public static boolean processGoLink(Fragment fragment, JSONObject goLink) {
        return GoLinkUtil.jumpByJsonInFragment(fragment, goLink);
    }
}
