/*
 * Builds the beauty panel of a live view, where three tabs switch between a skin grade row, a
 * shape grade row and a horizontal filter list. Each grade click or filter tap is stored in the
 * "liveParams" preferences. It is then pushed to the FaceUnityControl when one has been set, and
 * reported through BeautyItemListener. restoreGrades and applyBeautyParams read the same keys
 * back, so the row highlights and effect levels can be restored later. Until
 * setOnFaceUnityControlListener is called, taps only change the preferences and the look of the
 * panel.
 */
package com.cyvaza.live.beautyui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.courtship.R;
import com.cyvaza.live.beautyui.entity.FilterEnum;

import beauty.live.common.faceunity.FaceUnityControl;
import beauty.live.common.faceunity.entity.FilterItem;
import beauty.live.common.grade.config.GradeDefaults;
import com.cyvaza.beauty.ui.entity.GradeCircleEntity;

import java.util.ArrayList;

public class BeautyControlView extends FrameLayout implements View.OnClickListener {

    // 外部回调监听器
    private BeautyItemListener beautyItemListener;
    private DescriptionShowListener descriptionListener;
    /**
     * Null until setOnFaceUnityControlListener is called; every effect write checks it first, so
     * choices made before then reach only the preferences.
     */
    private FaceUnityControl faceUnityControl;

    // 界面Tab的View
    private ArrayList<TextView> tabViews;
    private TextView skinTab;
    private TextView shapeTab;
    private TextView filterTab;

    // 滤镜列表
    private RecyclerView filterList;

    private Context context;
    private FilterAdapter filterAdapter;
    /**
     * Holds the view id of the selected tab, not its index. It is -1 only until the constructor's
     * setSelected(0) runs, and onClick compares against it to ignore repeat clicks.
     */
    private int selectedTabId = -1;

    private BeautyGradeCircleContainer skinGradeView;
    private BeautyGradeCircleContainer shapeGradeView;

    /**
     * Shared "liveParams" store for BeautySkinGrade, BeautySkinGradePercent, BeautyShapeGrade,
     * BeautyShapeGradePercent and BeautyFilterType, which are written by the listeners here and
     * read by restoreGrades, applyBeautyParams and the filter adapter.
     */
    private SharedPreferences preferences;
    /**
     * The saved BeautyFilterType is an index into this list, so it must stay within its size for
     * the get() calls that use it.
     */
    private ArrayList<FilterItem> filters;

    // 构造方法
    public BeautyControlView(@NonNull Context context) {
        this(context, null);
    }

    public BeautyControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        preferences = context.getSharedPreferences("liveParams", Context.MODE_PRIVATE);

        this.context = context;
        // 初始化滤镜列表
        filters = FilterEnum.getFilters();
        // 附加布局
        LayoutInflater.from(context).inflate(R.layout.beauty_ui_control_view_layout, this);
        // initViews needs the inflated layout, and the setSelected and showPanel calls below need
        // the tab list and panels it finds, so this order is required.
        initViews();

