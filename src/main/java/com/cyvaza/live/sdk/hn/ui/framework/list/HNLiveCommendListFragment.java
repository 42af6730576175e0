/*
 * Base fragment for a paged live list whose rows are TemplateItem cards. Refresh and load-more
 * gestures set the refreshing or loadingMore flag, prepare paging on the shared ListAdapter, and
 * call requestData, which forwards to the subclass's setSinglePage. The subclass reports results
 * through onDataLoaded, stopLoading or cancelLoading. These clear the flag, finish the gesture,
 * and update the items or show the empty or error view. A six-column grid sizes each card by its
 * template id, and applyStyle recolors the containers when the style changes.
 */
package com.cyvaza.live.sdk.hn.ui.framework.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.listeners.ViewClickListener;
import syvelio.app.base.style.StyleConfig;
import syvelio.app.base.style.StyleManager;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.footer.DIYFooter;
import syvelio.mage.utils.DisplayUtil;

import com.cyvaza.live.sdk.base.ui.framework.fragment.LiveRefreshLoadMoreFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.framework.list.data.ListAdapter;
import com.cyvaza.live.sdk.hn.ui.framework.list.widget.HNLiveListGridSpacingItemDecoration;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderAdv01;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderGallery;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard02;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard03;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard04;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard05;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard07;
import com.obnovan.libs.template.model.TemplateItem;
import com.obnovan.libs.template.config.TemplateConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 按模板展示直播列表，支持下拉刷新与加载更多
 */

public abstract class HNLiveCommendListFragment extends LiveRefreshLoadMoreFragment {
    //内容数据
    public static final int PAGE_SIZE = 20; //默认列表长度是20的分页
    /**
     * The same size is used for the first page and for later pages.
     */
    public static final int LOAD_MORE_SIZE = PAGE_SIZE; //默认列表长度是20的分页

    //数据源列表顺序
    public String orderSource;

    /** The list's source (orderSource), under the name some cards read. */
    public String getPageCode() {
        return orderSource;
    }

    //列表
    //全部列表数据适配器
    protected AdapterForFragment adapter;

    //全部列表数据集
    protected ListAdapter dataProvider;

    /**
     * Kept after inflation in createErrorView. Tapping it calls reload.
     */
    private View errorView; //网络错误内容视图

    /**
     * Kept after inflation in createEmptyView. Tapping it also calls reload.
     */
    private View emptyView; //无内容视图

    //列表item的模板定义
    //模板列表
    private ArrayList<Class> classList = new ArrayList<>();

    //模板表
    private HashMap<String, Class> classMap = new HashMap<>();

    //是否是单独的页面
    private boolean singlePage = true;

    //加载相关
    protected boolean refreshing = false;

