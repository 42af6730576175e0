package com.cyvaza.live.sdk.base.ui.advert.helper;

/**
 * The ad click handling of the banner (the same as advert.handler.AdvertClickHandler: opens the
 * advert's link or route and reports the click).
 */
public final class AdvertClickHandler {

    private AdvertClickHandler() {
    }

    public static void handle(com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert advert, android.content.Context context) {
        com.cyvaza.live.sdk.base.ui.advert.handler.AdvertClickHandler.handle(advert, context);
    }
}
