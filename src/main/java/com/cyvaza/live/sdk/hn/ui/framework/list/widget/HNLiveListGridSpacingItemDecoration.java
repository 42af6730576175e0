/*
 * Sets the left and right insets of each list row from the template type of the item at that row.
 * getItemOffsets looks up the item at the view's adapter position. Full-width types (item_adv_01,
 * item_gallery, item_card_01, item_card_05, item_common_01) go to setFullSpacing, which puts
 * edgeSpacing on both sides. The item_card_02 to item_card_04 types go to setAlternatingOffsets,
 * which gives a narrow side and a full itemSpacing side that swap from one item to the next. Other
 * types, and positions with no item, get no offsets.
 */
package com.cyvaza.live.sdk.hn.ui.framework.list.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.mage.log.MageLog;

import com.cyvaza.live.sdk.hn.ui.framework.list.data.ListAdapter;
import com.obnovan.libs.template.model.TemplateItem;

public class HNLiveListGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Source of the items whose types choose the offsets; it is queried by position on every
     * offset pass.
     */
    private ListAdapter adapter;

    //左右间距
    private int edgeSpacing;

    //中间间距
    private int itemSpacing;

    public HNLiveListGridSpacingItemDecoration(ListAdapter adapter, int edgeSpacing, int itemSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Can be RecyclerView.NO_POSITION (-1) while a view is being removed; both helpers return
        // without setting offsets for a negative position.
        int position = parent.getChildAdapterPosition(view);
        TemplateItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }


        if ("item_adv_01".equals(item.getType())) {
            setFullSpacing(position, outRect);
        } else if ("item_gallery".equals(item.getType())) {//gallery
            setFullSpacing(position, outRect);
        } else if ("item_card_01".equals(item.getType())) {
            setFullSpacing(position, outRect);
        } else if ("item_card_02".equals(item.getType())) {//交错
            setAlternatingOffsets(position, outRect);
        } else if ("item_card_03".equals(item.getType())) {//交错
            setAlternatingOffsets(position, outRect);
        } else if ("item_card_04".equals(item.getType())) {//交错
            setAlternatingOffsets(position, outRect);
        } else if ("item_card_05".equals(item.getType())) {
            setFullSpacing(position, outRect);
        } else if ("item_common_01".equals(item.getType())) {
            setFullSpacing(position, outRect);
        }
    }

    //按与上一个整行条目的距离奇偶交替左右间距
    private void setAlternatingOffsets(int position, Rect outRect) {
        if (position < 0) {
            return;
        }
        TemplateItem item;

        // Stays 0 when no full-width item is found at or before the position, so parity is then
        // counted from the start of the list.
        int lastCardPosition = 0;

        int lastIndex = position;

        // Clamps the search start to the last adapter index, so a position past the end still
        // scans the existing items.
        if (adapter.getCount() - 1 > position) {
            lastIndex = position;
        } else {
            lastIndex = adapter.getCount() - 1;
        }

        if (lastIndex >= 0) {
            while (lastIndex >= 0) {

                item = adapter.getItem(lastIndex);

                if (item == null) {
                    lastIndex--;
                    continue;
                }

                // Only these three types end the backward search and reset the parity;
                // item_card_05 and item_common_01 get full spacing but do not reset it.
                if ("item_adv_01".equals(item.getType())) {
                    MageLog.d("item_card_lase  " + lastIndex);
                    lastCardPosition = lastIndex;
                    break;
                } else if ("item_gallery".equals(item.getType())) {//gallery
                    MageLog.d("item_card_lase  " + lastIndex);
                    lastCardPosition = lastIndex;
                    break;
                } else if ("item_card_01".equals(item.getType())) {
                    MageLog.d("item_card_lase  " + lastIndex);
                    lastCardPosition = lastIndex;
                    break;
                }
                lastIndex--;
            }
        }

        // Example: with a full-width item at 3, position 5 gives 0 and position 4 gives 1, so
        // neighbouring cards mirror each other.
        int cardPosition = (position - lastCardPosition) % 2;

        if (cardPosition == 0) {
            // With itemSpacing 40 the narrow side is 17; integer division rounds down, so
            // itemSpacing 10 gives 4.
            outRect.left = (17 * itemSpacing / 40);
            outRect.right = itemSpacing;
        } else {
            outRect.left = itemSpacing;
            outRect.right = (17 * itemSpacing / 40);
        }
    }

    private void setFullSpacing(int position, Rect outRect) {
        if (position < 0) {
            return;
        }
        outRect.left = edgeSpacing;
        outRect.right = edgeSpacing;
    }
}