    /**
     * If both flags were set, the result callbacks check refreshing first, so refreshing wins and
     * loadingMore stays set.
     */
    protected boolean loadingMore = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any views, so the span lookup, item decoration and template adapter
        // can all share this one data set.
        dataProvider = new ListAdapter();
        if (getArguments() != null) {
            // orderSource stays null when no arguments are given; singlePage defaults to true.
            orderSource = getArguments().getString("orderSource");
            singlePage = getArguments().getBoolean("isSinglePage", true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Load more is turned on here. Refresh is turned on through isRefreshEnabled.
        getRefreshLayout().setLoadMoreEnabled(true);
        //应用当前样式
        applyStyle(StyleManager.getInstance().getCurrentStyle());
    }

    @Override
    public RefreshFooter createRefreshFooter() {

        // The footer shows noMoreText once setNoMoreData(true) is called in stopLoading.
        DIYFooter footer = new DIYFooter(getContext());
        footer.setTextSize(12f);
        footer.noMoreText = getContext().getString(R.string.live_ui_base_refresh_foot_nothing);
        return footer;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Six columns: span 6 fills a row and span 3 is half a row. For example, two consecutive
        // item_card_02 cards (3 + 3) share one row, while item_card_01 (6) takes a row by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no items, every position takes a full row. Items must be TemplateItem or the
                // cast throws.
                if (dataProvider != null && dataProvider.getCount() > 0) {
                    if ("item_card_01".equals(((TemplateItem) dataProvider.getItem(position)).getTemplateId())) {
                        return 6;
                    } else if ("item_card_02".equals(((TemplateItem) dataProvider.getItem(position)).getTemplateId())) {
                        return 3;
                    } else if ("item_card_03".equals(((TemplateItem) dataProvider.getItem(position)).getTemplateId())) {
                        return 3;
                    } else if ("item_card_04".equals(((TemplateItem) dataProvider.getItem(position)).getTemplateId())) {
                        return 3;
                    } else if ("item_card_05".equals(((TemplateItem) dataProvider.getItem(position)).getTemplateId())) {
                        return 6;
                    } else if ("item_common_01".equals(((TemplateItem) dataProvider.getItem(position)).getTemplateId())) {
                        return 6;
                    } else if ("item_gallery".equals(((TemplateItem) dataProvider.getItem(position)).getTemplateId())) {
                        return 6;
                    } else if ("item_adv_01".equals(((TemplateItem) dataProvider.getItem(position)).getTemplateId())) {
                        return 6;
                    } else if ("item_card_07".equals(((TemplateItem) dataProvider.getItem(position)).getTemplateId())) {
                        return 3;
                    }
                }

                // Template ids not listed above get a full row.
                return 6;
            }
        });
        return layoutManager;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {

        //设置item之间的间距
        if (getRecyclerView() != null) {
            // Spacings of 0dp and 16dp are converted to pixels, and the decoration receives
            // dataProvider so it can inspect items. It is added only when the RecyclerView already
            // exists.
            HNLiveListGridSpacingItemDecoration decoration = new HNLiveListGridSpacingItemDecoration(dataProvider, DisplayUtil.dp2px(getActivity(), 0f), DisplayUtil.dp2px(getActivity(), 16f));
            getRecyclerView().addItemDecoration(decoration);
        }

        //配置数据绑定模板
        adapter = new TemplateConfig.Builder().setDataProvider(dataProvider)
                .addTemplate(HNLiveBlindListViewHolderGallery.templateId, HNLiveBlindListViewHolderGallery.class)
                .addTemplate(HNLiveBlindListViewHolderItemCard02.templateId, HNLiveBlindListViewHolderItemCard02.class)
                .addTemplate(HNLiveBlindListViewHolderItemCard03.templateId, HNLiveBlindListViewHolderItemCard03.class)
                .addTemplate(HNLiveBlindListViewHolderItemCard04.templateId, HNLiveBlindListViewHolderItemCard04.class)
                .addTemplate(HNLiveBlindListViewHolderItemCard05.templateId, HNLiveBlindListViewHolderItemCard05.class)
                .addTemplate(HNLiveBlindListViewHolderItemCard07.templateId, HNLiveBlindListViewHolderItemCard07.class)
                .addTemplate(HNLiveBlindListViewHolderAdv01.templateId, HNLiveBlindListViewHolderAdv01.class)
                .build().createForFragment(this);

        // The template adapter maps each item's template id to one of the registered view-holder
        // classes. It is stored so callbacks and applyStyle can call notifyDataSetChanged.
        return adapter;
    }

    @Override
    public View createErrorView(PageStatusLayout layout) {
        //网路异常视图
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_error_layout, layout, false);
        // Inflated without attaching, so the PageStatusLayout decides where to place the returned
        // view.
        TextView tv = (TextView) errorView.findViewById(R.id.tv_no_desc);
        ImageView imageView = (ImageView) errorView.findViewById(R.id.iv_no_data);
        imageView.setImageResource(R.drawable.live_hn_common_error_icon);
        tv.setText("页面走丢了～");
        errorView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // A tap on the error view retries the load.
                reload();
            }
        });
        return errorView;
    }

    @Override
    public View createEmptyView(PageStatusLayout layout) {
        //空内容视图
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_error_layout, layout, false);
        // Reuses the error layout and swaps in the empty icon and message.
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_no_desc);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_no_data);
        imageView.setImageResource(R.drawable.live_hn_common_empty_icon);
        tv.setText("暂时没有内容哦～");
        emptyView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                reload();
            }
        });
        return emptyView;
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Only loadingMore is set, so loadData keeps the next-page cursor from the last
        // onDataLoaded.
        loadingMore = true;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears an earlier no-more state so load more works again after a refresh.
        setNoMoreData(false);
        refreshing = true;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {

        if (refreshing) {
            // On refresh the cursor is reset, so the request starts again from the first page.
            // Both branches set the same page size.
            dataProvider.setNextPage("");//第一页必须是空的
            dataProvider.setPageSize(LOAD_MORE_SIZE);
        } else {
            dataProvider.setPageSize(LOAD_MORE_SIZE);
        }

        // Passes false for load more, because the refreshing flag is only true for a
        // pull-to-refresh.
        requestData(refreshing);

    }

    /**
     * list must be non-null, since its size is read. On refresh, a non-empty list replaces the
     * items and an empty list leaves the old ones. On load more, items are appended. If neither
     * flag is set, only the cursor is stored and the adapter notified.
     */
    public void onDataLoaded(String nextPagePos, List<TemplateItem> list) {
        if (refreshing) {
            finishRefresh();
            refreshing = false;
            if (list.size() != 0) {
                dataProvider.clear();
                dataProvider.addAll(list);
            }
        } else if (loadingMore) {
            finishLoadMore();
            loadingMore = false;
            if (list.size() != 0) {
                dataProvider.addAll(list);
            }
        }

        // The cursor is stored even when the page came back empty.
        dataProvider.setNextPage(nextPagePos);

        adapter.notifyDataSetChanged();
    }

    /**
     * 请求结束：重新加载或者获取数据为空后回调
     */
    public void stopLoading() {
        // An empty refresh clears any old items and shows the empty view. An empty load more marks
        // the end, so the footer shows noMoreText.
        if (refreshing) {
            if (dataProvider.getItems().size() > 0) {
                dataProvider.clear();
                adapter.notifyDataSetChanged();
            }

            refreshing = false;
            finishRefresh();
            showEmptyView();
        } else if (loadingMore) {
            finishLoadMore();
            loadingMore = false;
            setNoMoreData(true);
        }
    }

    /**
     * 调接口失败时回调
     */
    public void cancelLoading() {
        // Any failure, including a failed load more, drops every loaded item before the error view
        // is shown.
        if (dataProvider.getItems().size() > 0) {
            dataProvider.clear();
            adapter.notifyDataSetChanged();
        }

        if (refreshing) {
            refreshing = false;
            finishRefresh();
        } else if (loadingMore) {
            loadingMore = false;
            finishLoadMore();
        }
        showErrorView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared data set after the base class is done with it.
        dataProvider.destroy();
    }

    @Override
    public void onStyleChanged(StyleConfig styleConfig) {
        super.onStyleChanged(styleConfig);
        // Every style change goes through the same recoloring as the first apply in
        // onActivityCreated.
        applyStyle(styleConfig);
    }

    /**
     * 重写改方法，实现换肤相关逻辑
     *
     * @param styleConfig
     */
    public void applyStyle(StyleConfig styleConfig) {
        // A null style leaves the current colors unchanged.
        if (styleConfig == null) {
            return;
        }

        if (adapter != null) {
            // Rebinds the visible items so the cards redraw under the new style.
            adapter.notifyDataSetChanged();
        }

        // Each container may not exist, so each is checked. All of them get the same background
        // color.
        if (getTopContainer() != null) {
            getTopContainer().setBackgroundColor(styleConfig.getBackgroundColor());
        }

        if (getBottomContainer() != null) {
            getBottomContainer().setBackgroundColor(styleConfig.getBackgroundColor());
        }

        if (getContentLayout() != null) {
            getContentLayout().setBackgroundColor(styleConfig.getBackgroundColor());
        }

        if (getRecyclerView() != null) {
            getRecyclerView().setBackgroundColor(styleConfig.getBackgroundColor());
        }

        if (getPageStatusLayout() != null) {
            getPageStatusLayout().setBackgroundColor(styleConfig.getBackgroundColor());
        }

    }

    /**
     * Parameters passed in are ignored.
     */
    @Override
    public void initParams(JSONObject params) {

    }

    @Override
    public boolean isRefreshEnabled() {
        // Refresh is always on for these lists.
        return true;
    }

    /**
     * 请求列表数据
     *
     * @param refresh 是否为刷新（第一页）
     */
    public void requestData(boolean refresh) {
        // The refresh flag is passed unchanged to the subclass's setSinglePage, which performs the
        // request and must answer through one of the three result callbacks.
        setSinglePage(refresh);
    }

    /**
     * 请求列表数据 (requestData), under the name the blind-date list implements it.
     *
     * @param refresh 是否为刷新（第一页）
     */
    public abstract void setSinglePage(boolean refresh);

    @Override
    public void onCreateHeader(FrameLayout root) {
        //不做处理
    }
}
