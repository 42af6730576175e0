/*
 * Sets up a screen with a collapsing title area above a RecyclerView body, handing each region to
 * a subclass hook. onCreate inflates the layout, caches the regions in fields, calls the
 * coordinator, header, banner, list and footer hooks in that order, then registers an app bar
 * offset listener and applies status bar spacing. The listener reports each offset as fully
 * expanded, fully collapsed or a fade value between them. Getters return the cached views, or null
 * before onCreate.
 */
package syvelio.app.base.template.coordinator;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.util.DeviceUtil;
import app.util.DensityUtils;

public abstract class ABTCoordinatorCollapsingTitleRecyclerViewActivity
        extends ABUniversalActivity {

    /**
     * View fields are set in onCreate before the first hook, so hooks can already use the getters.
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
    private RecyclerView recyclerView;
    private FrameLayout footerLayout;
    private FrameLayout bannerLayout;
    private FrameLayout headerLayout;
    /**
     * No getter; read only by applyStatusBarPadding.
     */
    private Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before the lookups below, which search this layout; otherwise they return
        // null.
        setContentView(R.layout.t_a_b_coordinator_collapsing_title_recyclerview);

        // 初始化控件
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.id_coordinatorlayout);

        appBarLayout = (AppBarLayout) findViewById(R.id.id_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.id_collapsingToolbarLayout);

        headerLayout = (FrameLayout) findViewById(R.id.id_fl_header);
        bannerLayout = (FrameLayout) findViewById(R.id.id_fl_banner);

        // The cast expects a RecyclerView under this id; any other view type throws
        // ClassCastException.
        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);

        footerLayout = (FrameLayout) findViewById(R.id.id_fl_footer);
        toolbar = findViewById(R.id.id_toolbar);

        // 初始化CoordinatorLayout
        initCoordinatorLayout(coordinatorLayout);

        // 初始化HeaderLayout
        initHeaderLayout(headerLayout);

        // 初始化bannerLayout
        initBannerLayout(bannerLayout);

        // 初始化RecyclerView中的内容
        initRecyclerView(recyclerView);

        // 初始化FooterLayout
        initFooterLayout(footerLayout);

        /*
            如果用app:layout_behavior="@string/appbar_scrolling_view_behavior" 时，
            需要在FrameLayout中的内容套一个FrameLayout或者RelativeLayout。

        <androidx.coordinatorlayout.widget.CoordinatorLayout>
        <androidx.swiperefreshlayout.widget.SwipeRefreshLayout>

        <androidx.core.widget.NestedScrollView
            android:layout_width="match_parent"
            android:layout_height="match_parent"
            app:layout_behavior="@string/appbar_scrolling_view_behavior">

        <RelativeLayout
            android:layout_width="match_parent"
            android:layout_height="wrap_content">

                这里是真正的内容区域

        </RelativeLayout>
        </androidx.core.widget.NestedScrollView>
        </androidx.swiperefreshlayout.widget.SwipeRefreshLayout>
        </androidx.coordinatorlayout.widget.CoordinatorLayout>
        */

        // 添加appBarLayout动画监听器
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Offset 0 is fully expanded; the return keeps the fade callback from also
                // running.
                if (verticalOffset == 0) {
                    onAppBarExpanded();
                    return;
                }

                // The lowest offset is minus the total scroll range, marking full collapse.
                if (verticalOffset == -appBarLayout.getTotalScrollRange()) {
                    onAppBarCollapsed();
                    return;
                }

                // Progress is the scrolled share: range 500 and offset -100 give progress 0.2 and
                // alpha 0.8. Ends are caught above, so alpha here is strictly between 0 and 1.
                float progress = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;
                float alpha = 1.0f - progress;
                onAppBarScrolled(alpha);
            }
        });

        // 给图表加上正确的间距，特别是隐藏状态栏之后。
        applyStatusBarPadding();
    }

    // 根据策略去设置图表的间距
    public void applyStatusBarPadding() {
        // Runs after every init hook, so the margin and height set here replace any a hook gave
        // the toolbar or header; both need FrameLayout parents for the casts.
        if (shouldAdjustForStatusBar()) {
            int statusBarHeight = DeviceUtil.getStatusBarHeight(getActivityContext());
            int barHeight = DensityUtils.dpToPx(getActivityContext(), 40.0f);

            // Toolbar：
            FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            // With a 75 px status bar the toolbar starts 75 px down, just below it, at a height of
            // 40 dp.
            toolbarLayoutParams.topMargin = statusBarHeight;
            toolbarLayoutParams.height = barHeight;
            // Setting the params back is what applies them in the next layout.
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

    /**
     * 初始化RecyclerView
     */
    public abstract void initRecyclerView(RecyclerView recyclerView);

    /**
     * 初始化FooterLayout
     */
    public abstract void initFooterLayout(FrameLayout footerLayout);

    /**
     * 初始化CoordinatorLayout
     */
    public abstract void initCoordinatorLayout(CoordinatorLayout coordinatorLayout);

    // ------------------------------------------------------------
    //
    // 提供给子类的方法
    //
    // ------------------------------------------------------------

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

    public RecyclerView getRecyclerView() {
        // Null until onCreate; after that it is the same view already passed to initRecyclerView.
        return recyclerView;
    }

    public FrameLayout getFooterLayout() {
        return footerLayout;
    }
}
