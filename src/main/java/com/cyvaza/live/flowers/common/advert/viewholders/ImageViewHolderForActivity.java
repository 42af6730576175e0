/*
 * Shows an image advert inside an activity. findViews looks up the image view and, for
 * MageActivity hosts, registers a lifecycle listener that recycles gifDrawable on destroy when it
 * is set. loadData then has Glide load the advert's mediaUrl into that view.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import app.core.lifecycle.ActivityStateListener;

import com.bumptech.glide.Glide;

import pl.droidsonroids.gif.GifDrawable;

public class ImageViewHolderForActivity extends AdvertViewHolderForActivity<AppCompatActivity, AdvertBean> {

    public static final int LAYOUT_ID = R.layout.a_live_holder_image;

    private ImageView imageView;

    private GifDrawable gifDrawable;

    public ImageViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        imageView = (ImageView) findViewById(R.id.image_view);

        // Hosts that are not a MageActivity get no listener, so nothing is recycled when they are
        // destroyed.
        if (getActivity() instanceof MageActivity) {
            ((MageActivity) getActivity()).addLifecycleListener(new ActivityStateListener() {
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // The null check keeps destroy from failing when no GIF drawable was ever
                    // assigned.
                    if (null != gifDrawable)
                        gifDrawable.recycle();
                }

                @Override
                public void onResult(int resultCode) {

                }
            });
        }
    }

    @Override
    public void loadData() {
        // imageView is assigned only in findViews, so this must run after findViews;
        // Glide.with(imageView) ties the request's lifetime to that view.
        Glide.with(imageView)
                .load(getData().mediaUrl)
                .into(imageView);
    }

}
