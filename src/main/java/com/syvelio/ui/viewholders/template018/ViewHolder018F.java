/*
 * Adds an image strip to the template-009 Fragment card. Before each bind, a subclass fills one
 * shared MediaData, and setAttachment turns its image list into equally weighted image views that
 * the subclass sets up by index. Images load through ImageLoader, which is tied to the host
 * Fragment.
 */
package com.syvelio.ui.viewholders.template018;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvelio.ui.view.RatioMasaccioImageView;
import com.syvelio.ui.viewholders.template009.ViewHolder009F;

import app.image.loader.ImageLoader;
import app.ui.list.item.media.MediaData;

public abstract class ViewHolder018F<T1 extends Fragment, T2> extends ViewHolder009F<T1, T2> {

    /**
     * This is made once, then refilled by setConfig on every loadData. Because it is public it can
     * be replaced or set to null, and setAttachment treats null as no images.
     */
    public MediaData config;

    public ViewHolder018F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
        config = new MediaData();
    }

    @Override
    public void loadImage(@NonNull ImageView imageView, @NonNull String url) {
        ImageLoader.with((Fragment) getFragment()).load(url).into(imageView);
    }

    @Override
    public void loadData() {
        // The config is filled before the base bind runs, so anything read during super.loadData
        // sees this item's data.
        setConfig(config);
        super.loadData();
    }

    public abstract void setConfig(MediaData config);

    public abstract void setImageView(RatioMasaccioImageView iv, int index);

    @Override
    public void setAttachment(LinearLayout ll_attachment) {
        // Old views are cleared first so a reused holder never shows the previous item's images. A
        // missing or empty list hides the strip.
        ll_attachment.removeAllViews();
        if(config == null || config.images == null || config.images.isEmpty()){
            ll_attachment.setVisibility(View.GONE);
            return;
        }

        ll_attachment.setVisibility(View.VISIBLE);

        for(int i = 0; i < config.images.size(); i++){

            // A zero size with weight 1 makes the images share the strip equally. Each image after
            // the first gets a left margin of maxCount pixels; for example, 3 images with maxCount
            // 8 get margins 0, 8 and 8.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, 0);
            llp.weight = 1;
            if(i == 0){
                llp.setMargins(0, 0, 0, 0);
            }
            else{
                llp.setMargins(config.maxCount, 0, 0, 0);
            }

            // requireContext throws IllegalStateException if the Fragment is not attached, so this
            // must run while it is attached.
            RatioMasaccioImageView iv = new RatioMasaccioImageView(((Fragment) getFragment()).requireContext());
            iv.setCenterFace(true);
            iv.setTranslationY(0.25F);
            setImageView(iv, i);
            ll_attachment.addView(iv, llp);
        }
    }
}
