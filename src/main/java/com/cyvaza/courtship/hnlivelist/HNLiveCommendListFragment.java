/*
 * Base fragment for live-list pages that shows template cards in a six-column grid and runs paging
 * for its subclasses. onRefresh, onLoadMore and refreshContent set the isRefreshing or
 * isLoadingMore flag and go through requestData, which sets the page size (and resets the cursor
 * on refresh) on the shared HNLiveListDataSource before calling the subclass's loadData. The
 * subclass reports back through onDataLoaded/onListLoaded, onLoadEmpty or finishRefresh. These
 * read the same flags to decide whether to replace, append or clear items, then clear the flag,
 * stop the matching animation and show the list, the empty page or the error page. The span
 * lookup, item decoration and adapter all read that one data source, and theme colors are applied
 * at start and again on each theme change.
 */
package com.cyvaza.courtship.hnlivelist;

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

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;
import syvelio.app.base.listeners.ViewClickListener;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.footer.DIYFooter;
import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.courtship.hnlivelist.data.HNLiveListDataSource;
import com.cyvaza.courtship.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderAdv01;
import com.cyvaza.courtship.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderGallery;
import com.cyvaza.courtship.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard02;
import com.cyvaza.courtship.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard03;
import com.cyvaza.courtship.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard04;
import com.cyvaza.courtship.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard05;
import com.cyvaza.courtship.hnlivelist.viewholder.templete.HNLiveBlindListViewHolderItemCard07;
import com.cyvaza.courtship.widget.HNLiveListGridSpacingItemDecoration;
import com.cyvaza.live.sdk.base.ui.framework.fragment.LiveRefreshLoadMoreFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.obnovan.libs.template.config.TemplateConfig;
import com.obnovan.libs.template.model.TemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播列表 Fragment 基类，处理空视图、错误视图、刷新与加载更多
 */
public abstract class HNLiveCommendListFragment extends LiveRefreshLoadMoreFragment {

    /**
     * 数据为空时显示
     */
    private View emptyView;

    /**
     * 加载失败时显示
     */
    private View errorView;

    /**
     * 每页加载数目
     */
    public static final int PAGE_SIZE = 20;

    /**
     * 加载更多时的单次请求数量
     */
    public static final int LOAD_MORE_SIZE = 20;
    /**
     * 用于列表数据展示的适配器
     */
    protected AdapterForFragment adapter;

    /**
     * Holds the loaded TemplateItems and the paging cursor and page size; created in onCreate and
     * released in onDestroy.
     */
    protected HNLiveListDataSource dataSource;

    /** The same data source as dataSource, under the name some subclasses use. */
    protected HNLiveListDataSource dataList;

    private ArrayList<Class> viewHolderClasses = new ArrayList<>();

    private HashMap<String, Class> viewHolderClassMap = new HashMap<>();

    /**
     * 列表来源，从参数 orderSource 读取
     */
    public String orderSource;

    /** The same list source as orderSource, under the name some cards read. */
    public String pageSource;

    /**
     * 是否是单页模式
     */
    private boolean isSinglePage = true;

    /**
     * 表示当前是否处于刷新状态中，如果是刷新，则加载页面数量等于 PAGE_SIZE,如果是加载更多，则加载页面数量等于 LOAD_MORE_SIZE
     */
    protected boolean isRefreshing = false;

