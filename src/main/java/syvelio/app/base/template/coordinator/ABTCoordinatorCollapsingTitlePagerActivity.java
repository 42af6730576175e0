/*
 * Sets up a collapsing title page whose body is a ViewPager of pages described by ArgsBundle
 * items. onCreate inflates the layout, caches its regions, runs the coordinator, header and banner
 * hooks, registers the app bar offset listener, applies status bar spacing and finally calls
 * setupViewPager with what loadPageItems returns. setupViewPager fills the page list, builds the
 * adapter through createPagerAdapter, selects the subclass's initial page and then lets initPager
 * finish the footer and pager. The activity listens to its own pager and records each selected
 * index for getCurrentPageIndex.
 */
package syvelio.app.base.template.coordinator;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;
import syvelio.app.base.template.universal.ABUniversalActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.args.ArgsBundle;
import app.util.DeviceUtil;
import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * Implements the page change listener so setupViewPager can register the activity itself; only
 * onPageSelected does work, the other two callbacks are empty.
 */
public abstract class ABTCoordinatorCollapsingTitlePagerActivity
        extends ABUniversalActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * View fields are assigned in onCreate before any hook runs.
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
     * Used only by applyStatusBarPadding.
     */
    private Toolbar toolbar;
    private ViewPager viewPager;

    // ViewPager用到的页面对象
    private ArrayList<ArgsBundle> pageItems;
    /**
     * Looked up by the pager footer id and given to initPager, not to a hook of its own.
     */
    private FrameLayout footerLayout;
    /**
     * Null until setupViewPager runs as the last step of onCreate, so earlier hooks get null from
     * getPagerAdapter.
     */
    private PagerAdapter pagerAdapter;
    // 当前页码索引号
    private int startPageIndex = 0;

    // 启动表单导航区域
    private void setupViewPager(ArrayList<ArgsBundle> pageItemList) {

        // The list is made on first use; if loadPageItems returns null the pager still gets an
        // empty list rather than null.
        if (pageItems == null)
            pageItems = new ArrayList<>();

        // The new items are appended to this list, which createPagerAdapter then passes to the
        // adapter.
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

    // ------------------------------------------------------
    //
    // 提供给外部的获取控件的方法。
    //
    // ------------------------------------------------------

    // 获取FooterLayout
    public FrameLayout getFooterLayout() {
        return footerLayout;
    }

    // 获取ViewPager的适配器，通过初始化函数
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    // 获取ViewPager的Items,通过loadPageItems函数
    public ArrayList<ArgsBundle> getPageItems() {
        // Returns the same list object that createPagerAdapter passed to the adapter, or null
        // before setupViewPager.
        return pageItems;
    }

    // 获取ViewPager
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must be set before the lookups below, which search this layout.
        setContentView(R.layout.t_a_b_coordinator_collapsing_title_pager);

        // 初始化控件
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.id_coordinatorlayout);
        // Each cast assumes the layout holds that view type under the id; otherwise
        // ClassCastException is thrown here.
        appBarLayout = (AppBarLayout) findViewById(R.id.id_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.id_collapsingToolbarLayout);
        headerLayout = (FrameLayout) findViewById(R.id.id_fl_header);
        bannerLayout = (FrameLayout) findViewById(R.id.id_fl_banner);
        footerLayout = (FrameLayout) findViewById(R.id.id_fl_pager_footer);
        viewPager = (ViewPager) findViewById(R.id.id_view_pager);
        toolbar = findViewById(R.id.id_toolbar);

        // 初始化CoordinatorLayout
        initCoordinatorLayout(coordinatorLayout);

        // 初始化HeaderLayout
        initHeaderLayout(headerLayout);

        // 初始化bannerLayout
        initBannerLayout(bannerLayout);

        // 添加appBarLayout动画监听器
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Offset 0: bar fully expanded, and the fade callback is skipped.
                if (verticalOffset == 0) {
                    onAppBarExpanded();
                    return;
                }

                // Offset equal to minus the total scroll range: bar fully collapsed.
                if (verticalOffset == -appBarLayout.getTotalScrollRange()) {
                    onAppBarCollapsed();
                    return;
                }

                // With range 240 and offset -60, progress is 0.25 and alpha 0.75; both ends are
                // handled above, so alpha here lies strictly between 0 and 1.
                float progress = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;
                float alpha = 1.0f - progress;
                onAppBarScrolled(alpha);
            }
        });

        // 给图表加上正确的间距，特别是隐藏状态栏之后。
        applyStatusBarPadding();

        // 初始化加载页面对象
        setupViewPager(loadPageItems());
    }

    // 这是页面切换动画监听器，实现它后，就可以在翻页的时候做一些监听处理
    @Override
    public void onPageSelected(int index) {
        // Holds the latest selected page for getCurrentPageIndex and stays 0 until a selection is
        // reported. setupViewPager registers the listener before setting the initial page, so that
        // first move can arrive here too, and onPageChanged may then run before initPager.
        startPageIndex = index;
        onPageChanged(index);
    }

    /**
     * 初始化PagerAdapter，子类可以重写这个函数，控制PagerAdapter的创建。
     */
    public PagerAdapter createPagerAdapter() {
        // 如果时Fragment作为页签项，就采用ABTFragmentPagerAdapter
        if (shouldUseFragmentPagerAdapter())
            return new ABTFragmentPagerAdapter(this, getSupportFragmentManager(), pageItems);

            // 否则使用ABTFragmentStatusPagerAdapter
        else
            return new ABTFragmentStatusPagerAdapter(this, getSupportFragmentManager(), pageItems);

    }

    // 给图表加上正确的间距，特别是隐藏状态栏之后。
    public void applyStatusBarPadding() {
        // Called after the header and banner hooks, so the top margin and height set here replace
        // any they set; toolbar and header need FrameLayout parents for the casts. With an 80 px
        // status bar both views start 80 px down and are 40 dp tall.
        if (shouldAdjustForStatusBar()) {
            int statusBarHeight = DeviceUtil.getStatusBarHeight(getActivityContext());
            int barHeight = DensityUtils.dpToPx(getActivityContext(), 40.0f);

            // Toolbar：
            FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            toolbarLayoutParams.topMargin = statusBarHeight;
            toolbarLayoutParams.height = barHeight;
            // Setting the params back on the view triggers the new layout.
            toolbar.setLayoutParams(toolbarLayoutParams);

            // HeaderLayout：
            FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
            headerLayoutParams.topMargin = statusBarHeight;
            headerLayoutParams.height = barHeight;
            headerLayout.setLayoutParams(headerLayoutParams);
        }
    }

    /**
     * 当前界面是否要根据状态栏状态自动调整图表的间距。
     */
    public abstract boolean shouldAdjustForStatusBar();

    /**
     * Activity里面的AppBar被滚动折叠。
     */
    public abstract void onAppBarScrolled(float alpha);

    /**
     * Activity里面的AppBar被彻底折叠。
     */
    public abstract void onAppBarCollapsed();

    /**
     * Activity里面的AppBar被彻底展开。
     */
    public abstract void onAppBarExpanded();

    /**
     * 初始化HeaderLayout
     */
    public abstract void initHeaderLayout(FrameLayout headerLayout);

    /**
     * 初始化bannerLayout
     */
    public abstract void initBannerLayout(FrameLayout bannerLayout);

    // -------------------------------------------------------------------
    //
    // 要求子类实现的方法
    //
    // -------------------------------------------------------------------

    // 这是页面切换动画监听器，实现它后，就可以在翻页的时候做一些监听处理
    @Override
    public void onPageScrolled(int index, float offset, int position) {

    }


    // 加载页签对象
    public abstract ArrayList<ArgsBundle> loadPageItems();

    // 这个方法主要是让子类有机会对FooterLayout和ViewPager做一些初始化的工作
    public abstract void initPager(FrameLayout footerLayout, ViewPager viewPager, ArrayList<ArgsBundle> pageItems);

    /**
     * 初始化CoordinatorLayout
     */
    public abstract void initCoordinatorLayout(CoordinatorLayout coordinatorLayout);

    // 这是页面切换动画监听器，实现它后，就可以在翻页的时候做一些监听处理
    @Override
    public void onPageScrollStateChanged(int index) {

    }

    // 当前页面切换后的监听事件
    public abstract void onPageChanged(int pageIndex);


    // 获取初始item的索引
    public abstract int getInitialPageIndex();

    // 是否使用ABTFragmentPagerAdapter 作为适配器。默认是的。
    // 子类可以通过函数返回值进行控制，选择不同的Adapter
    public boolean shouldUseFragmentPagerAdapter() {
        // Read by createPagerAdapter: true picks ABTFragmentPagerAdapter, an override returning
        // false picks ABTFragmentStatusPagerAdapter.
        return true;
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
        // Returns startPageIndex, which is 0 until onPageSelected first fires.
        return startPageIndex;
    }
}
