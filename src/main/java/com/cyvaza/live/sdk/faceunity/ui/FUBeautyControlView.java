/*
 * Beauty settings panel with four tabs, each showing one panel: skin and shape grade circles, and
 * horizontal filter and effect lists. Every choice is written to the "liveParams"
 * SharedPreferences and, once a FaceUnityController has been set, pushed to it at once;
 * applyBeautyParams and restoreGrades read the same keys back to reapply settings and reselect the
 * grade circles. setSelected marks a tab and records its view id, and showPanel shows the matching
 * panel; onClick uses that id to ignore taps on the current tab. A BeautyItemClickListener, when
 * set, is told of skin, shape and filter changes after they are saved.
 */
package com.cyvaza.live.sdk.faceunity.ui;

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
import syvelio.mage.utils.StringUtils;

import com.cyvaza.beauty.core.FaceUnityController;
import com.cyvaza.beauty.core.model.BeautyEffect;
import com.cyvaza.beauty.core.model.BeautyFilter;
import com.cyvaza.beauty.ui.config.BeautyDefaults;
import com.cyvaza.beauty.ui.entity.EffectEnum;
import com.cyvaza.beauty.ui.entity.FilterEnum;
import com.cyvaza.beauty.ui.entity.GradeCircleEntity;
import com.cyvaza.live.sdk.R;

import java.util.ArrayList;

/**
 * 美颜控制的ViewGroup
 */
public class FUBeautyControlView extends FrameLayout implements View.OnClickListener {


    /**
     * Tabs in panel order: skin 0, shape 1, filter 2, props 3, matching the showPanel indices.
     */
    private TextView skinTab, typeTab, filterTab, propsTab;
    private FUGradeCircleContainer skinGradeContainer, shapeGradeContainer;
    
    private FilterAdapter filterAdapter;
    private RecyclerView filterRecyclerView;
    
    /**
     * Null until setOnFaceUnityControlListener is called; the grade, filter and apply paths check
     * for null before using it.
     */
    private FaceUnityController beautyController;
    private BeautyItemClickListener beautyItemListener;
    private DescriptionShowListener descriptionListener;
    
    private Context context;
    /**
     * Lists indexed by the stored BeautyFilterType and EffectPosition values.
     */
    private ArrayList<BeautyFilter> filters;
    private ArrayList<BeautyEffect> effects;
    private EffectAdapter effectAdapter;
    private RecyclerView effectRecyclerView;
    /**
     * View id of the selected tab, or -1 before the first setSelected.
     */
    private int selectedTabId = -1;
    
    /**
     * Holds the keys BeautySkinGrade, BeautySkinGradePercent, BeautyShapeGrade,
     * BeautyShapeGradePercent, BeautyFilterType and EffectPosition.
     */
    private SharedPreferences preferences;

    private ArrayList<TextView> tabs;

    public void setOnFaceUnityControlListener(@NonNull FaceUnityController faceUnityController) {
        this.beautyController = faceUnityController;
    }

    public FUBeautyControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preferences = context.getSharedPreferences("liveParams", Context.MODE_PRIVATE);
        this.context = context;
        // The lists are loaded before initViews creates the adapters, which read them for counts
        // and binding.
        this.filters = FilterEnum.getFilters();
        this.effects = EffectEnum.getEffects();
        
        LayoutInflater
                .from(context)
                .inflate(R.layout.live_ui_beauty_control, this);
        
