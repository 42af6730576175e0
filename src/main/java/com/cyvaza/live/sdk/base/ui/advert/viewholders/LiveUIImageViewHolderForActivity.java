/*
 * Shows an image advert in an activity. findViews looks up the ImageView and, for MageActivity
 * hosts, registers a lifecycle listener; loadData then has Glide fetch the advert's mediaUrl into
 * that view. findViews must run before loadData, because loadData uses the imageView field that
 * findViews sets. Clicks go through the base class.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.LifecycleListener;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

import pl.droidsonroids.gif.GifDrawable;

/**
 * IMAGE Advertisement View Holder for Activity
 */

public class LiveUIImageViewHolderForActivity extends LiveUIAdvertViewHolderForActivity<AppCompatActivity, LiveUIAdvert> {

    public static final int LAYOUT_ID = R.layout.live_ui_base_advert_view_img;

    private ImageView imageView;

    public LiveUIImageViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * Read by the destroy listener registered in findViews.
     */
    private GifDrawable gifDrawable;

    @Override
    public void loadData() {
        // Glide.with(activity) scopes the request to the activity's lifecycle, so Glide clears the
        // load when the activity is destroyed; a null mediaUrl is passed straight to Glide.
        Glide.with(getActivity()).load(getData().mediaUrl).into(imageView);
    }

    @Override
    public void findViews() {
        imageView = (ImageView) findViewById(R.id.live_ui_base_ad_img);
        // Only MageActivity hosts get the destroy hook; in any other activity no listener is
        // added.
        if (getActivity() instanceof MageActivity)
            ((MageActivity) getActivity()).addLifecycleListener(new LifecycleListener() {
                @Override
                public void onDestroy() {
                    // The superclass handling runs before the drawable is released.
                    super.onDestroy();
                    // Checked for null first, because recycle() is only called on a drawable that
                    // has been set.
                    if (LiveUIImageViewHolderForActivity.this.gifDrawable != null) LiveUIImageViewHolderForActivity.this.gifDrawable.recycle();
                }

                @Override
                public void onResult(int requestCode) {

                }
            });
    }



}
