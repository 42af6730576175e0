/*
 * Shows a row of six selectable grade circles and reports the one the user taps. The constructor
 * reads the grade type, builds the six GradeCircleEntity objects in initCircles and then creates
 * one FUGradeCircleView per entity in rebuildViews, so the entity list must exist before any view
 * is built. Each entity's selected flag and selectedIndex track the logical selection, while
 * selectCircle only repaints the child views. A tap or a call to setSelectedGrade therefore has to
 * update both the entities and the views.
 */
package com.cyvaza.live.sdk.faceunity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.beauty.ui.entity.GradeCircleEntity;
import com.cyvaza.live.sdk.R;

import java.util.ArrayList;

public class FUGradeCircleContainer extends LinearLayout{

    /**
     * Index of the circle last chosen through a tap or setSelectedGrade; -1 means none, even
     * though initCircles marks entity 0 as selected.
     */
    private int selectedIndex = -1;

    // 数据源
    private ArrayList<GradeCircleEntity> gradeCircles;
    private int gradeType;

    // 点击事件
    private OnGradeCircleClickListener clickListener;
    private Context context;

    public FUGradeCircleContainer(Context context) {
        this(context, null);
    }

    public FUGradeCircleContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FUGradeCircleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
        // 读取梯度类型，默认为1
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradeLevelGroup, defStyleAttr, 0);
        // When the attribute is absent the grade type is 1, and every entity built in initCircles
        // copies this value.
        gradeType = array.getInt(R.styleable.GradeLevelGroup_grade_type, 1);
        initCircles();
        rebuildViews();
    }

    // 设置梯度点击事件
    public void setOnGradeCircleClickListener(OnGradeCircleClickListener listener) {
        clickListener = listener;
    }

    // 梯度点击事件
    public interface OnGradeCircleClickListener {
        void onGradeCircleClick(GradeCircleEntity gradeCircle);
    }
    private void initCircles() {
        gradeCircles = new ArrayList<>();
        // Builds six entities; the second argument is i*2/10 as a float, so i = 3 gives 0.6 and i
        // = 5 gives 1.0, and the last argument is the index i.
        for (int i = 0; i < 6; i++) {
            GradeCircleEntity gradeLevel = new GradeCircleEntity(
                    i + "",
                    ((float) (i * 2)) / 10,
                    gradeType,
                    i
            );
            if (i == 0) {
                gradeLevel.setSelected(true);
            } else {
                gradeLevel.setSelected(false);
            }
            gradeCircles.add(gradeLevel);
        }
    }

    // 自动添加梯度圆点
    public void rebuildViews() {
        // Clears old children first so repeated calls never stack a second row of circles.
        removeAllViews();

        // 动态填充子view
        for (int i = 0; i < gradeCircles.size(); i++) {
            FUGradeCircleView gradeCircleView = new FUGradeCircleView(context);
            // A width of 0 with weight 1 and MATCH_PARENT height splits the row's width equally
            // among the circles.
            LinearLayout.LayoutParams params = new LayoutParams(0, -1);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            gradeCircleView.setGravity(Gravity.CENTER);
            gradeCircleView.setLayoutParams(params);
            gradeCircleView.setData(gradeCircles.get(i));

            // The list index is stored as the tag so the shared click logic can find its entity.
            gradeCircleView.setTag(i);
            gradeCircleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    // 设置梯度选中
                    gradeCircles.get(index).setSelected(true);
                    // 取消上一个梯度选中
                    if (selectedIndex != -1 && (selectedIndex != index)) {
                        gradeCircles.get(selectedIndex).setSelected(false);
                    }
                    // 设置新梯度
                    selectCircle(index);
                    if (clickListener != null) {
                        clickListener.onGradeCircleClick(gradeCircles.get(index));
                    }
                    // This is updated only after the listener runs, so during the callback
                    // selectedIndex still holds the previous index.
                    selectedIndex = index;
                }
            });
            addView(gradeCircleView);
        }
    }

    /**
     * Selects the circle of the given grade (0..5) without calling the click listener, as when
     * stored settings are restored; any other grade clears the selection.
     */
    public void setSelectedGrade(int grade) {
        // If no grade matches, the index stays -1, which equals no child position, so selectCircle
        // shows every circle as unselected.
        selectedIndex = -1;
        for (int i = 0; i < gradeCircles.size(); i++) {
            boolean selected = gradeCircles.get(i).getGrade() == grade;
            gradeCircles.get(i).setSelected(selected);
            if (selected) {
                selectedIndex = i;
            }
        }
        selectCircle(selectedIndex);
    }

    /**
     * This changes only the views' appearance and leaves the entities' selected flags alone. It
     * casts every child, so each child must be an FUGradeCircleView.
     */
    public void selectCircle(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            FUGradeCircleView view = (FUGradeCircleView) getChildAt(i);
            if (i == index) {
                view.applySelected(true);
            } else {
                view.applySelected(false);
            }
        }
    }
}
