/*
 * Builds a page-status activity whose normal view is a RecyclerView inside a SmartRefreshLayout,
 * with header, content, footer and empty containers. createNormalView calls createContentView,
 * which inflates the layout, binds the views and runs the four optional setup hooks. It then
 * creates the refresh header and footer, builds the adapter and layout manager from the two
 * abstract factories, configures the refresh layout, and attaches a scroll listener.
 * onPageStatusChanged requests a refresh each time the status becomes "page_status_normal", unless
 * isAutoRefreshOnNormal returns false.
 */
package syvelio.app.base.template.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.R;
import syvelio.app.base.listeners.ABRecyclerViewItemListener;
import syvelio.app.base.template.status.ABTPageStatusActivity;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.SmartRefreshLayout;

import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.listener.OnLoadMoreListener;
import syvelio.framework.refresh2.listener.OnRefreshListener;
import app.core.log.Logger2;

/**
 * createAdapter and createLayoutManager are abstract. The other create and setup hooks have
 * defaults that return null or do nothing.
 */
public abstract class ABTRefreshLoadMoreActivity extends ABTPageStatusActivity implements OnRefreshListener, OnLoadMoreListener
{

    /**
     * 主内容的根布局
     */
    private FrameLayout headerContainer;
    /**
     * Each container is passed to its matching setup hook in createContentView. contentContainer
     * and emptyContainer have no getter here.
     */
    private FrameLayout contentContainer;
    private FrameLayout footerContainer;
    private FrameLayout emptyContainer;
    private RecyclerView recyclerView;

    /**
     * 上拉下拉控件
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * 加载更多的监听器
     */
    private RefreshFooter loadMoreListener;

    /**
     * 刷新监听器
     */
    private RefreshHeader refreshListener;

    /**
     * 创建列表的适配器
     */
    public abstract RecyclerView.Adapter createAdapter();
    /**
     * Assigned once in createContentView from createAdapter; getAdapter returns null until the
     * normal view is built.
     */
    private RecyclerView.Adapter adapter;

    /**
     * 创建布局管理器
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();
    private RecyclerView.LayoutManager layoutManager;

    /**
     * 创建刷新监听器，若为空，不监听此事件
     */
    public RefreshHeader createRefreshListener()
    {
        // Delegates to createRefreshHeader, so a page may override either name. A null result
        // makes initRefreshLayout skip setRefreshHeader.
        return createRefreshHeader();
    }

    /**
     * The header the list pages override by this name; null keeps the app's default header.
     */
    public RefreshHeader createRefreshHeader()
    {
        return null;
    }

