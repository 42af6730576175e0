/*
 * Abstract base for advert view holders shown in an activity. The constructor makes the holder its
 * own item view's click listener. Each click then passes the bound data and the host activity to
 * AdvertReportPresenter.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import app.live.advert.presenter.AdvertReportPresenter;

public abstract class AdvertViewHolderForActivity<T1, T2> extends MageViewHolderForActivity<T1, T2> implements View.OnClickListener {

    public AdvertViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        // Both casts throw ClassCastException if the bound data is not an AdvertBean or the host
        // is not an AppCompatActivity.
        AdvertReportPresenter.reportClickFromActivity((AdvertBean) getData(), (AppCompatActivity) getActivity());
    }
}
