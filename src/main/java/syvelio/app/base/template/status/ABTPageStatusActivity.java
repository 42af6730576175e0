/*
 * Lays out an activity as a top frame, a status area and a bottom frame, and lets subclasses
 * supply one view for each page status. onCreate first calls setupTopLayout and setupBottomLayout,
 * then the three create methods, and registers each non-null view under its status key. It then
 * shows the normal status and listens for status changes. showBadNet, showError and showNormal
 * switch the layout between the keys, and onDestroy releases the layout and drops the view
 * references.
 */
package syvelio.app.base.template.status;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.mage.exceptions.MageRuntimeException;

import lib.framework.layout.listener.StatusViewChangeListener;

/**
 * Des：页面的状态模板
 */
public abstract class ABTPageStatusActivity extends ABUniversalActivity implements StatusViewChangeListener {

    // 页面状态：正常
    public static final String STATUS_NORMAL = "page_status_normal";

    // 页面状态：网络断开
    public static final String STATUS_BAD_NET = "page_status_bad_net";

    // 页面状态：异常
    public static final String STATUS_ERROR = "page_status_error";

    // 上面的嵌入布局
    private FrameLayout topLayout;

    // 状态布局的主体
    private PageStatusLayout statusLayout;

    // 下面的嵌入布局
    private FrameLayout bottomLayout;

    // 正常的View
    private View normalView;

    // 网络断开时的View
    private View badNetView;

    // 异常时的View
    private View errorView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before the lookups below, or findViewById would find none of these ids.
        setContentView(R.layout.agt_template_status_activity);

        // 初始化基础View
        topLayout = (FrameLayout) findViewById(R.id.status_activity_top_layout);
        statusLayout = (PageStatusLayout) findViewById(R.id.status_activity_layout);
        bottomLayout = (FrameLayout) findViewById(R.id.status_activity_bottom_layout);

        // 设置顶部区域
        setupTopLayout(topLayout);

        // 设置底部区域
        setupBottomLayout(bottomLayout);

        // 初始化三种显示状态下的View
        normalView = createNormalView(statusLayout);
        // Both are optional: a subclass with no such page returns null, and that status is then
        // never registered.
        badNetView = createBadNetView(statusLayout);
        errorView = createErrorView(statusLayout);

        // The normal view is the only required one; without it creation stops with an exception.
        if (normalView != null)
            statusLayout.addStatusView(STATUS_NORMAL, normalView);
        else
            throw new MageRuntimeException("\u5fc5\u987b\u8bbe\u7f6e\u6b63\u5e38\u663e\u793a\u7684View\uff01");

        if (badNetView != null)
            statusLayout.addStatusView(STATUS_BAD_NET, badNetView);

        if (errorView != null)
            statusLayout.addStatusView(STATUS_ERROR, errorView);

        // Every page starts in the normal status, the one key certain to be registered at this
        // point.
        statusLayout.showStatus(STATUS_NORMAL);

        statusLayout.setStatusViewChangeListener(this);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The view fields are cleared after release, so the getters return null from here on.
        statusLayout.release();

        normalView = null;
        badNetView = null;
        errorView = null;
    }

    /************************************** 定义接口和外部方法 **************************************/

    /**
     * 创建正常显示时的View
     */
    public abstract View createNormalView(PageStatusLayout layout);

    /**
     * 创建网络错误显示时的View
     */
    public abstract View createBadNetView(PageStatusLayout layout);

    /**
     * 创建异常显示时的View
     */
    public abstract View createErrorView(PageStatusLayout layout);

    /**
     * 设置顶部区域
     */
    public abstract void setupTopLayout(FrameLayout topLayout);

    /**
     * 设置底部区域
     */
    public void setupBottomLayout(FrameLayout bottomLayout) {

    }

    /**
     * Each getter returns the field as it stands: null before onCreate, after onDestroy, or when
     * the create method returned null.
     */
    public View getBadNetView() {
        return badNetView;
    }

    /**
     * statusLayout is assigned only in onCreate, so calling this earlier throws a
     * NullPointerException.
     */
    public String getStatus() {
        return statusLayout.getCurrentStatus();
    }

    public View getErrorView() {
        return errorView;
    }

    public View getNormalView() {
        return normalView;
    }

    public PageStatusLayout getStatusLayout() {
        return statusLayout;
    }

    public FrameLayout getTopLayout() {
        return topLayout;
    }

    /**
     * Calls equals on the returned status, so a null current status throws.
     */
    public boolean isNormalStatus(){
        return this.getStatus().equals(STATUS_NORMAL);
    }

    /**
     * Empty hooks required by StatusViewChangeListener; subclasses override them to react when a
     * status view changes.
     */
    @Override
    public void onStatusViewHidden(String s, View view)
    {

    }

    @Override
    public void onStatusViewShown(String s, View view)
    {

    }

    /**
     * 显示网络断开页面
     */
    public void showBadNet()
    {
        // STATUS_BAD_NET is registered only if createBadNetView returned a view; showError has the
        // same precondition for its key.
        statusLayout.showStatus(STATUS_BAD_NET);
    }

    /**
     * 显示错误页面
     */
    public void showError() {
        statusLayout.showStatus(STATUS_ERROR);
    }

    /**
     * 显示正常页面
     */
    public void showNormal(){
        statusLayout.showStatus(STATUS_NORMAL);
    }

}
