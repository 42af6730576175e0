package com.cyvaza.live.sdk.base.ui.advert.listener;

import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

import java.util.ArrayList;

/**
 * Hears the adverts of one ad location (AdvertShowHelper): the list loaded, or why there is none.
 */
public interface AdvertLoadListener {

    void onAdvertsLoaded(String location, ArrayList<LiveUIAdvert> adverts);

    void onAdvertsFailed(String location, int errorCode, String message);
}
