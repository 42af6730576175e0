/*
 * Post row that adds a picture list under the shared header and text. It looks up the image list
 * after the base views, and once the base has filled its views it hands the list the post's
 * mediaList, with false as the second argument.
 */
package com.cyvaza.live.flowers.dynamic.holder.dynamic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.view.DynamicImageListView;

public class DynamicImageViewHolder extends BaseDynamicViewHolder {
    public static int LAYOUT_ID = R.layout.dynamic_item_image;

    private DynamicImageListView imageListView;

    public DynamicImageViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        imageListView = findViewById(R.id.image_list_view);
    }

    @Override
    public void loadData() {
        super.loadData();
        imageListView.setImages(getData().mediaList, false);
    }
}
