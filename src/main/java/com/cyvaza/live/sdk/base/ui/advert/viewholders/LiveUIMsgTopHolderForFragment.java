/*
 * Fragment-hosted holder for top-message adverts. It uses the live_ui_base_advert_msg_top layout
 * and gets its click forwarding from LiveUIAdvertViewHolderForFragment, and its image and three
 * text view fields start null.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

/**
 * Message View Holder for Fragment
 */

public class LiveUIMsgTopHolderForFragment extends LiveUIAdvertViewHolderForFragment<Fragment, LiveUIAdvert> {
    
    /**
     * Shared with LiveUIMsgTopHolderForActivity, so both hosts inflate the same view.
     */
    public static final int LAYOUT_ID = R.layout.live_ui_base_advert_msg_top;

    private ImageView ivAd;
    private TextView tvAdTitle;
    private TextView tvAdSubtitle;
    private TextView tvAdFlag;
    
    public LiveUIMsgTopHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {
        
    }
    
}
