/*
 * Panel that combines a paged grid of expressions with a horizontal tab bar of classifies.
 * setupView inflates the layout and builds the pager controller and tab bar from it. show attaches
 * that layout to the container and selects the first classify. bindClassify moves the selection
 * and asks both parts to redraw.
 */
package app.chat.expression.page;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.presenters.expression.expression001.holders.ClassifyHolder;

import app.chat.ui.kit.context.ExpressionContext;
import app.chat.expression.ExpressionManager;
import app.chat.expression.base.ExpressionPanel;
import app.chat.expression.page.pager.ClassifyTabBar;
import app.chat.expression.page.pager.ExpressionPagerController;

/**
 * 表情面板
 */
public class ExpressionClassifyPanel extends ExpressionPanel {

    private View rootView;
    // 表情页面控制器
    private ExpressionPagerController pagerController;
    // 表情页面下标栏
    private ClassifyTabBar tabBar;

    public ExpressionClassifyPanel(ExpressionContext context) {
        super(context);
    }

    @Override
    public void clear() {
        this.getContainer().removeAllViews();
    }

    @Override
    public void setupView(FrameLayout container) {
        // Inflated first and left unattached, because the controller and tab bar look up their
        // views inside it; show adds it to the container later.
        rootView = LayoutInflater.from(getChatKit()).inflate(R.layout.exp_page_main, container, false);
        pagerController = new ExpressionPagerController(this);
        tabBar = new ClassifyTabBar(this);
        tabBar.init();

    }

    @Override
    public void bindClassify(ExpressionClassify classify) {
        // lastClassify is a static field, so the selection it records is shared by every panel
        // instance. The selected flag moves from the old classify to the new one only when the two
        // differ.
        if (ClassifyHolder.lastClassify == null) {
            ClassifyHolder.lastClassify = classify;
        }

        if (ClassifyHolder.lastClassify != classify) {
            ClassifyHolder.lastClassify.setSelected(false);
            classify.setSelected(true);
            ClassifyHolder.lastClassify = classify;
        }

        //加载新选择的表情分类
        pagerController.refresh(classify);
        tabBar.refresh();
    }

    @Override
    public void show() {
        getContainer().removeAllViews();
        getContainer().addView(rootView);
        bindClassify(ExpressionManager.getInstance().getClassify(0));
    }

    public View getRootView() {
        return rootView;
    }


}
