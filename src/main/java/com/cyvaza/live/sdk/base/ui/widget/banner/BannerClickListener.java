package com.cyvaza.live.sdk.base.ui.widget.banner;

import android.view.View;

/**
 * Hears of taps on a top banner's cells (cell ids: the banner presenter's constants).
 */
public interface BannerClickListener {
    void onBannerClick(View view, int cellId);
}
