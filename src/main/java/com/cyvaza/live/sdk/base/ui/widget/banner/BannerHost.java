package com.cyvaza.live.sdk.base.ui.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * The page that holds a top banner (LiveBannerPresenter / LiveBannerIndicatorPresenter): it gives
 * the context and hears of taps on the banner's cells.
 */
public interface BannerHost {

    /** The page's context (the page itself when it is an Activity). */
    default Context getContext() {
        return this instanceof Context ? (Context) this : null;
    }

    /** A banner cell was tapped (cell ids: the presenter's constants); hands it to onBannerItemClick. */
    default void onBannerClick(View view, int cellId) {
        onBannerItemClick(view, cellId);
    }

    /** The same tap, under the name the pages override (0 left button, 1 second left button ...). */
    default void onBannerItemClick(View view, int cellId) {
    }

    /** An element of the indicator banner was tapped. */
    default void onBannerElementClick(View view, int elementId) {
    }
}
