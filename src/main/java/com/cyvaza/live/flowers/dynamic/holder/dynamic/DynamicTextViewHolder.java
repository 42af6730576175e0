/*
 * Post row with no media: both overrides only call the base class, so the row shows just the
 * shared header, text and action views from its own layout.
 */
package com.cyvaza.live.flowers.dynamic.holder.dynamic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.flowers.R;

public class DynamicTextViewHolder extends BaseDynamicViewHolder {
    public static int LAYOUT_ID = R.layout.dynamic_item_text;

    public DynamicTextViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void loadData() {
        super.loadData();
    }
}
