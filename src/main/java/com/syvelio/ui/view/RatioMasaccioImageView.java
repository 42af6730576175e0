/*
 * Sizes a MasaccioImageView from its given width, setting the height to width times heightRatio
 * over widthRatio, and falls back to the parent's measuring when either ratio is zero.
 */
package com.syvelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import it.subito.masaccio.MasaccioImageView;

public class RatioMasaccioImageView extends MasaccioImageView {

    public int widthRatio = 16;
    public int heightRatio = 9;

    public RatioMasaccioImageView(Context context) {
        super(context);
    }

    public RatioMasaccioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioMasaccioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A zero ratio would make the ratio meaningless or divide by zero, so the parent measures
        // the view.
        if(widthRatio == 0 || heightRatio == 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. With the default 16 by 9, a width of 720 gives exactly 405.
        // Changing the public fields takes effect only at the next measure.
        int height = (int) ((float) width * heightRatio / widthRatio);
        setMeasuredDimension(width, height);

    }

}
