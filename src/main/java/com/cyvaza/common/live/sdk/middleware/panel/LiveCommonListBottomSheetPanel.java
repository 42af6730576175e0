/*
 * Bottom panel that shows a list of strings with an optional title and divider. The constructors
 * store the hosting activity, the showExtras flag and a copy of the strings; when setupContent
 * runs it builds a new adapter on the RecyclerView, applies the extras visibility and then pushes
 * the stored strings into the adapter. A row click passes from the view holder to the adapter's
 * listener and on to the behavior set with setOnLiveCommonListBottomSheetPanelItemClickedBehavior.
 * Back and close both call dismiss2, and release drops the panel's copy of the strings.
 */
package com.cyvaza.common.live.sdk.middleware.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.embed.panel.EmbedBottomPanel;

import com.cyvaza.common.live.sdk.middleware.R;
import com.cyvaza.common.live.sdk.middleware.adapter.LiveCommonListBottomSheetPanelAdapter;

import app.live.sdk.core.room.ui.listener.OnSeatClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveCommonListBottomSheetPanel extends EmbedBottomPanel {

    private ABUniversalActivity activity;

    /**
     * Stays true when only the three-argument constructor is used.
     */
    private boolean showExtras = true;

    /**
     * The panel's own copy of the strings; release sets it to null.
     */
    private List<String> items = new ArrayList<>();

    private LiveCommonListBottomSheetPanelAdapter adapter;

    private OnSeatClickListener clickBehavior;

    public LiveCommonListBottomSheetPanel(Context context, boolean showExtras, List<String> items) {
        // Goes through the three-argument constructor with no attributes and style 0.
        this(context, null,0);
        // The context must be an ABUniversalActivity or this cast throws ClassCastException; the
        // adapter uses it to inflate rows.
        this.activity = (ABUniversalActivity)context;
        this.showExtras = showExtras;
        // A null list makes addAll throw NullPointerException.
        this.items.addAll(items);
    }

    public LiveCommonListBottomSheetPanel(Context context, boolean showExtras, List<String> items, AttributeSet attrs) {
        this(context, attrs, 0);
        this.activity = (ABUniversalActivity)context;
        this.showExtras = showExtras;
        this.items.addAll(items);
    }

    public LiveCommonListBottomSheetPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (ABUniversalActivity)context;
    }

    /**
     * Needs the adapter from initViews, which is why setupContent calls initViews first; the
     * adapter copies the list and then redraws every row.
     */
    private void refreshItems(){
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void initViews(){
        // 初始化列表Adapter
        TextView tv_title = findViewById(R.id.tv_title);
        View v_split2 = findViewById(R.id.v_split2);
        RecyclerView rv_items = findViewById(R.id.rv_items);

        adapter = new LiveCommonListBottomSheetPanelAdapter(activity);
        adapter.setItemClickListener(new OnSeatClickListener() {
            @Override
            public void onSeatClick(int index, View view) {
                // clickBehavior is read at click time, so it may be set any time before a row is
                // clicked, but it must be set by then.
                clickBehavior.onSeatClick(index,view);
            }
        });
        rv_items.setAdapter(adapter);

        // 打开或者关闭标题栏等额外扩展内容
        if(showExtras){
            // With showExtras the title and its divider show; otherwise both are GONE and take no
            // space.
            v_split2.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
        }else{
            v_split2.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_live_common_list_bottom_sheet_panel;
    }

    @Override
    public void setupContent() {
        initViews();
        // Order matters: refreshItems uses the adapter that initViews creates.
        refreshItems();
    }

    @Override
    public void release() {
        if(items != null){
            // The adapter keeps its own copy of the strings, so rows already shown are unaffected.
            items.clear();
            items = null;
        }
    }

    /**
     * 设置列表项点击监听
     * @param clickBehavior 被点击回调监听
     */
    public void setOnLiveCommonListBottomSheetPanelItemClickedBehavior(OnSeatClickListener clickBehavior) {
        this.clickBehavior = clickBehavior;
    }

    @Override
    public void onBackPressedAction() {
        dismiss2();
    }

    @Override
    public void onCloseClicked() {
        dismiss2();
    }

}
