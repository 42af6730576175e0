package syvelio.app.base.template.list;

import android.content.Intent;

import syvelio.app.base.behavior.Behavior;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.R;
import syvelio.app.base.template.status.ABTPageStatusFragment;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.SmartRefreshLayout;

import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.listener.OnLoadMoreListener;
import syvelio.framework.refresh2.listener.OnRefreshListener;

/**
 * Fragment counterpart of the list page. Views, adapter and listeners exist only after
 * createNormalView has built the content view.
 */
public abstract class ABTRefreshLoadMoreFragment extends ABTPageStatusFragment implements OnRefreshListener, OnLoadMoreListener
{

    /**
     * 主内容的根布局
     */
    private FrameLayout headerContainer;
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
        // The listener fields are filled in createContentView right before this call. A null from
        // a create method leaves that listener unregistered.
        if (refreshListener != null)
            refreshLayout.setRefreshHeader(refreshListener);

        if (loadMoreListener != null)
            refreshLayout.setRefreshFooter(loadMoreListener);

        //全局设置主题颜色
        refreshLayout.setPrimaryColorsId(android.R.color.white, android.R.color.white);

        // 配置刷新控件的参数
        refreshLayout.setDragRate(0.5f);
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
        // The fragment itself is also passed here, apart from the optional listeners above.
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 子类重写该接口，设置进入页面时，是否自动刷新
     */
    public boolean isAutoRefreshOnStart()
    {
        return true;
    }


