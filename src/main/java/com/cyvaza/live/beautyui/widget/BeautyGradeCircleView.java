/*
 * Draws one grade circle from beauty_ui_grade_circle_layout, with setCheckedState swapping between
 * a white background with dark text and a dark background with white text. setData copies an
 * entity's label and selected flag onto it.
 */
package com.cyvaza.live.beautyui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.courtship.R;

import com.cyvaza.beauty.ui.entity.GradeCircleEntity;

public class BeautyGradeCircleView extends LinearLayout {

    private Context context;
    private LinearLayout background;
    private TextView label;

    // ===================
    //  构造区域
    // ===================

    public BeautyGradeCircleView(Context context) {
        super(context);

        this.context = context;

        // Every constructor inflates the layout here, and setCheckedState and setData depend on
        // the two fields it sets.
        initView();
    }

    public BeautyGradeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();

    }

    public BeautyGradeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    // ===================
    //  操作区域
    // ===================

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.beauty_ui_grade_circle_layout, this);
        background = (LinearLayout) findViewById(R.id.beauty_grade_circle_layout_background);
        label = (TextView) findViewById(R.id.beauty_grade_circle_layout_label);
    }

    /**
     * 设置圆的选定状态
     */
    public void setCheckedState(boolean isChecked) {
        if (isChecked) {
            background.setBackgroundResource(R.drawable.beauty_ui_grade_circle_background_white);
            label.setTextColor(context.getResources().getColor(R.color.beauty_ui_dark_bg));
        } else {
            background.setBackgroundResource(R.drawable.beauty_ui_grade_circle_background_dark);
            label.setTextColor(context.getResources().getColor(android.R.color.white));
        }
    }

    /**
     * 设置View的显示数据
     */
    public void setData(GradeCircleEntity gradeCircle) {
        this.label.setText(gradeCircle.getLabel());
        // The entity's selected flag is read only when data is set; later changes must come
        // through setCheckedState.
        this.setCheckedState(gradeCircle.isSelected());
    }
}
