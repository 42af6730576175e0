/*
 * Builds an activity screen with a collapsing title over a list wrapped in a SmartRefreshLayout,
 * plus a bottom container. onCreate binds every view, calls the six setup hooks, and obtains the
 * refresh header and footer from the create hooks. It then registers an app bar offset listener
 * that turns offsets into onExpanded, onCollapsed or onScrolled, and applies the status bar
 * margin. Finally initRefreshLayout installs any non-null header and footer, sets fixed drag
 * values, may start a refresh, and registers the activity for both events. finishRefresh,
 * finishLoadMore, autoRefresh and setRefreshEnabled forward to the bound refresh layout.
 */
package syvelio.app.base.template.coordinator;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.framework.refresh2.SmartRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.listener.OnLoadMoreListener;
import syvelio.framework.refresh2.listener.OnRefreshListener;
import app.util.DensityUtils;
import app.ui.system.bar.StatusBarUtils;

/**
 * Activity version of the collapsing-title template, with a refresh layout around the list and an
 * optional bottom container. It implements OnRefreshListener and OnLoadMoreListener, so it can
 * pass itself to the refresh layout.
 */
public abstract class ABTCoordinatorCollapsingTitleRefreshLoadMoreActivity extends ABUniversalActivity implements OnRefreshListener, OnLoadMoreListener
{

    // 展示内容的控件
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FrameLayout toolbarContainer;
    private RecyclerView recyclerView;
    private FrameLayout titleContainer;
    private FrameLayout statusFrame;
    private Toolbar toolbar; // 工具栏
    /**
     * Bound in onCreate. finishRefresh, finishLoadMore, autoRefresh and setRefreshEnabled
     * dereference it, so they must not be called before onCreate.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Passed to setupBottomContainer, whose default body leaves it empty; no getter exposes it.
     */
    private FrameLayout bottomContainer;

    /**
     * 加载更多的监听器
     */
    private RefreshFooter loadMoreListener;

    /**
     * 刷新监听器
     */
    private RefreshHeader refreshListener;

    /**
     * 将状态栏高度设为工具栏及其容器的顶部外边距
     */
    public void applyStatusBarPadding()
    {
        // When false, the toolbar and its container keep their XML margins and heights. When true,
        // this method needs the views bound in onCreate.
        if (!isStatusBarPaddingEnabled())
        {
            return;
        }

        // 获取状态栏高度
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getHostActivity());

        // 获取标准toolbar高度
        int defaultToolbarHeight = DensityUtils.dpToPx(getHostActivity(), 40.0f);

        // 设置整个状态栏的触发范围
        FrameLayout.LayoutParams toolbarParam = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // The cast assumes a FrameLayout parent; any other parent type would throw
        // ClassCastException. The toolbar and its container both get the status bar height as
        // topMargin and the height dpToPx returns for 40, so they stay aligned in one row under
        // the status bar.
        toolbarParam.topMargin = statusBarHeight;
        toolbarParam.height = defaultToolbarHeight;
        toolbar.setLayoutParams(toolbarParam);

