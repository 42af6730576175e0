/*
 * Builds a horizontal row of tag labels: setData stores the list and rebuilds every child. Each
 * tag becomes a TextView with its title and a rounded background in the tag's own color. Every
 * call discards the old labels first, so the row always mirrors the last list passed in.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import syvelio.mage.utils.DensityUtils;

import com.cyvaza.live.protocol.model.LiveTag;
import com.cyvaza.live.sdk.base.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播个签标签
 */
public class AnchorTagLinearLayout extends LinearLayout {

    /**
     * Holds the caller's list itself, not a copy; changes the caller makes later show only after
     * the next setData.
     */
    private List<LiveTag> tags = new ArrayList<>();

    public AnchorTagLinearLayout(Context context) {
        super(context);
    }

    public AnchorTagLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorTagLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnchorTagLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 刷新数据源
     */
    public void setData(List<LiveTag> tags) {
        // The list must not be null, since refreshTags reads its size at once; an empty list just
        // leaves the row empty.
        this.tags = tags;
        refreshTags();
    }


    /**
     * 刷新标签布局
     */
    private void refreshTags() {
        // Removing old children first keeps repeated setData calls from stacking labels.
        removeAllViews();
        for (int index = 0; index < tags.size(); index++) {
            TextView tagTextView = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only labels after the first get a 5dp left margin, so there is a gap between tags
            // and none before the first.
            if (index != 0)
                params.setMargins(DensityUtils.dpToPx(getContext(), 5), 0, 0, 0);
            tagTextView.setLayoutParams(params);
            tagTextView.setText(tags.get(index).getTitle());
            tagTextView.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));
            // Text is white at 12sp, with 3dp side padding and 1dp top and bottom padding.
            tagTextView.setTextSize(12);
            tagTextView.setPadding(DensityUtils.dpToPx(getContext(), 3), DensityUtils.dpToPx(getContext(), 1), DensityUtils.dpToPx(getContext(), 3), DensityUtils.dpToPx(getContext(), 1));
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Color.parseColor throws IllegalArgumentException if the tag color string is null or
            // not a color it recognises, for example "#FF5500" works but "orange-ish" fails.
            gradientDrawable.setColor(Color.parseColor(tags.get(index).getColor()));
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(getContext(), 2));
            tagTextView.setBackground(gradientDrawable);
            addView(tagTextView);
        }
    }
}
