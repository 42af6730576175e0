/*
 * Pager adapter that builds one page per image path. Each page loads its image with Glide into a
 * zoomable PhotoView and shows an error layout if the load fails. Tapping the photo or the error
 * area finishes the hosting activity. Each page is added to and removed from the container by the
 * adapter, and the page's view itself is the key object the pager tracks.
 */
package com.cyvaza.live.flowers.framework.preview.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class ImagePreviewAdapter extends PagerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<String> photoList;

    public ImagePreviewAdapter(Activity activity, ArrayList<String> photoList) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        if (photoList != null)
            return photoList.size();
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view itself, so a plain identity check matches a
        // page to its view.
        return view == object;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, final int position) {

        // The layout is inflated without a parent; it is attached to the container by hand further
        // down.
        View view = inflater.inflate(R.layout.fs_image_preview_pager_item, null);

        ViewHolder holder = new ViewHolder();
        holder.photoView = view.findViewById(R.id.fs_image_preview_pager_item_photo_view);
        holder.errorLayout = view.findViewById(R.id.fs_image_preview_pager_item_error_layout);
        holder.errorText = view.findViewById(R.id.fs_image_preview_pager_item_error_text);

        // The holder is stored as the view's tag and is also captured by the load listener below.
        view.setTag(holder);

        // The Glide request is tied to the activity. The listener only switches the error layout
        // on or off; returning false from both callbacks lets Glide go on with its normal handling
        // of the target.
        Glide.with(activity)
                .load(photoList.get(position))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the error layout is shown with the load-failure text, and it
                        // covers the photo.
                        holder.errorLayout.setVisibility(View.VISIBLE);
                        holder.errorText.setText(activity.getString(R.string.fs_image_preview_load_failure));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // On success the error layout is hidden again, so a page that failed
                        // before shows cleanly once it loads.
                        holder.errorLayout.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.photoView);

        holder.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // A single tap on the photo closes the whole preview, not just this page.
                activity.finish();
            }
        });

        holder.errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The page is inserted as the container's first child.
        container.addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // rebuilds all pages instead of reusing existing ones.
        return POSITION_NONE;
    }

    public class ViewHolder {
        public PhotoView photoView;
        public RelativeLayout errorLayout;
        public TextView errorText;

        private ViewHolder() {
        }
    }

}
