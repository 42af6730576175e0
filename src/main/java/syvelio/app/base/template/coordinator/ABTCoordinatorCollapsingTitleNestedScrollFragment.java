/*
 * Fragment form of the collapsing title page with a nested scrolling body. onCreateView inflates
 * the layout without attaching it, caches each region in fields, runs the subclass init hooks in a
 * fixed order, registers an app bar offset listener, applies status bar spacing and returns the
 * view for the fragment manager to attach. The listener maps each offset to fully expanded, fully
 * collapsed, or a fade value in between. The getters hand out the cached views and return null
 * before onCreateView has run.
 */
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
import androidx.core.widget.NestedScrollView;

import syvelio.app.base.template.universal.ABUniversalFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.util.DeviceUtil;
import app.util.DensityUtils;

/**
 * Title区域可折叠，支持嵌套滚动的页面基类，Fragment
 */
public abstract class ABTCoordinatorCollapsingTitleNestedScrollFragment
        extends ABUniversalFragment {
    /**
     * View fields are filled in onCreateView before any hook is called, so a hook that calls a
     * getter already gets its view.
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
    private NestedScrollView nestedScrollView;
    private FrameLayout footerLayout;
    private FrameLayout bannerLayout;
    private FrameLayout headerLayout;
    /**
     * Read only by applyStatusBarPadding; no getter exposes it.
     */
    private Toolbar toolbar;

    // 给图表加上正确的间距，特别是隐藏状态栏之后。
    public void applyStatusBarPadding() {
        // Runs at the end of onCreateView, after the init hooks, so the margin and height set here
        // win over any a hook set. Toolbar and header need FrameLayout parents for the layout
        // params casts to succeed.
        if (shouldAdjustForStatusBar()) {
            int statusBarHeight = DeviceUtil.getStatusBarHeight(getActivityContext());
            int barHeight = DensityUtils.dpToPx(getActivityContext(), 40.0f);

            // Toolbar：
            FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            // A top margin equal to the status bar height puts the bar right below it; with a 60
            // px status bar each view starts 60 px down and is 40 dp tall.
            toolbarLayoutParams.topMargin = statusBarHeight;
            toolbarLayoutParams.height = barHeight;
            // Setting the params back on the view is what makes the change take effect through a
            // new layout pass.
            toolbar.setLayoutParams(toolbarLayoutParams);

            // HeaderLayout：
            FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
            headerLayoutParams.topMargin = statusBarHeight;
            headerLayoutParams.height = barHeight;
            headerLayout.setLayoutParams(headerLayoutParams);
        }
    }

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

    public NestedScrollView getNestedScrollView() {
        return nestedScrollView;
    }

    public FrameLayout getFooterLayout() {
        return footerLayout;
    }

    // ------------------------------------------------------------
    //
    // 声明周期
    //
    // ------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the container supply only layout params; the
        // fragment manager adds the returned view later, so the hooks below see a view that is not
        // yet attached or measured.
        View view = inflater.inflate(R.layout.t_a_b_coordinator_collapsing_title_nestedscroll, container, false);
        // 初始化控件
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.id_coordinatorlayout);

        // Lookups go through the inflated view, since the fragment's own view is not set until
        // this method returns.
        appBarLayout = (AppBarLayout) view.findViewById(R.id.id_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.id_collapsingToolbarLayout);

        headerLayout = (FrameLayout) view.findViewById(R.id.id_fl_header);
        bannerLayout = (FrameLayout) view.findViewById(R.id.id_fl_banner);

        nestedScrollView = (NestedScrollView) view.findViewById(R.id.id_nested_scroll_view);

        footerLayout = (FrameLayout) view.findViewById(R.id.id_fl_footer);
        toolbar = view.findViewById(R.id.id_toolbar);

        // 初始化CoordinatorLayout
        initCoordinatorLayout(coordinatorLayout);

        // 初始化HeaderLayout
        initHeaderLayout(headerLayout);

        // 初始化bannerLayout
        initBannerLayout(bannerLayout);

        // 初始化ScrollView中的内容
        initNestedScrollView(nestedScrollView);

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

                // Offset 0 means fully expanded; returning keeps the fade callback out.
                if (verticalOffset == 0) {
                    onAppBarExpanded();
                    return;
                }

                // The most negative offset the bar reaches is minus its total scroll range, which
                // marks full collapse.
                if (verticalOffset == -appBarLayout.getTotalScrollRange()) {
                    onAppBarCollapsed();
                    return;
                }

                // Alpha falls as the bar scrolls: with a range of 200 and an offset of -150,
                // progress is 0.75 and alpha 0.25. With both ends handled above, alpha here stays
                // strictly between 0 and 1.
                float progress = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;
                float alpha = 1.0f - progress;
                onAppBarScrolled(alpha);
            }
        });

        // 给图表加上正确的间距，特别是隐藏状态栏之后。
        applyStatusBarPadding();

        return view;
    }

    // ------------------------------------------------------------
    //
    // 要子类实现的方法
    //
    // ------------------------------------------------------------

    /**
     * Fragment里面的AppBar被滚动折叠。
     */
    public abstract void onAppBarScrolled(float alpha);

    /**
     * Fragment里面的AppBar被彻底折叠。
     */
    public abstract void onAppBarCollapsed();

    /**
     * Fragment里面的AppBar被彻底展开。
     */
    public abstract void onAppBarExpanded();

    // 根据策略去设置图表的间距
    public abstract boolean shouldAdjustForStatusBar();

    /**
     * 初始化HeaderLayout
     */
    public abstract void initHeaderLayout(FrameLayout headerLayout);

    /**
     * 初始化bannerLayout
     */
    public abstract void initBannerLayout(FrameLayout bannerLayout);

    /**
     * 初始化NestedScrollView
     */
    public abstract void initNestedScrollView(NestedScrollView nestedScrollView);

    /**
     * 初始化FooterLayout
     */
    public abstract void initFooterLayout(FrameLayout footerLayout);

    /**
     * 初始化CoordinatorLayout
     */
    public abstract void initCoordinatorLayout(CoordinatorLayout coordinatorLayout);
}
