/*
 * Feeds a RecyclerView that looks endless, showing blurred avatars. It reports Integer.MAX_VALUE
 * items and maps each position onto the URL list by modulo, so the URLs repeat in order for as
 * long as the view scrolls.
 */
package com.cyvaza.live.flowers.match.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.util2.ImageLoader;

import java.util.List;

/**
 * 配对头像墙适配器
 */
public class FSMatchingBannerAdapter extends RecyclerView.Adapter<FSMatchingBannerAdapter.BannerViewHolder> {

    private Context context;

    private List<String> imageUrls;

    public FSMatchingBannerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.fl_fragment_banner_heart_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int position) {

        // imageUrls must not be empty, or the modulo throws ArithmeticException. For example, with
        // 3 URLs, position 7 shows index 1.
        int avatarIdx = position % imageUrls.size();

        // 加载头像图片
        ImageLoader.getInstance().loadBlurredImageIfAttached(imageUrls.get(avatarIdx), R.drawable.fl_ic_defaltavatar, holder.imageView);

        // 保存目标图标的tag信息
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {

        // 无限循环滚动
        return Integer.MAX_VALUE;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // The inflated item layout must contain iv_live_banner_heart.
            imageView = (ImageView) itemView.findViewById(R.id.iv_live_banner_heart);
        }
    }

}
