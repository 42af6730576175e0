/*
 * Shows a list of strings in a bottom panel with an optional title and reports which row was
 * tapped. The constructors store the strings and the title flag. When the panel calls
 * setupContent, initViews builds the RecyclerView and adapter, then refreshAdapter copies the
 * strings into the adapter. Row taps go from the view holder to the adapter's listener, then
 * through this panel to the listener the caller set. Close and back both dismiss the panel, and
 * release drops the list.
 */
package com.cyvaza.live.flowers.framework.dialog.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.embed.panel.EmbedBottomPanel;

import com.cyvaza.live.flowers.R;

import app.util.StringUtils;

import flower.dialog.callback.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表式的底部弹出面板
 */
public class FSCommonListBottomSheetPanel extends EmbedBottomPanel
{
    private ABUniversalActivity activity;
    private List<String> dataList = new ArrayList<>();
    private FSCommonListbottomSheetPanelAdapter adapter;
    private ItemActionListener itemClickListener;
    private boolean showTitle = true;
    private String title;

    /**
     * The context must be an ABUniversalActivity or the cast throws. No title is stored here, so
     * the title view stays hidden whatever showTitle says.
     */
    public FSCommonListBottomSheetPanel(Context context, boolean showTitle, List<String> data) {
        this(context, null, 0);
        this.activity = (ABUniversalActivity) context;
        this.showTitle = showTitle;
        dataList.addAll(data);
    }

    public FSCommonListBottomSheetPanel(Context context, boolean showTitle, String title, List<String> data) {
        this(context, null, 0);
        this.activity = (ABUniversalActivity) context;
        this.showTitle = showTitle;
        this.title = title;
        dataList.addAll(data);
    }

    public FSCommonListBottomSheetPanel(Context context, boolean showTitle, List<String> data, AttributeSet attrs) {
        this(context, attrs, 0);
        this.activity = (ABUniversalActivity) context;
        this.showTitle = showTitle;
        dataList.addAll(data);
    }

    /**
     * Every other constructor chains here, so the superclass is built before the list and the
     * flags are filled in.
     */
    public FSCommonListBottomSheetPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (ABUniversalActivity) context;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.ff_common_bottom_list_panel_comp;
    }

    @Override
    public void setupContent() {
        // initViews must run first, because refreshAdapter uses the adapter it creates.
        initViews();
        refreshAdapter();
    }

    @Override
    public void release() {
        // Clears and nulls the list, so the panel holds no rows after release.
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    public void setOnCommonListBottomSheetPanelItemClickedBehavior(ItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void refreshAdapter() {
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    public void initViews() {
        TextView titleText = findViewById(R.id.id_tv_entrance_title);
        RecyclerView listRV = findViewById(R.id.id_rv_content);
        adapter = new FSCommonListbottomSheetPanelAdapter(activity);
        adapter.setOnItemClickListener(new ItemActionListener() {
            @Override
            public void onItemAction(int position, View view) {
                // Reads the panel's listener at click time, so the caller can set it any time
                // before the first row tap.
                itemClickListener.onItemAction(position, view);
            }
        });
        listRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        listRV.setAdapter(adapter);
        // The title shows only when it is non-empty and showTitle is true. For example, title
        // "Share" with showTitle false stays hidden.
        if (StringUtils.isEmptyOrNull(title)) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setText(title);
            if (showTitle)
                titleText.setVisibility(VISIBLE);
            else titleText.setVisibility(GONE);
        }
    }

    @Override
    public void onCloseClicked() {
        dismiss2();
    }

    @Override
    public void onBackPressedAction() {
        dismiss2();
    }
}
