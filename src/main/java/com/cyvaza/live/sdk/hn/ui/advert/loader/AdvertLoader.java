package com.cyvaza.live.sdk.hn.ui.advert.loader;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.sdk.base.ui.advert.helper.AdvertShowHelper;
import com.cyvaza.live.sdk.base.ui.advert.listener.AdvertLoadListener;

/**
 * Loads the adverts of an ad location for the HN banners (LiveUIHNBillBoardLayout,
 * AdvBannerGalleryView) through AdvertShowHelper: the location and the banner's second value (its
 * style, or the most adverts it shows) are sent as the request's location and otherParams.
 */
public class AdvertLoader extends AdvertShowHelper {

    public AdvertLoader(AdvertLoadListener listener) {
        super(listener);
    }

    public void loadAdvert(MageFragment fragment, String location, String extra) {
        loadFragment(fragment, location, extra);
    }

    public void loadAdvert(MageActivity activity, String location, String extra) {
        loadActivity(activity, location, extra);
    }

    public void load(MageFragment fragment, String location, String extra) {
        loadFragment(fragment, location, extra);
    }

    public void load(MageActivity activity, String location, String extra) {
        loadActivity(activity, location, extra);
    }
}
