/*
 * Fragment base for a collapsing title page with a ViewPager body in which every subclass hook has
 * a default, so a subclass overrides only what it needs. onCreateView inflates the layout, caches
 * its regions, runs the coordinator, root and content hooks, hides the toolbar or pins the
 * collapsing area on request, runs the header and banner hooks, registers the offset listener,
 * applies status bar spacing and calls onPrepare. It does not build the pager itself: pages arrive
 * through setupViewPager or one of its aliases, which can be called again and keep appending. Many
 * hooks forward through a chain of alias methods ending in an empty method, so overriding any link
 * replaces what follows it.
 */
package syvelio.app.base.template.coordinator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.template.pager.PageInfo;
import syvelio.app.base.template.pager.PageItem;
import syvelio.app.base.template.pager.PagerItem;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;
import syvelio.app.base.template.universal.ABUniversalFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.args.ArgsBundle;
import app.util.DeviceUtil;
import app.util.DensityUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registered as its own pager's page change listener in setupViewPager; of the three callbacks
 * only onPageSelected does work.
 */
public abstract class ABTCoordinatorCollapsingTitlePagerFragment
        extends ABUniversalFragment
        implements ViewPager.OnPageChangeListener {

    /**
     * View fields are assigned in onCreateView before any hook is called.
     */
    private CoordinatorLayout coordinatorLayout;

    /**
     * 应用场景：AppBarLayout
     * 功能说明：AppBarLayout用来做滑动开关
     */
    private AppBarLayout appBarLayout;

    /**
     * 应用场景：CollapsingToolbarLayout
     * 功能说明：CollapsingToolbarLayout用来做Title的折叠工作。
     */
    private CollapsingToolbarLayout collapsingToolbar;
    private FrameLayout bannerLayout;
    private FrameLayout headerLayout;
    /**
     * Also returned by getTitleBar, and hidden in onCreateView when isTitleBarEnabled returns
     * false.
     */
    private Toolbar toolbar;
    private ViewPager viewPager;

    // ViewPager用到的页面对象
    private ArrayList<ArgsBundle> pageItems;
    /**
     * Passed to initPager, whose default body does not use it.
     */
    private FrameLayout footerLayout;
    // The indicator's place above the pager, the pager's frame, and the frame under the app bar.
    private FrameLayout tabContainer;
    private FrameLayout contentContainer;
    private FrameLayout rootLayout;
    /**
     * Null until setupViewPager first runs; each call replaces it with a newly built adapter.
     */
    private PagerAdapter pagerAdapter;
    // 当前页码索引号
    private int startPageIndex = 0;

    /**
     * 初始化PagerAdapter，子类可以重写这个函数，控制PagerAdapter的创建。
     */
    public PagerAdapter createPagerAdapter() {
        // 如果时Fragment作为页签项，就采用ABTFragmentPagerAdapter
        if (shouldUseFragmentPagerAdapter())
            return new ABTFragmentPagerAdapter(getContext(), getChildFragmentManager(), pageItems);

            // 否则使用ABTFragmentStatusPagerAdapter
        else
            return new ABTFragmentStatusPagerAdapter(getContext(), getChildFragmentManager(), pageItems);
    }

    // 给图表加上正确的间距，特别是隐藏状态栏之后。
    public void applyStatusBarPadding() {
        // shouldAdjustForStatusBar returns false by default here, so this does nothing unless a
        // subclass overrides it. When enabled, toolbar and header need FrameLayout parents for the
        // casts.
        if (shouldAdjustForStatusBar()) {
            int statusBarHeight = DeviceUtil.getStatusBarHeight(getActivityContext());
            int barHeight = DensityUtils.dpToPx(getActivityContext(), 40.0f);

            // Toolbar：
            FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            // With a 66 px status bar both views start 66 px down, right below it, and are 40 dp
            // tall.
            toolbarLayoutParams.topMargin = statusBarHeight;
            toolbarLayoutParams.height = barHeight;
            toolbar.setLayoutParams(toolbarLayoutParams);

            // HeaderLayout：
            FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
            headerLayoutParams.topMargin = statusBarHeight;
            headerLayoutParams.height = barHeight;
            headerLayout.setLayoutParams(headerLayoutParams);
        }
    }

    // 提供给子类的方法
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbar;
    }

    public FrameLayout getBannerLayout() {
        return bannerLayout;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public int getCurrentPageIndex() {
        // 0 until onPageSelected first fires.
        return startPageIndex;
    }

    // ------------------------------------------------------------
    //
    // 生命周期
    //
    // ------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view, so every hook
        // below runs on a view not yet attached.
        View view = inflater.inflate(R.layout.t_a_b_coordinator_collapsing_title_pager, container, false);

        // 初始化控件
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.id_coordinatorlayout);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.id_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.id_collapsingToolbarLayout);

        headerLayout = (FrameLayout) view.findViewById(R.id.id_fl_header);
        bannerLayout = (FrameLayout) view.findViewById(R.id.id_fl_banner);
        footerLayout = (FrameLayout) view.findViewById(R.id.id_fl_pager_footer);
        viewPager = (ViewPager) view.findViewById(R.id.id_view_pager);
        toolbar = view.findViewById(R.id.id_toolbar);
        // These lookups use the generic findViewById, so the FrameLayout type is checked only at
        // assignment, where a mismatch throws ClassCastException.
        tabContainer = view.findViewById(R.id.id_fl_pager_tab);
        contentContainer = view.findViewById(R.id.id_fl_pager_content);
        rootLayout = view.findViewById(R.id.id_fl_pager_root);

        // 初始化CoordinatorLayout
        initCoordinatorLayout(coordinatorLayout);
        // Root and content hooks run right after the coordinator hook and before the header hook.
        initRootLayout(rootLayout);
        initContentLayout(contentContainer);
        // GONE removes the toolbar from layout entirely, not just from sight.
        if (!isTitleBarEnabled())
            toolbar.setVisibility(View.GONE);
        // Scroll flags of 0 keep the collapsing area from scrolling away with the content, pinning
        // the title. The cast requires the collapsing toolbar to be a direct child of the
        // AppBarLayout.
        if (!isTitleCollapsible())
            ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams()).setScrollFlags(0);

        // 初始化HeaderLayout
        initHeaderLayout(headerLayout);

        // 初始化bannerLayout
        initBannerLayout(bannerLayout);

        // 添加appBarLayout动画监听器
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Offset 0: fully expanded; return so the fade path is skipped.
                if (verticalOffset == 0) {
                    onAppBarExpanded();
                    return;
                }

                // Minus the total scroll range is the fully collapsed end.
                if (verticalOffset == -appBarLayout.getTotalScrollRange()) {
                    onAppBarCollapsed();
                    return;
                }

                // With range 400 and offset -100, progress is 0.25 and alpha 0.75; with both ends
                // handled above, alpha stays strictly between 0 and 1.
                float progress = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;
                float alpha = 1.0f - progress;
                onAppBarScrolled(alpha);
            }
        });

        // 给图表加上正确的间距，特别是隐藏状态栏之后。
        applyStatusBarPadding();

        // Last step, so onPrepare sees every region cached, the hooks done and spacing applied;
        // the pager has no adapter yet unless a hook already called setupViewPager.
        onPrepare();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list exists only after setupViewPager; clearing keeps the object, so a later setup
        // on a new view appends to an empty list.
        if (pageItems != null)
            pageItems.clear();
        // Runs after the clear, so getPageItems here returns an empty list, or null if pages were
        // never set.
        onRelease();
    }

    /**
     * 是否使用ABTFragmentPagerAdapter 作为适配器。默认是的。
     * 子类可以通过函数返回值进行控制，选择不同的Adapter
     */
    public boolean shouldUseFragmentPagerAdapter() {
        // true makes createPagerAdapter build ABTFragmentPagerAdapter, false
        // ABTFragmentStatusPagerAdapter; both get the child fragment manager.
        return true;
    }

    // -------------------------------------------------------------------
    //
    // ViewPager对应的方法的实现
    //
    // -------------------------------------------------------------------
    // 当前页面切换后的监听事件
    public void onPageChanged(int pageIndex) {
        // Forwards to onTabSelected, empty by default.
        onTabSelected(pageIndex);
    }

    // 获取FooterLayout
    public FrameLayout getFooterLayout() {
        return footerLayout;
    }

    // 获取ViewPager的适配器，通过初始化函数
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    // 获取ViewPager的Items
    public ArrayList<ArgsBundle> getPageItems() {
        return pageItems;
    }

    // 获取ViewPager
    public ViewPager getViewPager() {
        return viewPager;
    }

    // 启动表单导航区域
    public void setupViewPager(ArrayList<? extends ArgsBundle> pageItemList) {
        // Created lazily and, while the view lives, only appended to. A null argument leaves the
        // list empty rather than null.
        if (pageItems == null)
            pageItems = new ArrayList<>();

        // A second call with 2 items after a first with 3 leaves 5 in the list, and the new
        // adapter and tab indicator are built over all 5.
        if (pageItemList != null)
            pageItems.addAll(pageItemList);

        // 初始化PagerAdapter
        pagerAdapter = createPagerAdapter();

        // 把适配器设置给ViewPager
        viewPager.setAdapter(pagerAdapter);

        // 给ViewPager添加页面变化事件监听器
        viewPager.addOnPageChangeListener(this);

        // 设置ViewPager的当前页码，由子类指定
        viewPager.setCurrentItem(getInitialPageIndex());

        // 让子类初始化FooterLayout和ViewPager
        initPager(footerLayout, viewPager, pageItems);
    }

    // ------------------------------------------------------------
    //
    // 要子类实现的方法
    //
    // ------------------------------------------------------------

    // 根据策略去设置图表的间距
    public boolean shouldAdjustForStatusBar() {
        // False by default, which makes applyStatusBarPadding do nothing.
        return false;
    }

    /**
     * Fragment里面的AppBar被滚动折叠。
     */
    public void onAppBarScrolled(float alpha) {
        // Chains to onAppBarOffsetChanged and then onHeaderOffset, which is empty; from the offset
        // listener, alpha arrives strictly between 0 and 1.
        onAppBarOffsetChanged(alpha);
    }

    /**
     * Fragment里面的AppBar被彻底折叠。
     */
    public void onAppBarCollapsed() {
    }

    // 这是页面切换动画监听器，实现它后，就可以在翻页的时候做一些监听处理
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 这是页面切换动画监听器，实现它后，就可以在翻页的时候做一些监听处理
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fragment里面的AppBar被彻底展开。
     */
    public void onAppBarExpanded() {
    }

    /**
     * 初始化HeaderLayout
     */
    public void initHeaderLayout(FrameLayout headerLayout) {
        // Chains to initHeader and then onHeaderCreated, which is empty.
        initHeader(headerLayout);
    }

    /**
     * 初始化bannerLayout
     */
    public void initBannerLayout(FrameLayout bannerLayout) {
    }

    // 这是页面切换动画监听器，实现它后，就可以在翻页的时候做一些监听处理
    @Override
    public void onPageSelected(int index) {
        // Records the latest selected page for getCurrentPageIndex before forwarding.
        startPageIndex = index;
        onPageChanged(index);
    }

    /**
     * 返回初始页码
     *
     * @return 初始页码索引号
     */
    public int getInitialPageIndex() {
        // The chain through getDefaultPageIndex, getDefaultPage and getCurrentTabIndex ends in 0,
        // so the first page is selected unless some link is overridden.
        return getDefaultPageIndex();
    }

    /**
     * 初始化CoordinatorLayout
     */
    public void initCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        // Forwards to onCoordinatorCreated, empty by default.
        onCoordinatorCreated(coordinatorLayout);
    }

    // 这个方法主要是让子类有机会对FooterLayout和ViewPager做一些初始化的工作
    // By default the tab indicator is built anew above the pager for the pages just set.
    public void initPager(FrameLayout footerLayout, ViewPager viewPager, ArrayList<ArgsBundle> pageItems) {
        // Clearing first keeps repeated setups from stacking one indicator on another in the
        // container.
        tabContainer.removeAllViews();
        // The raw cast passes the same list object down the chain initTabLayout, initIndicator,
        // onCreateIndicator, each step re-cast the same way; elements are not converted, so an
        // override that reads them as PageInfo, PageItem or PagerItem needs them to be that type
        // or gets ClassCastException at the read.
        initTabLayout(tabContainer, viewPager, (ArrayList) pageItems);
    }

    // ------------------------------------------------------------
    //
    // The same hooks and getters under the names the subclasses use
    //
    // ------------------------------------------------------------
    public void initTabLayout(FrameLayout tabContainer, ViewPager viewPager, ArrayList<PageInfo> pageInfos) {
        initIndicator(tabContainer, viewPager, (ArrayList) pageInfos);
    }

    public void initIndicator(FrameLayout tabContainer, ViewPager viewPager, ArrayList<PageItem> pageItems) {
        onCreateIndicator(tabContainer, viewPager, (ArrayList) pageItems);
    }

    /**
     * Empty end of the indicator chain; a subclass adds its indicator views to tabContainer here.
     */
    public void onCreateIndicator(FrameLayout tabContainer, ViewPager viewPager, ArrayList<PagerItem> pagers) {
    }

    /**
     * Both this and getPagers return the same list as getPageItems.
     */
    public ArrayList<ArgsBundle> getPageInfos() {
        return getPageItems();
    }

    public ArrayList<ArgsBundle> getPagers() {
        return getPageItems();
    }

    /**
     * setPageInfos, setPageItems and setupPagers all just call setupViewPager, so each appends to
     * the existing pages.
     */
    public void setPageInfos(ArrayList<? extends ArgsBundle> pageInfos) {
        setupViewPager(pageInfos);
    }

    public void setPageItems(ArrayList<? extends ArgsBundle> pageItems) {
        setupViewPager(pageItems);
    }

    public void setupPagers(ArrayList<? extends ArgsBundle> pagers) {
        setupViewPager(pagers);
    }

    public FrameLayout getTabContainer() {
        return tabContainer;
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    public Toolbar getTitleBar() {
        return toolbar;
    }

    public int getDefaultPageIndex() {
        return getDefaultPage();
    }

    public int getDefaultPage() {
        return getCurrentTabIndex();
    }

    /**
     * Fixed 0; the end of the initial page chain.
     */
    public int getCurrentTabIndex() {
        return 0;
    }

    public void onTabSelected(int pageIndex) {
    }

    public void initHeader(FrameLayout headerLayout) {
        onHeaderCreated(headerLayout);
    }

    public void onHeaderCreated(FrameLayout headerLayout) {
    }

    public void onCoordinatorCreated(CoordinatorLayout coordinatorLayout) {
    }

    /**
     * Empty, with no chain behind it; runs before the content hook.
     */
    public void initRootLayout(FrameLayout rootLayout) {
    }

    /**
     * Chains to initContainer and then onContainerCreated, which is empty.
     */
    public void initContentLayout(FrameLayout contentLayout) {
        initContainer(contentLayout);
    }

    public void initContainer(FrameLayout contentLayout) {
        onContainerCreated(contentLayout);
    }

    public void onContainerCreated(FrameLayout contentLayout) {
    }

    public void onAppBarOffsetChanged(float alpha) {
        onHeaderOffset(alpha);
    }

    public void onHeaderOffset(float alpha) {
    }

    /**
     * Protected unlike its neighbours; read once in onCreateView, where false sets the toolbar to
     * GONE.
     */
    protected boolean isTitleBarEnabled() {
        return true;
    }

    /**
     * Read once in onCreateView; chains to isCollapsingEnabled, true by default, and false pins
     * the title by clearing its scroll flags.
     */
    public boolean isTitleCollapsible() {
        return isCollapsingEnabled();
    }

    public boolean isCollapsingEnabled() {
        return true;
    }

    @Override
    public void onReceiveBroadcast(String action, Intent intent) {
        // Broadcasts travel on through onBroadcastReceived to onLiveEvent, which is empty.
        onBroadcastReceived(action, intent);
    }

    public void onBroadcastReceived(String action, Intent intent) {
        onLiveEvent(action, intent);
    }

    // Live events come as local broadcasts named by the event.
    public void registerLiveEvents(String[] events) {
        // Only forwards the names to the base class's registerBroadcastActions.
        registerBroadcastActions(events);
    }

    public void onLiveEvent(String event, Intent intent) {
    }

    // Called when the view is made and when it goes.
    public void onPrepare() {
    }

    public void onRelease() {
    }

    public int getResColor(int colorRes) {
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    @Override
    public void onJsonData(JSONObject jsonObject) {
        // Forwards to onDataReceived, empty by default.
        onDataReceived(jsonObject);
    }

    public void onDataReceived(JSONObject jsonObject) {
    }

    public boolean isThemeSupported() {
        return false;
    }

    public void onThemeChanged(BaseCache cache) {
    }

}
