/*
 * Sizes an image view from its given width, setting the height to width times heightRatio over
 * widthRatio, and falls back to normal measuring when either ratio is zero.
 */
package com.syvelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageView extends AppCompatImageView {

    public int widthRatio = 16;
    public int heightRatio = 9;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A zero ratio would make the ratio meaningless or divide by zero, so the view is measured
        // in the usual way.
        if(widthRatio == 0 || heightRatio == 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. With the default 16 by 9, a width of 1080 gives 607.5,
        // truncated to 607. Changing the public fields takes effect only at the next measure.
        int height = (int) ((float) width * heightRatio / widthRatio);
        setMeasuredDimension(width, height);

    }

}
