/*
 * Base class for advert view holders hosted in an activity. The constructor makes the whole item
 * view clickable, and each click hands the bound advert and the host activity to
 * AdvertClickHandler.handleClick; subclasses supply findViews and loadData.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;
import com.cyvaza.live.sdk.base.ui.advert.handler.AdvertClickHandler;

/**
 * Advertisement Base ViewHolder For Activity
 */

public abstract class LiveUIAdvertViewHolderForActivity<T1, T2> extends MageViewHolderForActivity<T1, T2> implements View.OnClickListener {

    public LiveUIAdvertViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
        // Registering here means every subclass gets click handling without further setup.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both casts are preconditions: the bound data must be a LiveUIAdvert and the host an
        // AppCompatActivity, or the click throws ClassCastException.
        AdvertClickHandler.handleClick((LiveUIAdvert) getData(), (AppCompatActivity) getActivity());
    }
}
