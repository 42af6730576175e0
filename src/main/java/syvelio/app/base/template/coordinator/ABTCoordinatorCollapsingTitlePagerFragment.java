package syvelio.app.base.template.coordinator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;
import syvelio.app.base.template.universal.ABUniversalFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.args.ArgsBundle;
import app.util.DeviceUtil;
import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * Fragment version of the collapsing-title pager. Unlike the activity, onCreateView does not fill
 * the pager. Subclasses must call setupViewPager themselves, and only after onCreateView has
 * assigned viewPager and footerLayout.
 */
public abstract class ABTCoordinatorCollapsingTitlePagerFragment
        extends ABUniversalFragment
        implements ViewPager.OnPageChangeListener {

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
    private Toolbar toolbar;
    private ViewPager viewPager;

    // ViewPager用到的页面对象
    private ArrayList<ArgsBundle> pageItems;
    private FrameLayout footerLayout;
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
        // Needs toolbar and headerLayout from onCreateView. Both casts require a FrameLayout
        // parent. Values are assigned, not added, so repeated calls do not accumulate.
        if (shouldAdjustForStatusBar()) {
            int statusBarHeight = DeviceUtil.getStatusBarHeight(getActivityContext());
            // A fixed 40dp bar height, converted to pixels.
            int barHeight = DensityUtils.dpToPx(getActivityContext(), 40.0f);

            // Toolbar：
            FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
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
        // attachToRoot is false because the fragment attaches the returned view. The container
        // only supplies layout params.
        View view = inflater.inflate(R.layout.t_a_b_coordinator_collapsing_title_pager, container, false);

        // 初始化控件
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.id_coordinatorlayout);

        // Fields are assigned before the init callbacks, so subclass getters already work inside
        // them.
        appBarLayout = (AppBarLayout) view.findViewById(R.id.id_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.id_collapsingToolbarLayout);

        headerLayout = (FrameLayout) view.findViewById(R.id.id_fl_header);
        bannerLayout = (FrameLayout) view.findViewById(R.id.id_fl_banner);
        footerLayout = (FrameLayout) view.findViewById(R.id.id_fl_pager_footer);
        viewPager = (ViewPager) view.findViewById(R.id.id_view_pager);
        toolbar = view.findViewById(R.id.id_toolbar);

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

                // The offset is 0 when fully expanded and -getTotalScrollRange() when fully
                // collapsed. Expanded is tested first, so a zero range reports expanded.
                if (verticalOffset == 0) {
                    onAppBarExpanded();
                    return;
                }

                if (verticalOffset == -appBarLayout.getTotalScrollRange()) {
                    onAppBarCollapsed();
                    return;
                }

                // Only offsets strictly between the ends reach here. For example, a range of 300
                // and an offset of -150 give a progress of 0.5 and an alpha of 0.5.
                float progress = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;
                float alpha = 1.0f - progress;
                onAppBarScrolled(alpha);
            }
        });

        // 给图表加上正确的间距，特别是隐藏状态栏之后。
        applyStatusBarPadding();

        // The pager is still empty here until a subclass calls setupViewPager.
        return view;
    }

    /**
     * 是否使用ABTFragmentPagerAdapter 作为适配器。默认是的。
     * 子类可以通过函数返回值进行控制，选择不同的Adapter
     */
    public boolean shouldUseFragmentPagerAdapter() {
        // Read only by createPagerAdapter. Both adapters it builds use the child fragment manager,
        // so page fragments are nested under this fragment.
        return true;
    }

    // -------------------------------------------------------------------
    //
    // ViewPager对应的方法的实现
    //
    // -------------------------------------------------------------------
    // 当前页面切换后的监听事件
    public abstract void onPageChanged(int pageIndex);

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
    public void setupViewPager(ArrayList<ArgsBundle> pageItemList) {
        // Created lazily and only appended to. A null argument leaves the list empty rather than
        // null.
        if (pageItems == null)
            pageItems = new ArrayList<>();

        // The method is public, so a second call appends the new items after the old ones and
        // registers this fragment as a page listener again. The items must be present before
        // createPagerAdapter reads pageItems. setAdapter comes before setCurrentItem so the
        // initial index refers to real pages, and the listener comes before it so a selection
        // raised there reaches onPageChanged.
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
    public abstract boolean shouldAdjustForStatusBar();

    /**
     * Fragment里面的AppBar被滚动折叠。
     */
    public abstract void onAppBarScrolled(float alpha);

    /**
     * Fragment里面的AppBar被彻底折叠。
     */
    public abstract void onAppBarCollapsed();

    // 这是页面切换动画监听器，实现它后，就可以在翻页的时候做一些监听处理
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    // 这是页面切换动画监听器，实现它后，就可以在翻页的时候做一些监听处理
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Fragment里面的AppBar被彻底展开。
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

    // 这是页面切换动画监听器，实现它后，就可以在翻页的时候做一些监听处理
    @Override
    public void onPageSelected(int index) {
        // Only selection reaches subclasses. The scroll callbacks above are empty unless
        // overridden.
        onPageChanged(index);
    }

    /**
     * 返回初始页码
     *
     * @return 初始页码索引号
     */
    public abstract int getInitialPageIndex();

    /**
     * 初始化CoordinatorLayout
     */
    public abstract void initCoordinatorLayout(CoordinatorLayout coordinatorLayout);

    // 这个方法主要是让子类有机会对FooterLayout和ViewPager做一些初始化的工作
    public abstract void initPager(FrameLayout footerLayout, ViewPager viewPager, ArrayList<ArgsBundle> pageItems);

}
