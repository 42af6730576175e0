/*
 * Fragment-hosted holder for GIF adverts. It ties the live_ui_base_advert_view_gif layout to the
 * click forwarding that LiveUIAdvertViewHolderForFragment provides.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

/**
 * Advertisement GIF View Holder for Fragment
 */

public class LiveUIGifViewHolderForFragment extends LiveUIAdvertViewHolderForFragment<Fragment, LiveUIAdvert> {

    public static final int LAYOUT_ID = R.layout.live_ui_base_advert_view_gif;

    public LiveUIGifViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        
    }

    @Override
    public void loadData() {
        
    }
}
