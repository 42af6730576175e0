/*
 * Hosts the expression paging area, classify toolbar and bottom bar, and wires three helpers to
 * them once an ExpressionActionListener is known. Views are looked up in onFinishInflate;
 * setPanelSettings then colors the panel, and initHelpers (or reset) creates any missing helper,
 * fills the pager and registers this panel as the page listener. Page changes reported by the
 * classify helper come back through onClassifyPageSelected, which moves the toolbar selection to
 * match.
 */
package syvelio.chat.panel.expression;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;
import syvelio.chat.R;
import syvelio.chat.helper.CIM_ExpressionMultipleClassifyHelper;

import base.chat.behavior.ExpressionActionListener;
import app.chat.input.ExpressionButtonListener;
import app.chat.input.ExpressionClassifyPanel;

/**
 * 表情输入面板
 */

public class CIM_ExpressionPanel extends LinearLayout implements CIM_ExpressionMultipleClassifyHelper.OnClassifyPageListener {

    // ---------------------- 底部栏 ----------------------
    private View bottomBar;

    // ---------------------- 表情标题栏助手 ----------------------
    private CIM_ExpressionMultipleClassifyHelper classifyHelper;
    private ExpressionButtonListener pageHelper;
    private ExpressionClassifyPanel toolbarHelper;


    // ---------------------- 表情控件 ----------------------
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private LinearLayout classifyLayout;

    // ---------------------- 表情设置接口 ----------------------
    private ExpressionActionListener panelSettings;

    public CIM_ExpressionPanel(Context context) {
        super(context);
    }

    public CIM_ExpressionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_ExpressionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CIM_ExpressionPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Relies on toolbarHelper, so it only works after initHelpers, or after an inflate with
     * settings already present.
     */
    @Override
    public void onClassifyPageSelected(int position) {
        // 选中分类标题栏的指定按钮
        toolbarHelper.selectClassify(position);
    }

    /**
     * 选择分类
     */
    public void selectClassify(AEExpressionClassify classify) {
        // A null classify is ignored; otherwise classifyHelper must already exist.
        if (classify != null)
            classifyHelper.selectClassify(classify);
    }

    /**
     * 设置表情设置接口
     *
     * @param panelSettings 表情设置接口
     */
    public void setPanelSettings(ExpressionActionListener panelSettings) {
        // Needs onFinishInflate to have run, since bottomBar is found there, and a non-null
        // listener, whose expression settings supply both colors.
        this.panelSettings = panelSettings;

        setBackgroundColor(this.panelSettings.getExpressionSetting().getBackgroundColor()); // 设置面板背景颜色
        bottomBar.setBackgroundColor(this.panelSettings.getExpressionSetting().getBottomBarColor());// 设置下标栏的背景颜色
    }

    public void initHelpers() {
        // Each helper is created only if missing, so helpers built earlier keep the settings they
        // were given even if setPanelSettings later passes a new listener.
        if (classifyHelper == null)
            classifyHelper = new CIM_ExpressionMultipleClassifyHelper(panelSettings, viewPager);

        if (toolbarHelper == null) {
            toolbarHelper = new ExpressionClassifyPanel(panelSettings, indicatorLayout);
            toolbarHelper.init();
        }

        if (pageHelper == null) {
            pageHelper = new ExpressionButtonListener(panelSettings, classifyLayout);
        }

        // Runs on every call, unlike the creation above, so reset reloads the pages with the
        // existing helpers.
        classifyHelper.setupExpressions();

        classifyHelper.setListener(this);
    }

    /** Sets the expression pages up again (initHelpers), under the name the WX template calls. */
    public void reset() {
        initHelpers();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 实例化 控件
        viewPager = (ViewPager) findViewById(R.id.w_expression_page_view);
        indicatorLayout = (LinearLayout) findViewById(R.id.w_expression_classify_toolbar);
        bottomBar = findViewById(R.id.w_expression_bottom_bar);
        classifyLayout = (LinearLayout) findViewById(R.id.w_expression_classify_layout);

        // 表情设置不为 null 时才创建助手
        if (panelSettings != null) {
            classifyHelper = new CIM_ExpressionMultipleClassifyHelper(panelSettings, viewPager);
            toolbarHelper = new ExpressionClassifyPanel(panelSettings, indicatorLayout);
            toolbarHelper.init();
            pageHelper = new ExpressionButtonListener(panelSettings, classifyLayout);
        }

    }
}
