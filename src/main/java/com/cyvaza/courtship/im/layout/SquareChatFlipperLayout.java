/*
 * Shows a vertical stack of square-chat message rows, one SquareFlipperItemView per message, each
 * filled from the CSSquareChatConfig singleton by message index. An empty layout gets its rows
 * from addItems. After that, refreshItems rebinds the existing rows in place, and only when the
 * requested count equals the current row count. The constructors clear any children, so rows only
 * ever come from addItems.
 */
package com.cyvaza.courtship.im.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.fragments.ABFragment;
import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.courtship.im.config.CSSquareChatConfig;

public class SquareChatFlipperLayout extends LinearLayout {

    public SquareChatFlipperLayout(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        this.removeAllViews();
    }

    public SquareChatFlipperLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        this.removeAllViews();
    }

    public SquareChatFlipperLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        this.removeAllViews();
    }

    /**
     * Row index counts from 0 while the message index runs from startPositon. For example, start 4
     * and size 3 bind messages 4, 5 and 6 to rows 0, 1 and 2. If rows exist but their count
     * differs from itemSize, nothing is changed.
     */
    public void refreshItems(ABFragment fragment, int startPositon, int itemSize) {
        if (getChildCount() > 0) {
            if (itemSize == getChildCount()) {

                int index = 0;
                for (int i = startPositon; i < startPositon + itemSize; i++) {
                    SquareFlipperItemView flipperItemView = (SquareFlipperItemView) getChildAt(index);
                    if (flipperItemView != null) {
                        flipperItemView.bindMessage(fragment, CSSquareChatConfig.getInstance().getMessage(i));
                    }
                    index++;
                }
            }
        } else {
            this.addItems(fragment, startPositon, itemSize);
        }
    }

    /**
     * Appends rows and never clears, so calling this on a filled layout adds more rows. Each new
     * row spans the width and sits 8dp below the previous one.
     */
    public void addItems(ABFragment fragment, int startPosition, int itemSize) {
        for (int i = startPosition; i < startPosition + itemSize; i++) {
            SquareFlipperItemView flipperItemView = new SquareFlipperItemView(fragment.getContext());
            flipperItemView.bindMessage(fragment, CSSquareChatConfig.getInstance().getMessage(i));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayUtils.dp2px(getContext(), 8);
            flipperItemView.setLayoutParams(params);

            this.addView(flipperItemView);
        }
    }
}
