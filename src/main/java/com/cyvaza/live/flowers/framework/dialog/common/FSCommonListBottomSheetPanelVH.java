/*
 * Holds one list row's title view and passes taps on the whole row to a listener that the adapter
 * sets during binding.
 */
package com.cyvaza.live.flowers.framework.dialog.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.flowers.R;

import app.base.view.click.ClickListener;
import app.util.StringUtils;

import flower.dialog.callback.ItemActionListener;

/**
 * 通用的底部对话框列表ViewHolder
 */
public class FSCommonListBottomSheetPanelVH extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private ItemActionListener clickListener;

    public FSCommonListBottomSheetPanelVH(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.id_tv_item_title);
        itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // getAdapterPosition gives the row's current position, which is
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                if (clickListener != null)
                    clickListener.onItemAction(getAdapterPosition(), v);
            }
        });
    }

    public void setTitle(String text) {
        // Null or empty text leaves the view's current text as it is.
        if (!StringUtils.isEmptyOrNull(text))
            titleView.setText(text);
    }

    public void setClickListener(ItemActionListener listener) {
        this.clickListener = listener;
    }


}
