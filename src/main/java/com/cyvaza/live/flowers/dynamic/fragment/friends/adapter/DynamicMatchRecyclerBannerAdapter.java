/*
 * Backs an endlessly scrolling image banner. The reported item count is Integer.MAX_VALUE, and
 * each bound position is folded onto the URL list with a modulo, so the images repeat in order.
 * Each image loads through Glide into the holder's single ImageView.
 */
package com.cyvaza.live.flowers.dynamic.fragment.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DynamicMatchRecyclerBannerAdapter extends RecyclerView.Adapter<DynamicMatchRecyclerBannerAdapter.BannerViewHolder> {
    private List<String> imageUrls;
    private Context context;

    public DynamicMatchRecyclerBannerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;

    }

    /**
     * Requires a non-empty imageUrls, because the position is taken modulo its size. With 3 URLs,
     * position 7 binds 7 % 3 = 1, the second URL.
     */
    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // the adapter reports an endless count, so wrap around the real list
        int position1 = position % imageUrls.size();
        RequestOptions requestOptions = new RequestOptions();
        // The same default banner image is shown while loading and on failure, and centerCrop
        // fills the view.
        requestOptions.placeholder(R.mipmap.icon_banner_default).error(R.mipmap.icon_banner_default).centerCrop();
        RequestBuilder ilb = Glide.with(holder.imageView).load(imageUrls.get(position1)).apply(requestOptions).dontAnimate();
        ilb.into(holder.imageView);
        // The tag is the raw adapter position, not the wrapped index into imageUrls.
        holder.itemView.setTag(position);
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_match_item, parent, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_banner_image);
        }
    }
}
