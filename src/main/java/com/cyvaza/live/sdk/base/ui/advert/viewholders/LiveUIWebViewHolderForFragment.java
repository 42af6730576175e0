package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The billboard's holder for animated (type 3, GIF) adverts in a fragment: the GIF advert holder.
 */
public class LiveUIWebViewHolderForFragment extends LiveUIGifViewHolderForFragment {

    public static final int LAYOUT_ID = LiveUIGifViewHolderForFragment.LAYOUT_ID;

    public LiveUIWebViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }
}
