/*
 * Shows an image advert in a fragment through a RoundedImageView. findViews finds the view and,
 * for MageBaseFragment hosts, adds a destroy listener. loadData optionally resizes the item for
 * gallery use, then has Glide load mediaUrl. findViews must run before loadData, because the
 * gallery branch reads the context from imageView.
 */
package com.cyvaza.live.sdk.base.ui.advert.viewholders;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.fragment.MageBaseFragment;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Advertisement IMAGE View Holder for Fragment
 */

public class LiveUIImageViewHolderForFragment extends LiveUIAdvertViewHolderForFragment<Fragment, LiveUIAdvert> {

    public static final int LAYOUT_ID = R.layout.live_ui_base_advert_view_img;

    private RoundedImageView imageView;

    /**
     * Fixed at construction; when true, loadData resizes the item view and rounds the image
     * corners on every bind.
     */
    private boolean isGallery = false;

    public LiveUIImageViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView, boolean isGallery) {
        super(fragment, itemView);
        this.isGallery = isGallery;
    }

    private GifDrawable gifDrawable;

    @Override
    public void loadData() {
        // The cast needs the item view to already carry RecyclerView.LayoutParams, that is, to be
        // laid out inside a RecyclerView.
        if(isGallery){
            //来修改Holder的大小
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getItemView().getLayoutParams();
            // Scales the display width by 343/375, multiplying before dividing so integer math
            // keeps precision. For example, a 1080 px display gives 370440 / 375 = 987.
            layoutParams.width = (343 * ((WindowManager) imageView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()) / 375;
            // Keeps a 343:106 ratio. For example, width 987 gives 104622 / 343 = 305 after integer
            // truncation.
            layoutParams.height = (layoutParams.width * 106)/343;
            // Adds 4 dp of padding on all sides, converted to pixels for the current density.
            getItemView().setPadding(DensityUtils.dp2px(imageView.getContext(),4.0f),DensityUtils.dp2px(imageView.getContext(),4.0f),DensityUtils.dp2px(imageView.getContext(),4.0f),DensityUtils.dp2px(imageView.getContext(),4.0f));
            // Setting the mutated params back makes the view request a new layout with the new
            // size.
            getItemView().setLayoutParams(layoutParams);
            //修改ImageView的圆角
            imageView.setCornerRadius(13.0f);
        }
        // Glide.with(fragment) ties the load to the fragment's lifecycle.
        Glide.with(getFragment()).load(getData().mediaUrl).into(imageView);
    }

    @Override
    public void findViews() {
        imageView = (RoundedImageView) findViewById(R.id.live_ui_base_ad_img);
        // The destroy listener is registered only when the fragment is a MageBaseFragment.
        if (getFragment() instanceof MageBaseFragment)
            ((MageFragment) getFragment()).addLifecycleListener(new syvelio.framework.lifecycle.LifecycleListener() {
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // recycle() is only reached when gifDrawable is non-null.
                    if (LiveUIImageViewHolderForFragment.this.gifDrawable != null)
                        LiveUIImageViewHolderForFragment.this.gifDrawable.recycle();
                }

                @Override
                public void onResult(int requestCode) {

                }
            });
    }
}
