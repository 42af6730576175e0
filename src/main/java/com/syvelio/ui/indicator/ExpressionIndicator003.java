/*
 * Horizontal, centered row of dot images for paging. Every updateIndicators call rebuilds it from
 * scratch with one dot per page, and the selected dot gets a distinct background.
 */
package com.syvelio.ui.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.Nullable;

import com.cyvaza.courtship.R;

import app.core.CoreManager;
import app.util.DensityUtils;

/**
 * 表情页的圆点指示器
 */
public class ExpressionIndicator003 extends LinearLayout {

    // 圆点之间的外边距
    @Dimension
    public static final int DEFAULT_MARGIN = 3;

    // 指示器未选中区域颜色，未选中位置颜色
    @ColorInt
    public static final int DEFAULT_UNSELECTED_COLOR = Color.LTGRAY;

    @ColorInt
    public static final int DEFAULT_SELECTED_COLOR = Color.LTGRAY;

    @ColorInt
    public static final int DEFAULT_WHITE_COLOR = Color.WHITE;

    // 每个圆点的大小
    @Dimension
    public static final int DEFAULT_SIZE = 9;

    /**
     * Context kept from the constructor and used to create the dot views.
     */
    private Context context;

    public ExpressionIndicator003(Context context) {
        this(context, null);
    }

    /**
     * 更新当前点指示器的状态
     *
     * @param count     总页数
     * @param position  选中的位置
     */
    public void updateIndicators(int count, int position) {
        // A negative count throws NegativeArraySizeException here, before the old dots are
        // removed; a count of zero just clears the row.
        ImageView[] indicators = new ImageView[count];
        removeAllViews();

        // Dot size and side margins come from dimension resources read through the application
        // context, not from the DEFAULT_ constants.
        int size = DensityUtils.getDimensionPixelSize(CoreManager.getInstance().getApplication(), R.dimen.common_width_15);
        int margin = DensityUtils.getDimensionPixelSize(CoreManager.getInstance().getApplication(), R.dimen.common_width_10);

        // Every dot shares one LayoutParams instance, so all dots get the same size and margins,
        // and the gap between two dots is twice the margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = margin;
        params.rightMargin = margin;

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            indicators[i] = imageView;
            // A position outside 0..count-1 leaves every dot unselected.
            if (i == position) {
                indicators[i].setBackgroundResource(R.drawable.news_and_email_detail_indicator_circle_background);
            } else {
                indicators[i].setBackgroundResource(R.drawable.news_and_email_detail_indicator_circle_unselected_back);
            }
            addView(imageView, params);
        }
    }

    public ExpressionIndicator003(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // 设置水平排列
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The row gets 10 dp of top and bottom padding, converted to px.
        int p = DensityUtils.dpToPx(context, 10.0F);
        setPadding(0, p, 0, p);
    }
}
