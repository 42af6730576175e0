package com.cyvaza.live.sdk.base.ui.common.router;

import org.json.JSONObject;

/**
 * Carries out a server action {"go":..,"link":..} from a page (the same as
 * common.action.ActionDispatcher, under the name its callers use).
 */
public final class ProtocolRouter {

    private ProtocolRouter() {
    }

    public static boolean route(Object owner, JSONObject action) {
        return com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher.dispatch(owner, action);
    }
}
