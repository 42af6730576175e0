/*
 * Lays out six equal-width grade circles in one horizontal row, labelled 0 to 5 with percents from
 * 0.0 to 1.0 in steps of 0.2. A tap marks that grade's entity selected, clears the previous one,
 * repaints the row and hands the entity to the GradeCircleClickListener. selectCircle can also be
 * called from outside to repaint the row without any callback.
 */
package com.cyvaza.live.beautyui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.courtship.R;

import com.cyvaza.beauty.ui.entity.GradeCircleEntity;

import java.util.ArrayList;

public class BeautyGradeCircleContainer extends LinearLayout {

    private Context context;

    private ArrayList<GradeCircleEntity> grades;

    /**
     * Index of the selected grade; starts at 0 to match the entity initGrades marks selected and
     * changes only on a tap.
     */
    private int selectedIndex = 0;

    /**
     * Read from the first attribute of BeautyGradeLevelGroup, 1 when the layout sets none, and
     * passed into every grade entity.
     */
    private int defaultLevel;

    private GradeCircleClickListener gradeClickListener;


    // ===================
    //  访问器区域
    // ===================

    public void setOnGradeCircleClickListener(GradeCircleClickListener listener) {
        this.gradeClickListener = listener;
    }

    // ===================
    //  构造区域
    // ===================

    public BeautyGradeCircleContainer(Context context) {
        this(context, null);
    }

    public BeautyGradeCircleContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyGradeCircleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        setOrientation(HORIZONTAL);

        defaultLevel = context.obtainStyledAttributes(attrs, R.styleable.BeautyGradeLevelGroup, defStyleAttr, 0).getInt(0, 1);

        // initGrades must run before buildCircles, which binds one view to each entity.
        initGrades();

        buildCircles();
    }

    private void initGrades() {
        grades = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Percent is i * 0.2, so i = 3 gives label "3" with 0.6 and i = 5 gives 1.0.
            GradeCircleEntity grade = new GradeCircleEntity("" + i, i * 2.0f / 10.0f, defaultLevel, i);

            if (i == 0)
                grade.setSelected(true);
            else
                grade.setSelected(false);

            grades.add(grade);
        }
    }

    // ===================
    //  操作区域
    // ===================

    public void buildCircles() {
        // 清空已有子View
        removeAllViews();
        // 开始添加控件
        for (int i = 0; i < grades.size(); i++) {
            // removeAllViews runs first so repeated calls do not duplicate circles; each child
            // gets width 0 and weight 1 so the six share the width evenly, and its tag stores the
            // index the click handler reads back.
            BeautyGradeCircleView gradeCircleView = new BeautyGradeCircleView(context);
            LinearLayout.LayoutParams params = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            gradeCircleView.setGravity(Gravity.CENTER);
            gradeCircleView.setLayoutParams(params);
            gradeCircleView.setData(grades.get(i));
            gradeCircleView.setTag(i);
            gradeCircleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拿到item的下标
                    int currentIndex = (Integer) v.getTag();
                    // 切换当前档位的选中状态
                    grades.get(currentIndex).setSelected(true);
                    // 取消上一个选定view的选择
                    if (selectedIndex != -1) {
                        // Entity flags change here while circle looks change in selectCircle; the
                        // listener then receives the entity already marked selected.
                        if (selectedIndex != currentIndex)
                            grades.get(selectedIndex).setSelected(false);
                    }
                    // 选择选定的view
                    selectCircle(currentIndex);
                    // 抛出回调
                    if (gradeClickListener != null)
                        gradeClickListener.onGradeClick(grades.get(currentIndex));

                    // 选定view的下标是当前的下标
                    selectedIndex = currentIndex;
                }
            });
            addView(gradeCircleView);
        }
    }

    /**
     * 选中指定下标的圆，其余取消选中
     */
    public void selectCircle(int index) {
        // Works by child position, so index must follow the grades order; an out-of-range index
        // leaves every circle unchecked. Each child is cast to BeautyGradeCircleView, the only
        // type buildCircles adds.
        for (int i = 0; i < getChildCount(); i++) {
            BeautyGradeCircleView childView = (BeautyGradeCircleView) getChildAt(i);
            if (i == index) {
                //选中
                childView.setCheckedState(true);
            } else {
                childView.setCheckedState(false);
            }
        }
    }

    // ===================
    //  监听区域
    // ===================

    public interface GradeCircleClickListener {
        void onGradeClick(GradeCircleEntity gradeCircle);
    }

}