    /**
     * 表示当前是否处于加载更多状态中，如果是刷新，则加载页面数量等于 PAGE_SIZE,如果是加载更多，则加载页面数量等于 LOAD_MORE_SIZE
     */
    protected boolean isLoadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view or adapter exists, because createLayoutManager,
        // createAdapter and requestData all read it.
        dataSource = new HNLiveListDataSource();
        // Both fields must point at one instance; if a subclass reassigned one without the other,
        // the adapter and the subclass would read different lists.
        dataList = dataSource;
        // Arguments are optional: without them orderSource and pageSource stay null and
        // isSinglePage keeps its default of true.
        if (getArguments() != null) {
            orderSource = getArguments().getString("orderSource");
            pageSource = orderSource;
            isSinglePage = getArguments().getBoolean("isSinglePage", true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Load more is turned on here, after the base class has set up the refresh layout.
        getRefreshLayout().setEnableLoadMore(true); // 需要加载更多
        // Applies the colors of the currently selected theme once at start; later switches arrive
        // through onThemeChanged.
        applyTheme(StatisticalCache.getInstance().getCurrentCache());

    }

    @Override
    public RefreshFooter createRefreshFooter() {
        // 创建footer
        DIYFooter diyFooter = new DIYFooter(getContext());
        // 设置文案属性
        diyFooter.setTextSize(12);
        // This text is shown once setNoMoreData(true) has been called, for example after an empty
        // load-more result.
        diyFooter.noMoreDataText = getContext().getString(R.string.live_ui_base_refresh_foot_nothing);
        return diyFooter;
    }

    /**
     * 构造列表布局
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {

        // 使用6列的GridLayoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        // Spans are counted out of 6, so 6 fills a row and 3 fills half a row: two item_card_02
        // items in a row sit side by side, while an item_gallery item takes the row alone.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // 根据模板类型决定占用的列数
                if (dataSource != null && dataSource.getCount() > 0) {
                    // The template id is read again in each branch; every position is cast to
                    // TemplateItem, so the data source must hold only TemplateItems.
                    if ("item_card_01".equals(((TemplateItem) dataSource.getItem(position)).getTemplateId())) { // 六个占位
                        return 6;
                    } else if ("item_card_02".equals(((TemplateItem) dataSource.getItem(position)).getTemplateId())) { // 三个占位
                        return 3;
                    } else if ("item_card_03".equals(((TemplateItem) dataSource.getItem(position)).getTemplateId())) {
                        return 3;
                    } else if ("item_card_04".equals(((TemplateItem) dataSource.getItem(position)).getTemplateId())) {
                        return 3;
                    } else if ("item_card_05".equals(((TemplateItem) dataSource.getItem(position)).getTemplateId())) {
                        return 6;
                    } else if ("item_common_01".equals(((TemplateItem) dataSource.getItem(position)).getTemplateId())) {
                        return 6;
                    } else if ("item_gallery".equals(((TemplateItem) dataSource.getItem(position)).getTemplateId())) {
                        return 6;
                    } else if ("item_adv_01".equals(((TemplateItem) dataSource.getItem(position)).getTemplateId())) {
                        return 6;
                    } else if ("item_card_07".equals(((TemplateItem) dataSource.getItem(position)).getTemplateId())) {
                        return 3;
                    }


                }

                // An empty data source or an unlisted template id gets the full width of 6.
                return 6;
            }
        });

        return layoutManager;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {

        // 为RecyclerView设置分割线
        if (getRecyclerView() != null) {
            // The decoration gets the data source plus two spacings converted from dp (0 and 16).
            RecyclerView.ItemDecoration decoration = new HNLiveListGridSpacingItemDecoration(dataSource, DisplayUtils.dpToPx(
                    getActivity(), 0), DisplayUtils.dpToPx(getActivity(), 16));
            // Each call adds another decoration to the RecyclerView.
            getRecyclerView().addItemDecoration(decoration);
        }

        // 构造适配器
        adapter = new TemplateConfig.Builder().with(dataSource)
                .map(HNLiveBlindListViewHolderGallery.templateId, HNLiveBlindListViewHolderGallery.class)
                .map(HNLiveBlindListViewHolderItemCard02.templateId, HNLiveBlindListViewHolderItemCard02.class)
                .map(HNLiveBlindListViewHolderItemCard03.templateId, HNLiveBlindListViewHolderItemCard03.class)
                .map(HNLiveBlindListViewHolderItemCard04.templateId, HNLiveBlindListViewHolderItemCard04.class)
                .map(HNLiveBlindListViewHolderItemCard05.templateId, HNLiveBlindListViewHolderItemCard05.class)
                .map(HNLiveBlindListViewHolderItemCard07.templateId, HNLiveBlindListViewHolderItemCard07.class)
                .map(HNLiveBlindListViewHolderAdv01.templateId, HNLiveBlindListViewHolderAdv01.class)
                .build().attachTo(this);

        // Each mapping ties a template id to the view holder class that renders it; the adapter
        // reads items straight from dataSource, so changes to that list show only after
        // notifyDataSetChanged.
        return adapter;
    }

    @Override
    public View createErrorView(PageStatusLayout psl) {
        // The error and empty pages inflate the same layout and differ only in icon and text.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_error_layout, psl, false);

        TextView tvDesc = errorView.findViewById(R.id.tv_no_desc);
        ImageView ivDesc = errorView.findViewById(R.id.iv_no_data);

        ivDesc.setImageResource(R.drawable.live_hn_common_error_icon);
        tvDesc.setText("页面走丢了～");
        errorView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Tapping the error page retries the load.
                retryLoad();
            }
        });
        return errorView;
    }

    @Override
    public View createEmptyView(PageStatusLayout psl) {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_error_layout, psl, false);

        TextView tvDesc = emptyView.findViewById(R.id.tv_no_desc);
        ImageView ivDesc = emptyView.findViewById(R.id.iv_no_data);

        ivDesc.setImageResource(R.drawable.live_hn_common_empty_icon);
        tvDesc.setText("暂时没有内容哦～");
        emptyView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Tapping the empty page also retries the load.
                retryLoad();
            }
        });

        return emptyView;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Only the flag is set; if a refresh is still running, requestData handles this as a
        // refresh because it checks isRefreshing first.
        isLoadingMore = true;
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh starts a new list, so the no-more-data footer from an earlier load more is
        // cleared.
        setNoMoreData(false);
        isRefreshing = true;
        requestData();
    }

    /**
     * Refresh empties the cursor so the subclass loads from the first page with PAGE_SIZE; load
     * more keeps the cursor from the last onDataLoaded call and uses LOAD_MORE_SIZE.
     */
    private void requestData() {
        if (isRefreshing) {
            dataSource.setPageCursor("");
            dataSource.setPageSize(PAGE_SIZE);
        } else {
            dataSource.setPageSize(LOAD_MORE_SIZE);
        }

        // The flag tells the subclass whether to start over or continue from the cursor.
        loadData(isRefreshing);
    }

    /**
     * 子类实现该方法加载数据
     *
     * @param isRefresh 是否为刷新
     */
    public abstract void loadData(boolean isRefresh);

    /**
     * 数据加载成功
     *
     * @param pcursor 分页游标
     * @param datas   本次加载的数据
     */
    public void onDataLoaded(String pcursor, List<TemplateItem> datas) {
        // On refresh the list is replaced only when the result has items; an empty refresh result
        // leaves the current items in place.
        if (isRefreshing) {
            stopRefreshing();
            isRefreshing = false;
            if (datas.size() != 0) {
                dataSource.clear();
                dataSource.addAll(datas);
            }
        } else if (isLoadingMore) {
            stopLoadingMore();
            isLoadingMore = false;
            if (datas.size() != 0) {
                // Load more appends, so items keep server order across pages.
                dataSource.addAll(datas);
            }
        }

        // The cursor is stored in every case, including an empty result, and the next load-more
        // request continues from it.
        dataSource.setPageCursor(pcursor);

        // Runs even if neither flag was set, in which case only the cursor changes.
        adapter.notifyDataSetChanged();
    }

    /**
     * 列表加载成功（onDataLoaded 的另一个名字）
     */
    public void onListLoaded(String pcursor, List<TemplateItem> datas) {
        // Passes both arguments straight to onDataLoaded.
        onDataLoaded(pcursor, datas);
    }

    /**
     * 没有加载到数据：刷新时清空列表并显示空页面；加载更多时保留列表并显示没有更多
     */
    public void onLoadEmpty() {
        // An empty page during load more only marks the end of the list; in any other state
        // finishLoadMore clears the items and shows the empty page.
        if (isLoadingMore && !isRefreshing) {
            stopLoadingMore();
            isLoadingMore = false;
            setNoMoreData(true);
        } else {
            finishLoadMore();
        }
    }

    /**
     * 从第一页重新加载列表；正在刷新时不再发起
     */
    public void refreshContent() {
        // Skips the call while a refresh is running, so repeated calls send only one request.
        if (isRefreshing) {
            return;
        }
        setNoMoreData(false);
        isRefreshing = true;
        requestData();
    }

    /**
     * 请求失败时结束刷新或加载更多状态
     */
    public void finishRefresh() {
        // A failed refresh clears the list and shows the error page, whose tap retries; a failed
        // load more keeps the loaded items and shows the no-more-data footer.
        if (isRefreshing) {
            if (dataSource.getDataList().size() > 0) {
                dataSource.clear();
                adapter.notifyDataSetChanged();
            }

            isRefreshing = false;
            stopRefreshing();
            showErrorPage();
        } else if (isLoadingMore) {
            stopLoadingMore();
            isLoadingMore = false;
            setNoMoreData(true);
        }
    }

    /**
     * 清空数据并结束刷新或加载更多状态
     */
    public void finishLoadMore() {
        // Clears the items in every state, before stopping whichever animation is running.
        if (dataSource.getDataList().size() > 0) {
            dataSource.clear();
            adapter.notifyDataSetChanged();
        }

        if (isRefreshing) {
            isRefreshing = false;
            stopRefreshing();
        } else if (isLoadingMore) {
            isLoadingMore = false;
            stopLoadingMore();
        }

        // The empty page is shown even when neither flag was set.
        showEmptyPage();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy.
        dataSource.release();
    }

    @Override
    public void setupTopLayout(FrameLayout layout) {

    }

    @Override
    public void onDataReceived(JSONObject response) {

    }

    @Override
    public boolean isThemeSupported() {
        return true;
    }

    @Override
    public void onThemeChanged(BaseCache cache) {
        super.onThemeChanged(cache);
        applyTheme(cache);
    }

    /**
     * Called from onActivityCreated and onThemeChanged; a null cache leaves all colors unchanged.
     */
    public void applyTheme(BaseCache cache) {
        if (cache == null) {
            return;
        }

        if (adapter != null) {
            // Rebinding every item lets the cards pick up the new theme colors.
            adapter.notifyDataSetChanged();
        }

        // Each container may be null, so each one is checked before it is painted with the theme
        // background color.
        if (getTopContainer() != null) {
            getTopContainer().setBackgroundColor(cache.getBackgroundColor());
        }

        if (getBottomContainer() != null) {
            getBottomContainer().setBackgroundColor(cache.getBackgroundColor());
        }

        if (getRootContainer() != null) {
            getRootContainer().setBackgroundColor(cache.getBackgroundColor());
        }

        if (getRecyclerView() != null) {
            getRecyclerView().setBackgroundColor(cache.getBackgroundColor());
        }

        if (getPageStatusLayout() != null) {
            getPageStatusLayout().setBackgroundColor(cache.getBackgroundColor());
        }

    }
}
