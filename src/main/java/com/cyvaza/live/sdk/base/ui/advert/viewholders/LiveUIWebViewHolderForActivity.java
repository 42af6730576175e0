package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The billboard's holder for animated (type 3, GIF) adverts in an activity: the GIF advert holder.
 */
public class LiveUIWebViewHolderForActivity extends LiveUIGifViewHolderForActivity {

    public static final int LAYOUT_ID = LiveUIGifViewHolderForActivity.LAYOUT_ID;

    public LiveUIWebViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }
}