    /**
     * 创建加载更多监听器，若为空，不监听此事件
     */
    public RefreshFooter createLoadMoreListener()
    {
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
     * 初始化上拉加载和下拉刷新布局
     */
    private void initRefreshLayout()
    {
        // Both fields are assigned in createContentView just before this method runs; a null one
        // is not installed.
        if (refreshListener != null)
            refreshLayout.setRefreshHeader(refreshListener);

        if (loadMoreListener != null)
            refreshLayout.setRefreshFooter(loadMoreListener);

        //全局设置主题颜色
        refreshLayout.setPrimaryColorsId(android.R.color.white, android.R.color.white);

        // 配置刷新控件的参数
        refreshLayout.setDragRate(0.5f);
        // These values are applied once, when the normal view is built. getRefreshLayout exposes
        // the layout, so a subclass can change them later.
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderHeight(100.0f);
        refreshLayout.setFooterHeight(50.0f);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setFooterMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        refreshLayout.setFooterTriggerRate(1.0f);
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
     * 子类重写该接口，设置进入页面时，是否自动刷新
     */
    public boolean isAutoRefreshOnStart()
    {
        // The default true makes initRefreshLayout request autoRefresh as soon as the normal view
        // is built.
        return true;
    }


    /**
     * 创建主内容视图
     */
    private View createContentView()
    {

        // 构建原界面布局
        View rootView = LayoutInflater.from(this).inflate(R.layout.base_recyclerview_status_refresh_layout, null);

        // 挂载组件
        refreshLayout = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_layout);
        // findViewAndSetDesc is used without casts here, so its return type must fit each field.
        // All six lookups search the freshly inflated rootView, not the activity content.
        recyclerView = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_recycler);
        headerContainer = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_header_container);
        contentContainer = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_content_container);
        footerContainer = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_footer_container);
        emptyContainer = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_empty_container);

        // 加载头布局
        setupHeaderContainer(headerContainer);

        // 加载内容布局
        setupContentContainer(contentContainer);

        // 加载页脚布局
        setupFooterContainer(footerContainer);

        // 加载空布局
        setupEmptyContainer(emptyContainer);

        // 监听加载更多
        loadMoreListener = createLoadMoreListener();

        // 监听刷新指令
        refreshListener = createRefreshListener();

        // 创建适配器
        adapter = createAdapter();

        // 创建布局管理器
        layoutManager = createLayoutManager();

        // 设置适配器
        recyclerView.setAdapter(adapter);

        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        // 初始化下拉刷新和上拉加载的布局
        initRefreshLayout();

        // The listener is added last, after the adapter, layout manager and refresh layout are set
        // up.
        recyclerView.addOnScrollListener(new ABRecyclerViewItemListener(3)
        {
            @Override
            public void onRatioChanged(int pos, float visibleRatio)
            {
                // Each visible-ratio change goes to Logger2.log with "XXX" as its first argument;
                // nothing else reacts to it.
                Logger2.log("XXX", "显示的比例为：" + visibleRatio);
            }

            // Scroll state changes are ignored.
            @Override
            public void onStateChanged(int state)
            {

            }
        });

        // The returned view becomes the normal view that createNormalView hands to the page-status
        // layout.
        return rootView;
    }

    /**
     * 子类重写该接口，加载头容器内容
     */
    public void setupHeaderContainer(FrameLayout headerContainerView)
    {

    }

    /**
     * 子类重写该接口，加载内容容器内容
     */
    public void setupContentContainer(FrameLayout contentContainerView)
    {

    }

    /**
     * 加载页脚布局
     *
     * @param footerContainerView
     */
    public void setupFooterContainer(FrameLayout footerContainerView)
    {

    }

    /**
     * 加载空布局
     *
     * @param emptyContainerView
     */
    public void setupEmptyContainer(FrameLayout emptyContainerView)
    {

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
        // Ends a load-more by calling closeHeaderOrFooter on the refresh layout.
        refreshLayout.closeHeaderOrFooter();
    }

    /**
     * 获取适配器
     */
    public RecyclerView.Adapter getAdapter()
    {
        return adapter;
    }

    /**
     * 获取布局管理器
     */
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    /**
     * 获取加载更多监听器
     */
    public RefreshFooter getLoadMoreListener()
    {
        return loadMoreListener;
    }

    /**
     * 获取头布局容器
     */
    public FrameLayout getHeaderContainer()
    {
        return headerContainer;
    }

    /**
     * 获取recyclerview控件
     */
    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    /**
     * 获取页角布局容器
     */
    public FrameLayout getFooterContainer()
    {
        return footerContainer;
    }

    /**
     * 获取刷新监听器
     */
    public RefreshHeader getRefreshListener()
    {
        return refreshListener;
    }

    /**
     * 获取上拉下拉布局控件
     */
    public SmartRefreshLayout getRefreshLayout()
    {
        return refreshLayout;
    }

    /**
     * 自动刷新
     */
    public void autoRefresh()
    {
        // Dereferences refreshLayout, so it is valid only after createNormalView has built the
        // content view.
        refreshLayout.autoRefresh();
    }

    /**
     * 允许或禁止上拉、下拉控件
     *
     * @param enable
     */
    public void setRefreshEnabled(boolean enable)
    {
        // Switches pull-to-refresh and load-more together.
        refreshLayout.setEnableRefreshAndLoadMore(enable);
    }

    @Override
    public View createNormalView(PageStatusLayout parent)
    {
        // createContentView inflates with a null parent, so the root element's own layout
        // attributes from the XML are not applied.
        return createContentView();
    }

    @Override
    public void onPageStatusChanged(String pageStatusDesc, View pageStatusView)
    {
        // A null pageStatusDesc would throw here, because equals is called on it. With the default
        // isAutoRefreshOnNormal, the list refreshes on every return to "page_status_normal", not
        // only the first.
        if (pageStatusDesc.equals("page_status_normal") && isAutoRefreshOnNormal())
            autoRefresh();
    }

    /**
     * 设置进入正常页面时，是否自动刷新
     */
    public boolean isAutoRefreshOnNormal()
    {
        // Override to return false so that reaching the normal status does not start a refresh.
        return true;
    }
}
