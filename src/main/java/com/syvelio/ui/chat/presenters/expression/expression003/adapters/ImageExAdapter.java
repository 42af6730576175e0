/*
 * Lists ImageExpression items in cells of a fixed width and height, each holding a square image
 * sized from the smaller side. The image size is computed once in the constructor and applied to
 * each inflated cell in onCreateViewHolder. Binding passes each item and the shared click listener
 * to ImageExHolder. The list is kept by reference, so later changes to it show up once the adapter
 * is notified.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.presenters.expression.expression003.holders.ImageExHolder;

import app.chat.expression.large.ImageExpression;
import app.util2.DensityUtil;

import java.util.ArrayList;

public class ImageExAdapter
        extends RecyclerView.Adapter<ImageExHolder>
{

    private Activity activity;

    private ArrayList<ImageExpression> items;

    private View.OnClickListener listener;

    private int imageSize;

    private int itemWidth;

    private int itemHeight;

    public ImageExAdapter(Activity activity,
                          ArrayList<ImageExpression> items,
                          int itemWidth,
                          int itemHeight,
                          View.OnClickListener listener)
    {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        // Side of the square image: the smaller cell side minus 16dp in pixels, so if 16dp is 32
        // px, a 300 by 200 cell gives 168.
        this.imageSize = Math.min(itemWidth, itemHeight) - DensityUtil.dpToPx(activity, 16.0F);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageExHolder holder, int position)
    {
        holder.bindItem(items.get(position), listener);
    }

    @NonNull
    @Override
    public ImageExHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.holder_expression_003_panel_item_image, parent, false);
        // Fixes each cell's size on the root view, whatever sizes the layout XML gives.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));

        ImageView image = itemView.findViewById(R.id.holder_expression_003_panel_item_img);
        // LinearLayout params suit the image only while its parent in that layout is a
        // LinearLayout.
        image.setLayoutParams(new LinearLayout.LayoutParams(
                imageSize,
                imageSize
        ));

        return new ImageExHolder(itemView, activity);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

}
