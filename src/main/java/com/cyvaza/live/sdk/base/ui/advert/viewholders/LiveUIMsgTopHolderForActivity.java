/*
 * Activity-hosted holder for top-message adverts. It pairs the live_ui_base_advert_msg_top layout
 * with the click forwarding from LiveUIAdvertViewHolderForActivity.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

/**
 * Message Advertisement View Holder for Activity
 */

public class LiveUIMsgTopHolderForActivity extends LiveUIAdvertViewHolderForActivity<AppCompatActivity, LiveUIAdvert> {

    /**
     * This is the same layout id that the fragment top-message holder exposes.
     */
    public static final int LAYOUT_ID = R.layout.live_ui_base_advert_msg_top;

    public LiveUIMsgTopHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {
        
    }

}