        // 设置默认的Tab被选择
        setSelected(0);
        // 设置默认被选择的Panel
        showPanel(0);
    }

    private void initViews() {
        // 初始化Tab控件
        skinTab = (TextView) findViewById(R.id.beauty_control_view_skin_tab);
        shapeTab = (TextView) findViewById(R.id.beauty_control_view_shape_tab);
        filterTab = (TextView) findViewById(R.id.beauty_control_view_filter_tab);

        // 设置监听
        skinTab.setOnClickListener(this);
        shapeTab.setOnClickListener(this);
        filterTab.setOnClickListener(this);

        // 加到Tab集合中
        tabViews = new ArrayList<>();
        // Insertion order fixes the index setSelected uses: 0 skin, 1 shape, 2 filter.
        tabViews.add(skinTab);
        tabViews.add(shapeTab);
        tabViews.add(filterTab);

        // 设置档位及滤镜控件
        skinGradeView = (BeautyGradeCircleContainer) findViewById(R.id.beauty_control_view_skin_grade_view);
        shapeGradeView = (BeautyGradeCircleContainer) findViewById(R.id.beauty_control_view_shape_grade_view);
        filterList = (RecyclerView) findViewById(R.id.beauty_control_view_filter_list);

        initSkinGradeListener();
        initShapeGradeListener();

        filterList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter();
        filterList.setAdapter(filterAdapter);
    }

    private void initShapeGradeListener() {
        // Acts only on entities whose type is 2. One percent drives both cheek thinning and eye
        // enlarging, so a percent of 0.6 sets each to 0.6.
        shapeGradeView.setOnGradeCircleClickListener(new BeautyGradeCircleContainer.GradeCircleClickListener() {
            @Override
            public void onGradeClick(GradeCircleEntity gradeCircle) {
                // 类型2为美型
                if (gradeCircle.getType() == 2) {
                    // 基础美颜档位
                    preferences.edit().putInt("BeautyShapeGrade", gradeCircle.getGrade()).apply();
                    // Grade and percent are saved by two separate apply() calls; restoreGrades
                    // reads the grade and applyBeautyParams reads the percent.
                    preferences.edit().putFloat("BeautyShapeGradePercent", gradeCircle.getPercent()).apply();

                    // 设置给P图
                    if (faceUnityControl != null) {
                        faceUnityControl.setCheekThinning(gradeCircle.getPercent());
                        faceUnityControl.setEyeEnlarging(gradeCircle.getPercent());
                    }

                    // 设置外层会话
                    if (beautyItemListener != null)
                        beautyItemListener.onShapeGradeChanged();
                }
            }
        });
    }

    private void initSkinGradeListener() {
        // Mirror of the shape listener for type 1: one percent feeds blur, color and red together,
        // and once BeautySkinGrade is stored, restoreGrades and applyBeautyParams switch to the
        // saved values.
        skinGradeView.setOnGradeCircleClickListener(new BeautyGradeCircleContainer.GradeCircleClickListener() {
            @Override
            public void onGradeClick(GradeCircleEntity gradeCircle) {
                // 类型1为美肤
                if (gradeCircle.getType() == 1) {
                    // 基础美颜档位
                    preferences.edit().putInt("BeautySkinGrade", gradeCircle.getGrade()).apply();
                    preferences.edit().putFloat("BeautySkinGradePercent", gradeCircle.getPercent()).apply();

                    // 设置给P图
                    if (faceUnityControl != null) {
                        faceUnityControl.setBlurLevel(gradeCircle.getPercent());
                        faceUnityControl.setColorLevel(gradeCircle.getPercent());
                        faceUnityControl.setRedLevel(gradeCircle.getPercent());
                    }

                    // 设置外层会话
                    if (beautyItemListener != null)
                        beautyItemListener.onSkinGradeChanged();
                }
            }
        });
    }

    /**
     * 把特效切换状态更改
     */
    public void resetTabs() {
        // Returns to the skin tab and panel; setSelected also sets selectedTabId, so a following
        // click on the skin tab counts as a repeat and is ignored.
        setSelected(0);
        showPanel(0);
    }

    /**
     * 从SP中取出档位并选中
     */
    public void restoreGrades() {
        // The presence of BeautySkinGrade picks the branch, so its fallback of 4 is never reached,
        // while shape falls back to 3 if never saved. selectCircle only repaints circles: it saves
        // nothing, calls no listener and applies no effect.
        if (preferences.getInt("BeautySkinGrade", -1) != -1) {
            skinGradeView.selectCircle(preferences.getInt("BeautySkinGrade", 4));
            shapeGradeView.selectCircle(preferences.getInt("BeautyShapeGrade", 3));
        } else {
            skinGradeView.selectCircle(GradeDefaults.getDefaultSkinGrade());
            shapeGradeView.selectCircle(preferences.getInt("BeautyShapeGrade", GradeDefaults.getDefaultShapeGrade()));
        }
    }

    /**
     * 把所有的美颜参数都设置上去
     */
    public void applyBeautyParams() {
        // Nothing is applied without a FaceUnityControl, so this must run after
        // setOnFaceUnityControlListener to take effect.
        if (faceUnityControl != null) {
            // Only the skin grade key is checked. Once it exists, the stored shape percent and
            // filter index are used too, with 0 where they are missing. If it is absent, the skin
            // falls back to GradeDefaults, and shape and filter do so only where they were not saved.
            if (preferences.getInt("BeautySkinGrade", -1) != -1) {
                // 取出磨皮的值，然后在下列P图对象中设置一遍
                float skinLevel = preferences.getFloat("BeautySkinGradePercent", 0);
                faceUnityControl.setBlurLevel(skinLevel);
                faceUnityControl.setColorLevel(skinLevel);
                faceUnityControl.setRedLevel(skinLevel);

                // 取出美型的值，然后在P图对象中设置一遍
                float shapeLevel = preferences.getFloat("BeautyShapeGradePercent", 0);
                faceUnityControl.setCheekThinning(shapeLevel);
                faceUnityControl.setEyeEnlarging(shapeLevel);

                // 最后，取出滤镜的值，再在P图对象中设置一遍
                faceUnityControl.setFilterName(filters.get(preferences.getInt("BeautyFilterType", 0)).getFilterName());
            } else {
                faceUnityControl.setBlurLevel(GradeDefaults.getDefaultSkinPercent());
                faceUnityControl.setColorLevel(GradeDefaults.getDefaultSkinPercent());
                faceUnityControl.setRedLevel(GradeDefaults.getDefaultSkinPercent());
                float shapeLevel = preferences.getInt("BeautyShapeGrade", -1) != -1
                        ? preferences.getFloat("BeautyShapeGradePercent", 0)
                        : GradeDefaults.getDefaultShapePercent();
                faceUnityControl.setCheekThinning(shapeLevel);
                faceUnityControl.setEyeEnlarging(shapeLevel);
                // The index read here, saved or default, must be within filters for get() to
                // succeed.
                faceUnityControl.setFilterName(filters.get(preferences.getInt("BeautyFilterType", GradeDefaults.getDefaultFilterIndex())).getFilterName());
            }
        }
    }

    /**
     * 为下半部分的分组显示不同的数据
     */
    public void showPanel(int index) {
        // Indices match setSelected: 0 skin, 1 shape, 2 filter. Index 3 hides all three panels,
        // and any other value leaves visibility unchanged.
        if (index == 0) {
            skinGradeView.setVisibility(VISIBLE);
            shapeGradeView.setVisibility(GONE);
            filterList.setVisibility(GONE);
        } else if (index == 1) {
            skinGradeView.setVisibility(GONE);
            shapeGradeView.setVisibility(VISIBLE);
            filterList.setVisibility(GONE);
        } else if (index == 2) {
            skinGradeView.setVisibility(GONE);
            shapeGradeView.setVisibility(GONE);
            filterList.setVisibility(VISIBLE);
        } else if (index == 3) {
            skinGradeView.setVisibility(GONE);
            shapeGradeView.setVisibility(GONE);
            filterList.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab view ids are compared, not indices; a click on the already selected tab returns
        // before any panel or tab change.
        int currentId = v.getId();

        // 判断是否被再次点击
        if (currentId == selectedTabId) return;

        if (currentId == R.id.beauty_control_view_skin_tab) {
            // 记录选中的Tab的ID
            showPanel(0);
            setSelected(0);
        } else if (currentId == R.id.beauty_control_view_shape_tab) {
            // 记录选中的Tab的ID
            showPanel(1);
            setSelected(1);
        } else if (currentId == R.id.beauty_control_view_filter_tab) {
            // 记录选中的Tab的ID
            showPanel(2);
            setSelected(2);
        } else if (currentId == R.id.beauty_control_view_status_enter_room_tab) {
            // 记录选中的Tab的ID
            showPanel(3);
            // Index 3 has no entry in tabViews, so setSelected clears all three tabs and leaves
            // selectedTabId alone; the assignment that follows records this view's id instead.
            setSelected(3);
        }

        // 记录选中了的ID
        selectedTabId = currentId;
    }

    /**
     * 更改选中的Tab
     */
    public void setSelected(int index) {
        // Marks exactly the tab at index and records its id; an index outside 0 to 2 deselects
        // every tab without touching selectedTabId.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == index) {
                tabViews.get(i).setSelected(true);
                selectedTabId = tabViews.get(i).getId();
            } else
                tabViews.get(i).setSelected(false);
        }
    }

    /**
     * 美颜的滤镜栏
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.beauty_ui_control_view_filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final FilterViewHolder holder, final int position) {
            // Each bind checks the saved BeautyFilterType, so only the stored filter shows its
            // check mark; with nothing saved, position 0 is shown as checked.
            holder.thumbView.setImageResource(filters.get(position).getIconResId());
            holder.labelView.setText(filters.get(position).getLabel());
            if (preferences.getInt("BeautyFilterType", 0) == position) {
                holder.checkView.setVisibility(VISIBLE);
            } else {
                holder.checkView.setVisibility(GONE);
            }

            // 为整个条目设置监听
            holder.itemView.setOnClickListener(new OnClickListener() {
                // The preference must be written before notifyDataSetChanged because rebinding
                // reads it; apply() updates the in-memory value at once, so every row's check mark
                // is redrawn against the new index.
                @Override
                public void onClick(View v) {
                    // 设置新的滤镜类型
                    preferences.edit().putInt("BeautyFilterType", position).apply();
                    // 刷新Item显示
                    notifyDataSetChanged();
                    // 设置新的滤镜效果
                    if (faceUnityControl != null) {
                        faceUnityControl.setFilterName(filters.get(position).getFilterName());
                    }

                    // 设置外层会话
                    if (beautyItemListener != null) {
                        beautyItemListener.onFilterChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 rather than failing when filters is null.
            return filters != null ? filters.size() : 0;
        }

        /**
         * Holds the thumbnail, label and check views of one row, looked up once when the row is
         * created.
         */
        public class FilterViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView thumbView;
            private TextView labelView;
            private ImageView checkView;

            public FilterViewHolder(View itemView) {
                super(itemView);

                thumbView = (CircleImageView) itemView.findViewById(R.id.beauty_control_filter_item_thumb_view);
                labelView = (TextView) itemView.findViewById(R.id.beauty_control_filter_item_label_view);
                checkView = (ImageView) itemView.findViewById(R.id.beauty_control_filter_item_check_view);
            }
        }
    }

    // 设置BeautyItemClick监听
    public void setOnBeautyItemClickListener(@NonNull BeautyItemListener beautyClickListener) {
        this.beautyItemListener = beautyClickListener;
    }

    // 设置描述显示监听
    public void setOnDescriptionShowListener(DescriptionShowListener descriptionShowListener) {
        this.descriptionListener = descriptionShowListener;
    }

    // 设置P图控制对象
    public void setOnFaceUnityControlListener(@NonNull FaceUnityControl faceUnityControl) {
        // Setting the control does not apply anything; call applyBeautyParams afterwards to push
        // the saved values to it.
        this.faceUnityControl = faceUnityControl;
    }

    // 美颜控制器的点击监听器
    public interface BeautyItemListener {

        // 美型档位改变回调
        void onShapeGradeChanged();

        // 美肤档位改变回调
        void onSkinGradeChanged();

        // 滤镜改变的回调
        void onFilterChanged();

    }

    private void setDescriptionShowStr(String description) {
        if (descriptionListener != null) {
            descriptionListener.onDescriptionShow(description);
        }
    }

    public interface DescriptionShowListener {
        void onDescriptionShow(String description);
    }
}
