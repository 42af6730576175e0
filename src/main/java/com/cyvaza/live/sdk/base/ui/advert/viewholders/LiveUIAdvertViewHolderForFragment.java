/*
 * Base class for advert view holders hosted in a fragment. The constructor makes the item view
 * clickable, and every click passes the bound advert and the owning fragment to
 * AdvertClickHandler.handleClick; subclasses supply findViews and loadData.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;
import com.cyvaza.live.sdk.base.ui.advert.handler.AdvertClickHandler;

/**
 * Advertisement base view holder for fragment
 */

public abstract class LiveUIAdvertViewHolderForFragment<T1, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {


    public LiveUIAdvertViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bound data must be a LiveUIAdvert, or the cast throws ClassCastException when the
        // view is clicked.
        AdvertClickHandler.handleClick((LiveUIAdvert) getData(), (Fragment) getFragment());
    }
}
