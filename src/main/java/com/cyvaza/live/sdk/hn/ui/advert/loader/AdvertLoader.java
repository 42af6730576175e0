package com.cyvaza.live.sdk.hn.ui.advert.loader;

import com.cyvaza.live.sdk.base.ui.advert.helper.AdvertShowHelper;
import com.cyvaza.live.sdk.base.ui.advert.listener.AdvertLoadListener;

/**
 * Loads the adverts of an ad location for the HN banners (LiveUIHNBillBoardLayout,
 * AdvBannerGalleryView): AdvertShowHelper's request (hylive/api/ad/getad), its answer handed to the
 * banner.
 */
public class AdvertLoader extends AdvertShowHelper {

    public AdvertLoader(AdvertLoadListener listener) {
        super(listener);
    }
}
