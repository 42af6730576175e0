/*
 * Sets horizontal offsets for live-list rows by template type. Full-width types get equal spacing
 * on both sides. Types item_card_02 to item_card_04 alternate sides according to their distance
 * from the nearest preceding row of type item_adv_01, item_gallery or item_card_01. Types not
 * listed get no offsets. Every lookup goes through the data source given to the constructor, so
 * its positions must match the adapter's.
 */
package com.cyvaza.courtship.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.mage.log.Logger;

import com.cyvaza.courtship.hnlivelist.data.HNLiveListDataSource;
import com.obnovan.libs.template.model.TemplateItem;

/**
 * 直播列表的间距
 *
 */
public class HNLiveListGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Left and right spacing for full-width rows.
     */
    private int spacing;
    /**
     * Card rows get this value on one side and itemWidth * 17 / 40 on the other.
     */
    private int itemWidth;
    private HNLiveListDataSource adapter;

    public HNLiveListGridSpacingItemDecoration(HNLiveListDataSource adapter, int spacing, int itemWidth) {
        this.spacing = spacing;
        this.itemWidth = itemWidth;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int currentPostion = parent.getChildAdapterPosition(view);
        TemplateItem item = (TemplateItem) adapter.getItem(currentPostion);
        if (item == null) {
            return;
        }
        if ("item_adv_01".equals(item.getTemplateType())) {
            applyFullOffsets(currentPostion, outRect);
        } else if ("item_gallery".equals(item.getTemplateType())) {
            applyFullOffsets(currentPostion, outRect);
        } else if ("item_card_01".equals(item.getTemplateType())) {
            applyFullOffsets(currentPostion, outRect);
        } else if ("item_card_02".equals(item.getTemplateType())) {
            applyCardOffsets(currentPostion, outRect);
        } else if ("item_card_03".equals(item.getTemplateType())) {
            applyCardOffsets(currentPostion, outRect);
        } else if ("item_card_04".equals(item.getTemplateType())) {
            applyCardOffsets(currentPostion, outRect);
        } else if ("item_card_05".equals(item.getTemplateType())) {
            applyFullOffsets(currentPostion, outRect);
        } else if ("item_common_01".equals(item.getTemplateType())) {
            applyFullOffsets(currentPostion, outRect);
        }
    }

    private void applyCardOffsets(int currentPostion, Rect outRect) {
        if (currentPostion < 0) {
            return;
        }

        // Stays 0 if no full-width row is found, so parity is then counted from position 0.
        int lastCardPostion = 0;
        // Starts the backward scan at the current position, clamped to the data source's last
        // index.
        int preLiveItemPosition = adapter.getSize() - 1 > currentPostion ? currentPostion : adapter.getSize() - 1;
        for (int i = preLiveItemPosition; i >= 0; i--) {
            TemplateItem item = (TemplateItem) adapter.getItem(i);
            if (item == null) {
                continue;
            }
            if ("item_adv_01".equals(item.getTemplateType())) {
                Logger.d("item_card_lase  " + i);
                lastCardPostion = i;
                break;
            } else if ("item_gallery".equals(item.getTemplateType())) {
                Logger.d("item_card_lase  " + i);
                lastCardPostion = i;
                break;
            } else if ("item_card_01".equals(item.getTemplateType())) {
                Logger.d("item_card_lase  " + i);
                lastCardPostion = i;
                break;
            }
        }
        // Example: a banner at 3 puts a card at 4 at odd distance (left itemWidth, right the
        // smaller value) and a card at 5 at even distance. With itemWidth 40 the smaller value is
        // 40 * 17 / 40 = 17, multiplied first so integer division truncates only once.
        int coumm = currentPostion - lastCardPostion; //与上一个通栏项的距离，奇偶决定左右列

        if (coumm % 2 == 0) {
            outRect.left = itemWidth * 17 / 40;
            outRect.right = itemWidth;
        } else {
            outRect.left = itemWidth;
            outRect.right = itemWidth * 17 / 40;
        }
    }

    private void applyFullOffsets(int currentPostion, Rect outRect) {
        // A negative position, which RecyclerView reports for a view it cannot map, leaves outRect
        // unchanged.
        if (currentPostion < 0) {
            return;
        }
        outRect.left = outRect.right = spacing;
    }
}
