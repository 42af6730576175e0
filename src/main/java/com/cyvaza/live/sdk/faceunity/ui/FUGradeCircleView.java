/*
 * Draws one grade circle: a background and a level label inflated from a layout, recoloured for
 * the selected or unselected state. Every constructor inflates the layout, so setData and
 * applySelected can be called on any instance. The container sets the level text and initial state
 * through setData and later changes only the look through applySelected.
 */
package com.cyvaza.live.sdk.faceunity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.beauty.ui.entity.GradeCircleEntity;
import com.cyvaza.live.sdk.R;

/**
 * Description : 单个梯度点视图
 */
public class FUGradeCircleView extends LinearLayout{

    private LinearLayout background;
    private TextView levelText;
    private Context context;

    public FUGradeCircleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FUGradeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FUGradeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates into this view, making the layout's root a child, so the lookups below find its
        // views.
        LayoutInflater.from(context).inflate(R.layout.live_ui_level_circle, this);
        background = (LinearLayout)findViewById(R.id.ll_circle_bg);
        levelText = (TextView)findViewById(R.id.tv_level);
    }

    public void setData(GradeCircleEntity gradeCircle) {
        levelText.setText(gradeCircle.getLevelText());
        // The entity's stored selected flag decides the initial look; later taps change it only
        // through applySelected.
        applySelected(gradeCircle.isSelected());
    }

    public void applySelected(boolean isSelected) {
        // The selected state uses the selected drawable with orange text; otherwise the unselected
        // drawable with white text.
        if (isSelected) {
            background.setBackgroundResource(R.drawable.live_ui_circle_level_line_bg_selected);
            levelText.setTextColor(context.getResources().getColor(R.color.title_text_orange));
        } else {
            background.setBackgroundResource(R.drawable.live_ui_circle_level_line_bg_unselected);
            levelText.setTextColor(context.getResources().getColor(android.R.color.white));
        }
    }
}
