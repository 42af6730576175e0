/*
 * Holder for GIF adverts in a fragment, using the a_live_holder_gif layout. Its only behaviour is
 * the click reporting inherited from AdvertViewHolderForFragment.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

public class GifViewHolderForFragment extends AdvertViewHolderForFragment<Fragment, AdvertBean> {

    public static final int LAYOUT_ID = R.layout.a_live_holder_gif;

    public GifViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {

    }
}
