/*
 * Holder for GIF adverts in an activity, tied to the a_live_holder_gif layout. Its only behaviour
 * is the click reporting it inherits from AdvertViewHolderForActivity.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

public class GifViewHolderForActivity extends AdvertViewHolderForActivity<AppCompatActivity, AdvertBean> {

    public static final int LAYOUT_ID = R.layout.a_live_holder_gif;

    public GifViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {

    }
}
