/*
 * A ViewPager adapter that builds a new page view for each photo URL, loads it with Glide into a
 * zoomable PhotoView, and covers it with a loading layer until the load settles. Pages are not
 * recycled: instantiateItem inflates a fresh view and destroyItem removes it. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page. Tapping either
 * the photo or the loading layer finishes the hosting activity, so any tap closes the preview.
 */
package com.cyvaza.courtship.im.preview.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.cyvaza.courtship.im.R;

import java.util.ArrayList;

public class ImagePreviewAdapter extends PagerAdapter {

    /**
     * This is held by reference from the caller and may be null. getCount treats null as zero
     * pages, so createPhotoView is never asked for a position.
     */
    private ArrayList<String> photoUrls;

    private LayoutInflater inflater;

    /**
     * Used as the Glide lifecycle owner, for looking up the failure string, and as the screen to
     * finish on tap.
     */
    private Activity activity;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPhotoView(container, position);
    }

    public ImagePreviewAdapter(Activity activity, ArrayList<String> photoUrls) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        if (photoUrls != null)
            return photoUrls.size();
        return 0;
    }

    /**
     * The Glide listener closes over its own holder, so each load only changes its own page's
     * loading layer.
     */
    private class ViewHolder {
        PhotoView photoView;
        RelativeLayout loadingLayout;
        TextView loadingText;
    }

    public View createPhotoView(ViewGroup viewGroup, final int position) {
        // The view is inflated without a parent and is attached by hand when it is added to the
        // container below.
        View view = inflater.inflate(R.layout.lib_im_chat_item_show_photo, null);
        final ViewHolder holder = new ViewHolder();
        holder.photoView = (PhotoView) view.findViewById(R.id.photo_view);
        holder.loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        holder.loadingText = (TextView) view.findViewById(R.id.loading_txt);
        view.setTag(holder);

        // Position is always below getCount(), so the get is in range for a non-null list.
        Glide.with(activity)
                .load(photoUrls.get(position))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the loading layer stays up and its text switches to the
                        // failure message. Returning false still lets Glide apply its default
                        // failure handling to the target.
                        holder.loadingLayout.setVisibility(View.VISIBLE);
                        holder.loadingText.setText(activity.getString(R.string.lib_im_chat_photo_load_failure));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Once the drawable is ready the layer is hidden. Returning false lets
                        // Glide place the drawable into the PhotoView.
                        holder.loadingLayout.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.photoView);

        holder.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                activity.finish();
            }
        });
        holder.loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Child order in the container does not decide which page is shown, because pages are
        // matched to views by identity.
        viewGroup.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so a data refresh destroys and recreates all pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == o;
    }
}