    /**
     * 创建主内容视图
     *
     * @param parent
     */
    private View createContentView(ViewGroup parent)
    {

        // 构建原界面布局
        View rootView = getLayoutInflater().inflate(R.layout.base_recyclerview_status_refresh_layout, parent, false);

        // 挂载组件
        refreshLayout = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_layout);
        // The root was inflated against parent with attachToRoot false. Its layout attributes are
        // resolved against parent, but it is not added to parent here.
        recyclerView = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_recycler);
        headerContainer = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_header_container);
        contentContainer = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_content_container);
        footerContainer = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_footer_container);
        emptyContainer = findViewAndSetDesc(rootView, R.id.rv_base_status_and_refresh_empty_container);

        // 加载头布局
        setupHeaderContainer(headerContainer);
        onExtraLayoutCreated(headerContainer);

        // 加载内容布局
        setupContentContainer(contentContainer);
        onSetupContainer(contentContainer);

        // 加载页脚布局
        setupFooterContainer(footerContainer);

        // 加载空布局
        setupEmptyContainer(emptyContainer);
        // A tap on the empty view goes to the page status listener.
        emptyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPageStatusListener() != null)
                    getPageStatusListener().onEmptyClick();
            }
        });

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
        refreshLayout.setEnableRefresh(isRefreshEnabled());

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
        // refreshLayout is assigned only in createContentView. Calling this or the other refresh
        // methods earlier throws NullPointerException.
        refreshLayout.finishRefresh();
    }

    /**
     * 加载更多结束
     */
    public void finishLoadMore()
    {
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
     * 获取空布局容器
     */
    public FrameLayout getEmptyContainer()
    {
        return emptyContainer;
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
    public void autoRefreshOnStart()
    {
        // isAutoRefreshOnStart is checked on every call, not only at start. onPageStatusChanged
        // goes through here, so returning false also stops the refresh on the normal status.
        if (isAutoRefreshOnStart())
            refreshLayout.autoRefresh();
    }

    /**
     * 允许或禁止上拉、下拉控件
     *
     * @param enable
     */
    public void setRefreshEnabled(boolean enable)
    {
        refreshLayout.setEnableRefreshAndLoadMore(enable);
    }

    // ---------------------------------------------------------------- the names some list pages use

    /** The top area above the list; onCreateTopLayout by default. */
    @Override
    public void setupTopLayout(FrameLayout topLayout)
    {
        onCreateTopLayout(topLayout);
    }

    public void onCreateTopLayout(FrameLayout topLayout)
    {
    }

    /** No separate bad-net view by default: the error view serves. */
    @Override
    public View createBadNetView(PageStatusLayout layout)
    {
        return null;
    }

    /** The content area has been set up (setupContentContainer under the name some pages use). */
    public void onSetupContainer(FrameLayout contentContainer)
    {
        onContentLayoutCreated(contentContainer);
    }

    public void onContentLayoutCreated(FrameLayout contentContainer)
    {
    }

    /** The header area above the list has been set up. */
    public void onExtraLayoutCreated(FrameLayout headerContainer)
    {
    }

    /** Whether pull-to-refresh is on; applied when the list is built. */
    public boolean isRefreshEnabled()
    {
        return true;
    }

    public void setLoadMoreEnabled(boolean enabled)
    {
        if (refreshLayout != null)
            refreshLayout.setEnableLoadMore(enabled);
    }

    /** True once the last page is loaded: the footer says so and loading more stops. */
    public void setNoMoreData(boolean noMoreData)
    {
        if (refreshLayout != null)
            refreshLayout.setNoMoreData(noMoreData);
    }

    /** The view shown over the list when it has no rows (showEmptyPage); none by default. */
    public View createEmptyView(PageStatusLayout layout)
    {
        return null;
    }

    /** Shows the list (hides the empty view). */
    public void showContentPage()
    {
        if (emptyContainer != null)
            emptyContainer.setVisibility(View.GONE);
        if (getStatusLayout() != null && !STATUS_NORMAL.equals(getStatusLayout().getCurrentStatus()))
            showNormal();
    }

    public void showContentView()
    {
        showContentPage();
    }

    /** Shows the empty view (createEmptyView) over the list. */
    public void showEmptyPage()
    {
        if (getStatusLayout() != null && !STATUS_NORMAL.equals(getStatusLayout().getCurrentStatus()))
            showNormal();
        if (emptyContainer == null)
            return;
        if (emptyContainer.getChildCount() == 0)
        {
            View empty = createEmptyView(getStatusLayout());
            if (empty != null)
                emptyContainer.addView(empty);
        }
        emptyContainer.setVisibility(View.VISIBLE);
    }

    public void showEmptyView()
    {
        showEmptyPage();
    }

    // ---------------------------------------------------------------- live events and behaviours

    private final java.util.List<String> liveEvents = new java.util.ArrayList<>();

    private final java.util.List<Behavior<?>> behaviors = new java.util.ArrayList<>();

    /** Registers for these live events (local broadcasts); each arrives at onLiveEvent. */
    public void subscribeLiveEvents(String[] events)
    {
        for (String e : events)
            if (!liveEvents.contains(e))
                liveEvents.add(e);
        registerBroadcastActions(events);
    }

    /** A live event subscribed with subscribeLiveEvents arrived; the intent carries it as "LiveEvent". */
    public void onLiveEvent(String eventType, Intent intent)
    {
    }

    @Override
    public void onReceiveBroadcast(String action, Intent intent)
    {
        super.onReceiveBroadcast(action, intent);
        if (liveEvents.contains(action))
            onLiveEvent(action, intent);
    }

    @SuppressWarnings("unchecked")
    public void addBehavior(Behavior<?> behavior)
    {
        if (behavior == null || behaviors.contains(behavior))
            return;
        behaviors.add(behavior);
        ((Behavior<Object>) behavior).attach(this);
    }

    //region ABTPageStatusFragment的监听部分

    @Override
    public View createNormalView(PageStatusLayout parent)
    {
        // Each call inflates a new view and rebinds every field, running all hooks and create
        // methods again.
        return createContentView(parent);
    }

    @Override
    public void onPageStatusChanged(String pageStatusDesc, View pageStatusView)
    {
        // pageStatusDesc must not be null. A refresh on the normal status needs both
        // isAutoRefreshOnNormal and isAutoRefreshOnStart to return true, and it repeats on every
        // change back to normal.
        if (pageStatusDesc.equals("page_status_normal") && isAutoRefreshOnNormal())
            autoRefreshOnStart();
    }

    /**
     * 设置进入正常页面时，是否自动刷新
     */
    public boolean isAutoRefreshOnNormal()
    {
        return true;
    }
    //endregion
}
