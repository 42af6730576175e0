/*
 * Shows an image advert inside a fragment, with an optional gallery mode that resizes the item for
 * a carousel. findViews looks up the rounded image view and registers a destroy listener with the
 * host fragment that recycles gifDrawable. loadData first applies the gallery sizing, padding and
 * corner radius when isGallery is set, then has Glide load mediaUrl.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.fragment.MageBaseFragment;
import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import app.core.lifecycle.ActivityStateListener;

import com.bumptech.glide.Glide;

import app.util.DensityUtils;

import pl.droidsonroids.gif.GifDrawable;

public class ImageViewHolderForFragment extends AdvertViewHolderForFragment<Fragment, AdvertBean> {

    public static final int LAYOUT_ID = R.layout.a_live_holder_image;

    private RoundedImageView imageView;

    private GifDrawable gifDrawable;

    /**
     * Set once in the constructor; it decides whether loadData resizes and pads the item view.
     */
    private boolean isGallery = false;

    public ImageViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView, boolean isGallery) {
        super(fragment, itemView);
        this.isGallery = isGallery;
    }

    @Override
    public void findViews() {
        imageView = (RoundedImageView) findViewById(R.id.image_view);

        // The recycle listener is added only when the host passes this instanceof check.
        if (getFragment() instanceof MageBaseFragment) {
            ((MageFragment) getFragment()).addLifecycleListener(new ActivityStateListener() {
                @Override
                public void onDestroy() {
                    super.onDestroy();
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
        if (isGallery) {
            // The cast requires the item view to sit inside a RecyclerView; any other parent's
            // layout params would throw ClassCastException.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getItemView().getLayoutParams();
            WindowManager wm = (WindowManager) imageView.getContext().getSystemService(Context.WINDOW_SERVICE);
            // The width is the screen width scaled by 343/375 and the height keeps a 343:106
            // ratio. On a 1080 px screen, the width is 1080*343/375 = 987 after integer division,
            // and the height is 987*106/343 = 305.
            layoutParams.width = wm.getDefaultDisplay().getWidth() * 343 / 375;
            layoutParams.height = layoutParams.width * 106 / 343;
            // Adds 4 dp of padding on every side, converted to pixels for the view's display
            // density.
            getItemView().setPadding(DensityUtils.dpToPx(imageView.getContext(), 4.0F),
                    DensityUtils.dpToPx(imageView.getContext(), 4.0F),
                    DensityUtils.dpToPx(imageView.getContext(), 4.0F), DensityUtils.dpToPx(imageView.getContext(), 4.0F));
            getItemView().setLayoutParams(layoutParams);
            imageView.setCornerRadius(13f);
        }
        // Glide.with(getFragment()) scopes the load to the fragment's lifecycle.
        Glide.with(getFragment())
                .load(getData().mediaUrl)
                .into(imageView);
    }
}
