/*
 * Abstract base for advert view holders shown in a fragment. The constructor registers the holder
 * as the item view's click listener. Each click hands the bound AdvertBean and the host fragment
 * to AdvertReportPresenter.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import app.live.advert.presenter.AdvertReportPresenter;

public abstract class AdvertViewHolderForFragment<T1, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {

    public AdvertViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The cast to AdvertBean throws ClassCastException when the holder is bound to any other
        // data type.
        AdvertReportPresenter.reportClickFromFragment((AdvertBean) getData(), (Fragment) getFragment());
    }
}
