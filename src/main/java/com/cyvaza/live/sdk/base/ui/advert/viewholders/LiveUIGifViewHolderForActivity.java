/*
 * Activity-hosted holder for GIF adverts. It pairs the live_ui_base_advert_view_gif layout with
 * the click handling inherited from LiveUIAdvertViewHolderForActivity.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

/**
 * GIF Advertisement View Holder for Activity
 */

public class LiveUIGifViewHolderForActivity extends LiveUIAdvertViewHolderForActivity<AppCompatActivity, LiveUIAdvert> {

    /**
     * Whoever inflates the item view reads this id, which is the same layout the fragment GIF
     * holder uses.
     */
    public static final int LAYOUT_ID = R.layout.live_ui_base_advert_view_gif;

    public LiveUIGifViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {
        
    }

}
