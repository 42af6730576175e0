/*
 * Hosts the chat expression picker. Inflation binds the pager, indicator, grid container and tab
 * strip; setPanelSettings then supplies colours and settings, and initPanel builds the helpers
 * that fill those views and loads them. Classify changes flow from the pager helper back through
 * onClassifySelected to the grid helper, while selectClassify pushes a choice the other way. Both
 * directions need initPanel to have run first.
 */
package com.syvelio.ui.chatkit.panel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.helper.ExpressionUiHelperMultipleClassify;
import com.syvelio.ui.indicator.CircleIndicator;

import app.chat.panel.callback.ChatPanelView;
import app.ui.expression.ExpressionClassifyPanel;
import app.ui.expression.ExpressionTab;

public class ChatExpressionPanel extends LinearLayout implements ExpressionUiHelperMultipleClassify.ClassifySelectListener {

    // emotion ui
    private ViewPager viewPager ;
    private CircleIndicator indicator ;
    private LinearLayout gridContainer ;
    private View backgroundView ; //面板的背景view
    private LinearLayout tabContainer ;

    // panel settings
    private ChatPanelView panelSettings ;

    // expression settings
    private ExpressionUiHelperMultipleClassify expressionHelper ;
    private ExpressionClassifyPanel pageHelper ;
    private ExpressionTab tabHelper ;

    // ====================================
    //
    // 构造方法族
    //
    // ====================================

    public ChatExpressionPanel(Context context) {
        super(context);
    }

    public ChatExpressionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatExpressionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatExpressionPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // ====================================
    //
    // 回调
    //
    // ====================================

    @Override
    public void onClassifySelected(int classifyIndex) {
        // pageHelper is created in initPanel before the listener is registered, so it exists
        // whenever the pager helper reports a selection.
        pageHelper.selectClassify(classifyIndex);
    }

    // ====================================
    //
    // 方法
    //
    // ====================================

    /**
     * 显示最新选中的表情
     */
    public void selectClassify(ExpressionClassify classify){
        // A null classify is ignored. A non-null one needs expressionHelper, which initPanel
        // creates, to already exist.
        if(classify != null) {
            expressionHelper.selectClassify(classify);
        }
    }

    public void initPanel(){

        // Each helper is created only if missing, so repeated calls reuse them, while load and
        // listener registration run on every call.
        if (expressionHelper == null) {
            expressionHelper = new ExpressionUiHelperMultipleClassify(panelSettings, viewPager, indicator);
        }

        if (pageHelper == null) {
            pageHelper = new ExpressionClassifyPanel(panelSettings, gridContainer);
            pageHelper.initView();
        }

        if (tabHelper == null) {
            tabHelper = new ExpressionTab(panelSettings, tabContainer);
        }

        expressionHelper.load();
        expressionHelper.setClassifyListener(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        viewPager = findViewById(R.id.chatkit_expression_vp);
        indicator = findViewById(R.id.chatkit_expression_indicator);
        gridContainer = findViewById(R.id.chatkit_expression_grid_container);
        backgroundView = findViewById(R.id.chatkit_expression_tab_line) ;
        tabContainer = findViewById(R.id.chatkit_expression_panel_tabs) ;

        // setPanelSettings uses backgroundView, which is bound just above, so settings normally
        // arrive after this method and this branch is skipped; initPanel then creates the helpers.
        if(panelSettings != null){
            // init expression ui helper
            expressionHelper = new ExpressionUiHelperMultipleClassify(panelSettings, viewPager, indicator);
            pageHelper = new ExpressionClassifyPanel(panelSettings, gridContainer);
            pageHelper.initView();
            tabHelper = new ExpressionTab(panelSettings, tabContainer);
        }
    }

    // ====================================
    //
    // Getter&Setter
    //
    // ====================================

    public void setPanelSettings(ChatPanelView panelSettings) {
        this.panelSettings = panelSettings;
        // backgroundView must already be bound, so this needs onFinishInflate to have run. The
        // settings object is kept for initPanel.
        setBackgroundColor(panelSettings.getPanelSettings().getBackgroundColor());
        backgroundView.setBackgroundColor(panelSettings.getPanelSettings().getTabBackgroundColor());
    }

}