        initViews();
        // The panel always opens on the skin tab.
        setSelected(0);
        showPanel(0);
    }
    
    public FUBeautyControlView(@NonNull Context context) {
        this(context, null);
    }

    public FUBeautyControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    private void initViews(){
        skinTab = findViewById(R.id.tv_beauty_skin);
        typeTab = findViewById(R.id.tv_beauty_type);
        filterTab = findViewById(R.id.tv_filter);
        propsTab = findViewById(R.id.tv_props);
        
        skinTab.setOnClickListener(this);
        typeTab.setOnClickListener(this);
        filterTab.setOnClickListener(this);
        propsTab.setOnClickListener(this);
        
        // List order sets the index that setSelected and showPanel use.
        tabs = new ArrayList<>();
        tabs.add(skinTab);
        tabs.add(typeTab);
        tabs.add(filterTab);
        tabs.add(propsTab);

        skinGradeContainer = findViewById(R.id.beauty_skin_layout);
        shapeGradeContainer = findViewById(R.id.beauty_face_layout);
        filterRecyclerView = findViewById(R.id.filter_recycle_view);
        effectRecyclerView = findViewById(R.id.props_recycle_view);
        
        setupSkinGradeListener();
        setupShapeGradeListener();

        filterRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter();
        filterRecyclerView.setAdapter(filterAdapter);
        
        effectRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        effectAdapter = new EffectAdapter();
        effectRecyclerView.setAdapter(effectAdapter);
    }
    
    private void setupSkinGradeListener(){
        skinGradeContainer.setOnGradeCircleClickListener(new FUGradeCircleContainer.OnGradeCircleClickListener() {
            @Override
            public void onGradeCircleClick(GradeCircleEntity entity) {
                // This container only acts on entities of type 1. The grade and percent are saved
                // in two separate edits, and the one percent drives blur, colour and red levels;
                // for example, percent 0.6 sets all three to 0.6.
                if (entity.getType() == 1) {

                    preferences.edit().putInt("BeautySkinGrade", entity.getGrade()).apply();
                    preferences.edit().putFloat("BeautySkinGradePercent", entity.getPercent()).apply();

                    if (beautyController != null) {
                        beautyController.setBlurLevel(entity.getPercent());
                        beautyController.setColorLevel(entity.getPercent());
                        beautyController.setRedLevel(entity.getPercent());
                    }

                    if (beautyItemListener != null) {
                        beautyItemListener.onSkinGradeChanged();
                    }
                }
            }
        });
    }
    
    private void setupShapeGradeListener(){
        shapeGradeContainer.setOnGradeCircleClickListener(new FUGradeCircleContainer.OnGradeCircleClickListener() {
            @Override
            public void onGradeCircleClick(GradeCircleEntity entity) {
                // Only type 2 entities are handled here; the one percent sets both cheek thinning
                // and eye enlarging.
                if (entity.getType() == 2){

                    preferences.edit().putInt("BeautyShapeGrade", entity.getGrade()).apply();
                    preferences.edit().putFloat("BeautyShapeGradePercent", entity.getPercent()).apply();

                    if (beautyController != null){
                        beautyController.setCheekThinLevel(entity.getPercent());
                        beautyController.setEyeEnlargeLevel(entity.getPercent());
                    }

                    if (beautyItemListener != null){
                        beautyItemListener.onShapeGradeChanged();
                    }
                }
            }
        });
    }

    public void restoreGrades(){

        // A stored skin grade of 0 counts as never saved, and then the skin circle shows
        // BeautyDefaults and the shape circle the saved shape grade, else BeautyDefaults. With a
        // skin grade, a missing shape grade falls back to 2.
        int skinGrade = preferences.getInt("BeautySkinGrade", 0);

        if (skinGrade != 0){
            // Reached only when a non-zero skin grade is stored, so the stored value is what gets
            // selected.
            skinGradeContainer.setSelectedGrade(preferences.getInt("BeautySkinGrade", 3));
            shapeGradeContainer.setSelectedGrade(preferences.getInt("BeautyShapeGrade", 2));
        } else {
            skinGradeContainer.setSelectedGrade(BeautyDefaults.getSkinGrade());
            shapeGradeContainer.setSelectedGrade(preferences.getInt("BeautyShapeGrade", BeautyDefaults.getShapeGrade()));
        }
    }

    /**
     * 应用已保存的美颜参数，没有保存过则使用默认参数
     */
    public void applyBeautyParams() {
        // Without a controller this method does nothing.
        if (beautyController != null) {
            // A skin grade of 0 means none was saved, as in restoreGrades, and selects the default
            // branch.
            int skinGrade = preferences.getInt("BeautySkinGrade", 0);
            
            if (skinGrade != 0) {
                // Saved branch: missing percents read as 0, a missing filter index as 0, and the
                // effect comes from EffectPosition, default 0.
                float skinGradePercent = preferences.getFloat("BeautySkinGradePercent", 0);

                beautyController.setBlurLevel(skinGradePercent);
                beautyController.setColorLevel(skinGradePercent);
                beautyController.setRedLevel(skinGradePercent);

                float typeGradePercent = preferences.getFloat("BeautyShapeGradePercent", 0);

                beautyController.setCheekThinLevel(typeGradePercent);
                beautyController.setEyeEnlargeLevel(typeGradePercent);
                beautyController.setFilter(filters.get(preferences.getInt("BeautyFilterType", 0)));
                beautyController.setEffect(effects == null ? null : effects.get(preferences.getInt("EffectPosition", 0)));

            } else {
                beautyController.setBlurLevel(BeautyDefaults.getSkinPercent());
                beautyController.setColorLevel(BeautyDefaults.getSkinPercent());
                beautyController.setRedLevel(BeautyDefaults.getSkinPercent());

                // -1 marks a missing shape grade. Example: with BeautyShapeGrade 2 and percent 0.4
                // saved, both shape levels get 0.4; with no shape grade saved, they get
                // BeautyDefaults.getShapePercent().
                float typeGradePercent = preferences.getInt("BeautyShapeGrade", -1) != -1
                        ? preferences.getFloat("BeautyShapeGradePercent", 0)
                        : BeautyDefaults.getShapePercent();
                beautyController.setCheekThinLevel(typeGradePercent);
                beautyController.setEyeEnlargeLevel(typeGradePercent);

                // A shape grade or filter saved on its own is used; otherwise the shape, filter
                // and effect come from BeautyDefaults.
                beautyController.setFilter(filters.get(preferences.getInt("BeautyFilterType", BeautyDefaults.getFilterPosition())));
                // BeautyDefaults.getEffectPosition() is updated when an effect is tapped, so a
                // choice made in the effect list also reaches this branch.
                beautyController.setEffect(effects == null ? null : effects.get(BeautyDefaults.getEffectPosition()));
            }
        }
    }

    /**
     * Only the tab at position is selected and its id recorded. A position outside 0 to 3 clears
     * every tab and leaves selectedTabId unchanged.
     */
    public void setSelected(int position){
        for (int i = 0; i < tabs.size(); i++) {
            if (i == position){
                tabs.get(i).setSelected(true);
                selectedTabId = tabs.get(i).getId();
            } else {
                tabs.get(i).setSelected(false);
            }
        }
    }

    /**
     * Called from outside to bring the panel back to the skin tab.
     */
    public void resetToDefault(){
        // 切换回第一个面板
        setSelected(0);
        showPanel(0);
    }

    /**
     * For 0 to 3 exactly one panel is visible; other values leave all visibilities as they are.
     */
    public void showPanel(int which) {
        if (which == 0){
            skinGradeContainer.setVisibility(View.VISIBLE);
            shapeGradeContainer.setVisibility(View.GONE);
            filterRecyclerView.setVisibility(View.GONE);
            effectRecyclerView.setVisibility(View.GONE);
        } else if (which == 1){
            skinGradeContainer.setVisibility(View.GONE);
            shapeGradeContainer.setVisibility(View.VISIBLE);
            filterRecyclerView.setVisibility(View.GONE);
            effectRecyclerView.setVisibility(View.GONE);
        } else if (which == 2){
            skinGradeContainer.setVisibility(View.GONE);
            shapeGradeContainer.setVisibility(View.GONE);
            filterRecyclerView.setVisibility(View.VISIBLE);
            effectRecyclerView.setVisibility(View.GONE);
        } else if (which == 3){
            skinGradeContainer.setVisibility(View.GONE);
            shapeGradeContainer.setVisibility(View.GONE);
            filterRecyclerView.setVisibility(View.GONE);
            effectRecyclerView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClick(View v) {
        int toBeClickedId = v.getId();

        // A tap on the tab already selected is ignored, so the panel is not rebuilt.
        if (toBeClickedId == selectedTabId) {
            return;
        }

        if (toBeClickedId == R.id.tv_beauty_skin){
            showPanel(0);
            setSelected(0);
        } else if (toBeClickedId == R.id.tv_beauty_type){
            showPanel(1);
            setSelected(1);
        } else if (toBeClickedId == R.id.tv_filter){
            showPanel(2);
            setSelected(2);
        } else if (toBeClickedId == R.id.tv_props){
            showPanel(3);
            setSelected(3);
        }

        selectedTabId = toBeClickedId;
    }
    
    /**
     * Receives text through setDescriptionShowStr when a listener is set.
     */
    public interface DescriptionShowListener {
        void showDescription(String value);
    }

    public void setOnDescriptionShowListener(DescriptionShowListener l) {
        this.descriptionListener = l;
    }
    
    /**
     * Does nothing when no listener is set.
     */
    private void setDescriptionShowStr(String s) {
        if (descriptionListener != null) {
            descriptionListener.showDescription(s);
        }
    }
    
    public void setOnBeautyItemClickListener(@NonNull BeautyItemClickListener l){
        this.beautyItemListener = l;
    }
    
    /**
     * Called after a change has been saved and, if a controller is set, applied.
     */
    public interface BeautyItemClickListener {
        void onSkinGradeChanged();
        void onShapeGradeChanged();
        void onFilterChanged();
    }
    
    /**
     * The selected filter is not held in a field: each bind compares its position with the stored
     * BeautyFilterType, so a tap saves the position and rebinds every row to move the marker.
     */
    public class FilterAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFilterHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFilterHolder((FilterViewHolder)holder, position);
        }

        public FilterViewHolder createFilterHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(
                    LayoutInflater
                            .from(context)
                            .inflate(R.layout.live_ui_filter_item, parent, false)
            );
        }

        public void bindFilterHolder(FilterViewHolder holder, final int position) {

            holder.image.setImageResource(filters.get(position).getIconRes());
            holder.nameText.setText(filters.get(position).getName());

            // Without a saved filter, position 0 shows as selected.
            if (preferences.getInt("BeautyFilterType", 0) == position){
                holder.selectedTag.setVisibility(View.VISIBLE);
            } else {
                holder.selectedTag.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before notifyDataSetChanged, so the rebind sees the new selection.
                    preferences.edit().putInt("BeautyFilterType", position).apply();
                    notifyDataSetChanged();

                    if (beautyController != null) {
                        beautyController.setFilter(filters.get(position));
                    }
                    if (beautyItemListener != null) {
                        beautyItemListener.onFilterChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // An absent filter list shows an empty row.
            if (filters != null) {
                return filters.size();
            }
            return 0;
        }
        
        class FilterViewHolder extends RecyclerView.ViewHolder{
            
            private CircleImageView image;
            private TextView nameText;
            private ImageView selectedTag;
            
            public FilterViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.iv_filter);
                nameText = itemView.findViewById(R.id.tv_filter_name);
                selectedTag = itemView.findViewById(R.id.iv_selected_tag);
            }
        }
    }
    
    /**
     * Keeps the selected effect position in effectPosition, reread from EffectPosition on every
     * bind, and highlights that item's image.
     */
    class EffectAdapter extends RecyclerView.Adapter{

        private BeautyEffect selectedEffect;
        private int effectPosition =0;
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEffectHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEffectHolder((EffectViewHolder)holder, position);
        }

        public EffectViewHolder createEffectHolder(ViewGroup parent, int viewType){
            return new EffectViewHolder(
                    LayoutInflater
                            .from(context)
                            .inflate(R.layout.live_ui_effect_recycler_item, parent, false)
            );
        }

        public void bindEffectHolder(EffectViewHolder holder, final int position){

            // Rereading on each bind keeps the click check and the highlight in step with the
            // stored choice.
            effectPosition = preferences.getInt("EffectPosition", 0);

            // An effect with an empty name hides its label, and a named one shows it again, since
            // holders are reused.
            if (StringUtils.isEmpty(effects.get(position).getName())) {
                holder.nameText.setVisibility(GONE);
            } else {
                holder.nameText.setVisibility(VISIBLE);
                holder.nameText.setText(effects.get(position).getName());
            }
            
            holder.image.setImageResource(effects.get(position).getIconRes());
            holder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the effect already selected does nothing.
                    if (effectPosition == position) {
                        return;
                    }

                    // effectPosition is updated inside the index expression; the choice is also
                    // passed to BeautyDefaults, which applyBeautyParams reads in its default
                    // branch.
                    selectedEffect = effects.get(effectPosition = position);
                    BeautyDefaults.setEffectPosition(effectPosition);

                    preferences.edit().putInt("EffectPosition", position).apply();
                    beautyController.setEffect(selectedEffect);
                    // Rebinding moves the highlight to the new effect.
                    notifyDataSetChanged();
                }
            });

            // Resource 0 clears the highlight left on a recycled holder.
            if (effectPosition == position) {
                holder.image.setBackgroundResource(R.drawable.live_ui_effect_select);
            } else {
                holder.image.setBackgroundResource(0);
            }
        }
        
        @Override
        public int getItemCount() {
            return effects.size();
        }
        
        class EffectViewHolder extends RecyclerView.ViewHolder{

            CircleImageView image;
            TextView nameText;
            
            public EffectViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.effect_img);
                nameText = itemView.findViewById(R.id.tv_effect_name);
            }
        }
    }
}