        // 设置toolbar容器的周围大小
        FrameLayout.LayoutParams toolBarContainerParam = (FrameLayout.LayoutParams) toolbarContainer.getLayoutParams();
        toolBarContainerParam.topMargin = statusBarHeight;
        toolBarContainerParam.height = defaultToolbarHeight;
        toolbarContainer.setLayoutParams(toolBarContainerParam);
    }

    /**
     * 子类重写该接口，设置是否激活状态栏顶格功能
     */
    public abstract boolean isStatusBarPaddingEnabled();

    /**
     * 子类重写该接口，创建刷新监听器，若为空，不监听此事件
     */
    public RefreshHeader createRefreshListener()
    {
        // Null is the default (the header of createRefreshHeader, null unless a page overrides
        // it). initRefreshLayout then skips registering this listener.
        return createRefreshHeader();
    };

    /**
     * The header the list pages override by this name; null keeps the app's default header.
     */
    public RefreshHeader createRefreshHeader()
    {
        return null;
    }

    /**
     * 子类重写该接口，创建加载更多监听器，若为空，不监听此事件
     */
    public RefreshFooter createLoadMoreListener()
    {
        // Delegates to createRefreshFooter, so a page may override either name. With neither
        // overridden, the result is null and initRefreshLayout skips setRefreshFooter.
        return createRefreshFooter();
    }

    /**
     * The footer the list pages override by this name; null keeps the app's default footer.
     */
    public RefreshFooter createRefreshFooter()
    {
        return null;
    }

    /**
     * 加载底部容器
     *
     * @param container
     */
    public void setupBottomContainer(FrameLayout container)
    {

    }

    /**
     * Reads refreshListener and loadMoreListener, so onCreate assigns both before calling this. A
     * null one is left uninstalled rather than passed to the layout.
     */
    private void initRefreshLayout()
    {
        if (refreshListener != null)
            refreshLayout.setRefreshHeader(refreshListener);

        if (loadMoreListener != null)
            refreshLayout.setRefreshFooter(loadMoreListener);

        //全局设置主题颜色
        refreshLayout.setPrimaryColorsId(android.R.color.white, android.R.color.white);

        // 配置刷新控件的参数
        refreshLayout.setDragRate(0.5f);
        // No getter exposes the refresh layout, so these drag, rebound, height and trigger values
        // hold for every subclass. Only setRefreshEnabled can change the layout afterward.
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderHeight(100.0f);
        refreshLayout.setFooterHeight(50.0f);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setFooterMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        refreshLayout.setFooterTriggerRate(1.0f);
        // Both gestures start enabled here; setRefreshEnabled can later switch them together.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // 设置是否自动开启刷新
        if (isAutoRefreshOnStart())
            refreshLayout.autoRefresh();

        // 将当前页面注册为刷新控件的监听者
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 设置是否在启动时自动刷新
     */
    public boolean isAutoRefreshOnStart()
    {
        // The default true makes initRefreshLayout request autoRefresh at the end of onCreate.
        // Return false to wait for an explicit autoRefresh call instead.
        return true;
    }

    /**
     * super.onCreate runs first, then setContentView, then the findViewById calls. The lookups
     * search the content view, so they would return null if setContentView had not run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 指定布局文件
        setContentView(R.layout.app_base_page_refresh_coordinator_collapsing_title_recyclerview);

        // 挂载控件
        coordinatorLayout = findViewById(R.id.collapsing_title_coordinator_root);
        appBarLayout = findViewById(R.id.collapsing_title_App_bar_layout);
        collapsingToolbarLayout = findViewById(R.id.collapsing_title_container_on_scroll);
        toolbarContainer = findViewById(R.id.collapsing_title_container_on_permanent);
        titleContainer = findViewById(R.id.collapsing_title_container_header);
        recyclerView = findViewById(R.id.collapsing_title_recyclerview);
        statusFrame = findViewById(R.id.collapsing_title_status_frame);
        toolbar = findViewById(R.id.collapsing_title_toolbar_root);
        refreshLayout = findViewById(R.id.rv_base_status_and_refresh_layout);
        bottomContainer = findViewById(R.id.rv_base_status_and_refresh_footer_container);

        // 通知子类可以将内容放入容器进行展示了
        setupCoordinator(coordinatorLayout);
        // The setup hooks run in this fixed order, with the bottom container last. All of them run
        // before the offset listener and before applyStatusBarPadding, which then overwrites the
        // toolbar container margin and height when enabled.
        setupToolbarContainer(toolbarContainer);
        setupTitleContainer(titleContainer);
        setupRecyclerView(recyclerView);
        setupStatusFrame(statusFrame);
        setupBottomContainer(bottomContainer);

        // 初始化上拉加载和下拉刷新的监听器
        loadMoreListener = createLoadMoreListener();
        // The listeners are created after every setup hook and before initRefreshLayout, which
        // installs whichever of them is non-null.
        refreshListener = createRefreshListener();

        // 监听Appbar的滚动情况
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout app, int offset)
            {
                //verticalOffset == 0完全展开，verticalOffset == -appBarLayout.getTotalScrollRange()完全折叠
                if (offset == 0)
                {
                    // Offset 0 is tested first, so a zero scroll range reports expanded and never
                    // reaches the division below.
                    onExpanded();
                }
                else if (offset == -app.getTotalScrollRange())
                {
                    onCollapsed();
                }
                else
                {
                    // 计算滑动的比例
                    float ratio = Math.abs(offset) * 1.0f / app.getTotalScrollRange() * 1.00f;
                    // With a scroll range of 200 and an offset of -50, the ratio is 0.25 and
                    // onScrolled gets 0.75. The value falls toward 0 as the bar collapses; the
                    // exact ends go to onExpanded and onCollapsed.
                    onScrolled(1.00f - ratio);
                }
            }
        });

        // 为整个标题容器增设状态区外边距
        applyStatusBarPadding();

        // 初始化上拉刷新下拉加载
        initRefreshLayout();
    }

    /**
     * 子类重写该接口，构建一个协调者，比如另外再加一个adbar
     */
    public abstract void setupCoordinator(CoordinatorLayout coordinatorView);

    /**
     * 子类重写该接口，添加一个工具容器，该容器会一直在顶部，且高度固定
     */
    public abstract void setupToolbarContainer(FrameLayout toolbarContainerView);

    /**
     * 子类重写该接口，添加一个标题容器，该容器可以收缩，但不会完全收缩到顶部
     */
    public abstract void setupTitleContainer(FrameLayout titleContainerView);

    /**
     * 子类重写该接口，添加一个主内容容器，该容器用于放置RecyclerView
     */
    public abstract void setupRecyclerView(RecyclerView recyclerViewContainer);

    /**
     * 子类重写该接口，添加一个状态框，它负责放置加载中的，空页面的提示框
     */
    public abstract void setupStatusFrame(FrameLayout statusFrameView);

    /**
     * 子类重写该接口，在滚动时做出响应
     */
    public abstract void onScrolled(float ratio);

    /**
     * 子类重写该接口，当展开时做出响应
     */
    public abstract void onExpanded();

    /**
     * 子类重写该接口，当折叠时做出响应
     */
    public abstract void onCollapsed();

    /**
     * 获取appBar
     */
    public AppBarLayout getAppBarLayout()
    {
        return appBarLayout;
    }

    /**
     * 获取工具栏容器
     */
    public FrameLayout getToolbarContainer()
    {
        return toolbarContainer;
    }

    /**
     * Returns null until onCreate has bound the view, like the other getters.
     */
    public CollapsingToolbarLayout getCollapsingToolbarLayout()
    {
        return collapsingToolbarLayout;
    }

    /**
     * 获取标题容器
     */
    public FrameLayout getTitleContainer()
    {
        return titleContainer;
    }

    /**
     * 获取协调者控件
     */
    public CoordinatorLayout getCoordinatorLayout()
    {
        return coordinatorLayout;
    }

    /**
     * 获取列表控件
     */
    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    /**
     * 获取状态框
     */
    public FrameLayout getStatusFrame()
    {
        return statusFrame;
    }

    /**
     * 结束刷新
     */
    public void finishRefresh()
    {
        refreshLayout.finishRefresh();
    }

    /**
     * 加载更多结束
     */
    public void finishLoadMore()
    {
        // Ends a load-more by calling closeHeaderOrFooter on the refresh layout; call it once the
        // requested page has been handled.
        refreshLayout.closeHeaderOrFooter();
    }

    /**
     * 自动刷新
     */
    public void autoRefresh()
    {
        refreshLayout.autoRefresh();
    }

    /**
     * 允许或禁止上拉、下拉控件
     *
     * @param enable
     */
    public void setRefreshEnabled(boolean enable)
    {
        // Switches pull-to-refresh and load-more together, both of which initRefreshLayout had
        // enabled.
        refreshLayout.setEnableRefreshAndLoadMore(enable);
    }

}
