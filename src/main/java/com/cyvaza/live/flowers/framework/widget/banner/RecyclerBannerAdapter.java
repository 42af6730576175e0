/*
 * Adapter for an endlessly scrolling image banner. It reports a near-unbounded item count whenever
 * the URL list is non-empty. Each bound position is wrapped back onto the list, and that image is
 * loaded into the holder's ImageView through ImageLoader.
 */
package com.cyvaza.live.flowers.framework.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.util2.ImageLoader;

import java.util.List;

/**
 * Banner适配器
 */
public class RecyclerBannerAdapter extends RecyclerView.Adapter<RecyclerBannerAdapter.BannerImageHolder> {

    private Context context;

    private List<String> images;

    public RecyclerBannerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(BannerImageHolder holder, int position) {

        // Wraps the virtual position onto the list. For example, with 3 images, position 7 gives 7
        // % 3 = 1, the second image.
        int realPosition = position % images.size();

        ImageLoader.getInstance().loadBlurredImageIfAttached(images.get(realPosition), 2131231146, holder.imageView);

        // The tag keeps the virtual position, not the wrapped image index.
        holder.itemView.setTag(position);

    }

    @Override
    public BannerImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(2131493158, parent, false);

        return new RecyclerBannerAdapter.BannerImageHolder(itemView);
    }

    @Override
    public int getItemCount() {

        // 无图片时不提供条目，避免取模时除以0
        if (images == null || images.isEmpty()) {
            return 0;
        }

        // The huge count lets the banner keep moving forward while bindings cycle through the
        // images.
        return Integer.MAX_VALUE;
    }

    public class BannerImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public BannerImageHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
