/*
 * Holds one text row of the list panel. Its click listener is registered once in the constructor
 * and reads clickBehavior at click time, passing the holder's adapter position, so setting a new
 * behavior on rebind takes effect without registering again.
 */
package com.cyvaza.common.live.sdk.middleware.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.sdk.middleware.R;

import app.util.StringUtils;

import app.ui.listener.ClickListener;

import app.live.sdk.core.room.ui.listener.OnSeatClickListener;

public class LiveCommonListBottomSheetPanelVH extends RecyclerView.ViewHolder {

    private final TextView textView;

    private OnSeatClickListener clickBehavior;

    public LiveCommonListBottomSheetPanelVH(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.tv_text_item_live_common_list_bottom_sheet_panel);

        itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (clickBehavior != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row's item
                    // was removed and layout has not yet been updated.
                    clickBehavior.onSeatClick(getAdapterPosition(), v);
                }
            }
        });

    }

    /**
     * 绑定显示列表的文字
     *
     * @param text 文字内容
     */
    public void bindText(String text) {
        // Null or empty text leaves the TextView's current text unchanged.
        if (!StringUtils.isEmptyOrNull(text)) {
            textView.setText(text);
        }
    }

    public void setClickBehavior(OnSeatClickListener clickBehavior) {
        this.clickBehavior = clickBehavior;
    }
}
