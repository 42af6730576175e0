/*
 * Builds a fragment screen with a collapsing title over a list: a coordinator, an app bar, a
 * collapsing toolbar, a fixed toolbar container, a collapsible title container, a RecyclerView and
 * a status frame. onCreateView inflates the layout and binds every view to a field. It then hands
 * each container to an abstract setup hook so the subclass can fill it, and registers an app bar
 * offset listener that turns each offset into onExpanded, onCollapsed or onScrolled. Last, it
 * applies the status bar margin. The getters return the bound fields, so they all return null
 * until onCreateView has run.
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
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.ui.system.bar.StatusBarUtils;
import app.util.DensityUtils;

/**
 * Subclasses fill the containers through the abstract hooks and read the views back through the
 * getters. isStatusBarPaddingEnabled decides whether the toolbar row is pushed below the status
 * bar.
 */
public abstract class ABTCoordinatorCollapsingTitleRecyclerViewFragment extends ABUniversalFragment
{

    // 展示内容的控件
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FrameLayout toolbarContainer;
    private RecyclerView recyclerView;
    private FrameLayout titleContainer;
    private FrameLayout statusFrame;
    /**
     * Bound in onCreateView and read only by applyStatusBarPadding; no getter exposes it.
     */
    private Toolbar toolbar; // 工具栏

    /**
     * 将状态栏高度设为工具栏及其容器的顶部外边距
     */
    public void applyStatusBarPadding()
    {
        // When the subclass returns false, the toolbar and its container keep the margins and
        // heights from the layout XML. When it returns true, this method must run after
        // onCreateView has bound both views, or it dereferences null fields.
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
        // The cast above assumes the toolbar sits in a FrameLayout parent; any other parent type
        // would throw ClassCastException. The toolbar and its container get the same margin and
        // height, so both start just under the status bar in one row. For example, a 24 px status
        // bar gives topMargin 24 and the height DensityUtils.dpToPx returns for 40.
        toolbarParam.topMargin = statusBarHeight;
        toolbarParam.height = defaultToolbarHeight;
        // setLayoutParams is called again so the view is laid out anew with the changed margin and
        // height.
        toolbar.setLayoutParams(toolbarParam);

        // 设置toolbar容器的周围大小
        FrameLayout.LayoutParams toolBarContainerParam = (FrameLayout.LayoutParams) toolbarContainer.getLayoutParams();
        toolBarContainerParam.topMargin = statusBarHeight;
        toolBarContainerParam.height = defaultToolbarHeight;
        toolbarContainer.setLayoutParams(toolBarContainerParam);
    }

    /**
     * 子类重写该接口，设置是否为标题区域留出状态栏高度
     */
    public abstract boolean isStatusBarPaddingEnabled();

    /**
     * Inflates with attachToRoot false, because the fragment host attaches the returned view
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // 填充头容器
        View rootView = inflater.inflate(R.layout.app_base_page_status_coordinator_collapsing_title_recyclerview, container, false);

        // 挂载控件
        coordinatorLayout = (CoordinatorLayout) findViewAndSetDesc(rootView, R.id.collapsing_title_coordinator_root);
        appBarLayout = (AppBarLayout) findViewAndSetDesc(rootView, R.id.collapsing_title_App_bar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewAndSetDesc(rootView, R.id.collapsing_title_container_on_scroll);
        toolbarContainer = (FrameLayout) findViewAndSetDesc(rootView, R.id.collapsing_title_container_on_permanent);
        titleContainer = (FrameLayout) findViewAndSetDesc(rootView, R.id.collapsing_title_container_header);
        recyclerView = (RecyclerView) findViewAndSetDesc(rootView, R.id.collapsing_title_recyclerview);
        statusFrame = (FrameLayout) findViewAndSetDesc(rootView, R.id.collapsing_title_status_frame);
        toolbar = (Toolbar) findViewAndSetDesc(rootView, R.id.collapsing_title_toolbar_root);

        // 通知子类可以将内容放入容器进行展示了
        setupCoordinator(coordinatorLayout);
        // The hooks run in this fixed order, before the offset listener exists and before
        // applyStatusBarPadding. So when padding is enabled, any margin or height a subclass sets
        // on the toolbar container here is overwritten.
        setupToolbarContainer(toolbarContainer);
        setupTitleContainer(titleContainer);
        setupRecyclerView(recyclerView);
        setupStatusFrame(statusFrame);

        // 监听Appbar的滚动情况
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout app, int offset)
            {
                //verticalOffset == 0完全展开，verticalOffset == -appBarLayout.getTotalScrollRange()完全折叠
                if (offset == 0)
                {
                    // Offset 0 is checked first, so a zero scroll range reports expanded and never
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
                    // The offset is negative while collapsing. With a scroll range of 300 and an
                    // offset of -120, the ratio is 0.4 and onScrolled gets 0.6. The value falls
                    // toward 0 as the bar collapses; the exact ends go to onExpanded and
                    // onCollapsed instead.
                    onScrolled(1.00f - ratio);
                }
            }
        });

        // 为整个标题容器增设状态区外边距
        applyStatusBarPadding();

        return rootView;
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
     * 获取标题容器
     */
    public FrameLayout getTitleContainer()
    {
        return titleContainer;
    }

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
     * Like the other getters, returns null before onCreateView has bound the view.
     */
    public CollapsingToolbarLayout getCollapsingToolbarLayout()
    {
        return collapsingToolbarLayout;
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

}
