/*
 * Shows live rooms in a two-column grid whose rows come from the LiveListLoader's cache, which
 * also holds the page number. onCreate must build the loader before createAdapter and requestList
 * use that cache. Refresh and load-more set the page and call loadRooms. The loaded, empty and
 * error callbacks clear the list on page 1 and switch to the error or bad-net view only when the
 * list stays empty. A start-live header is added for users whose live flag is 1, and
 * autoRefreshOnStart runs both on resume and when the fragment becomes visible.
 */
package com.cyvaza.live.flowers.dynamic.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.view.decoration.PxDecoration;

import com.cyvaza.live.flowers.dynamic.bean.LiveListBean;
import com.cyvaza.live.flowers.dynamic.holder.live.LiveViewHolder;
import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentListTemplate;

import app.ui.listener.ClickListener;
import app.common.visibility.VisibilityCallback;
import syvelio.framework.refresh2.api.RefreshLayout;
import app.base.AbstractBuilder;
import app.batch.factory.BatchFactory;
import app.util.DensityUtils;

import app.dynamic.callback.LiveListCallback;
import app.dynamic2.LiveListLoader;
import live.userinfo.cache.UserInfoCache;
import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;

import java.util.List;

public class LiveListFragment extends FlowersFragmentListTemplate implements LiveListCallback
{
    private LiveListLoader presenter;

    @Override
    public void setupTopLayout(FrameLayout topLayout)
    {

    }

    @Override
    public View createBadNetView(PageStatusLayout bootPage)
    {
        View badNetView = LayoutInflater.from(getContext()).inflate(R.layout.fl_base_cip_badnet, null, false);
        badNetView.setOnClickListener(new ClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                // Retry path, shared by both status views: pull-to-refresh is locked, the list
                // view is restored, and autoRefresh reloads.
                setRefreshEnabled(false);
                showNormal();
                getRefreshLayout().autoRefresh();
            }
        });
        return badNetView;
    }

    @Override
    public View createErrorView(PageStatusLayout bootPage)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fl_base_cip_error, null,
                false);
        view.setOnClickListener(new ClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                setRefreshEnabled(false);
                showNormal();
                getRefreshLayout().autoRefresh();
            }
        });
        return view;
    }


    public void requestList(boolean refresh)
    {
        // A refresh resets the cache to page 1 and locks pull-to-refresh. A load-more advances the
        // page before loadRooms runs, so from page 1 it loads page 2.
        if (refresh)
        {
            presenter.getCache().setPage(1);
            setRefreshEnabled(false);
        }
        else
        {
            presenter.getCache().nextPage();
        }
        presenter.loadRooms(this, refresh);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout)
    {
        requestList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout)
    {
        requestList(true);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager()
    {
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 2);
        getRecyclerView().addItemDecoration(new PxDecoration(DensityUtils.dp2px(getContext(), 4.0f)));
        return linearLayoutManager;
    }

    @Override
    public RecyclerView.Adapter createAdapter()
    {
        // All rows are type 1 and are bound by LiveViewHolder, reading directly from the loader's
        // cache.
        return AdapterFactory.createFragmentAdapter(this, new ItemProvider()
        {
            @Override
            public int getItemType(int position)
            {
                return 1;
            }
        }).setDataSource(presenter.getCache()).addViewHolder(1, LiveViewHolder.class).build();
    }


    @Override
    public View createNormalView(PageStatusLayout bootPage)
    {
        return super.createNormalView(bootPage);
    }

    private View headerView;

    public View addLiveHeader(ViewGroup topLayout)
    {
        // attachToRoot is true, so inflate returns topLayout itself rather than the header's root,
        // and the lookup below searches the whole layout.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_live, topLayout, true);
        ImageView iv_open_live = headerView.findViewById(R.id.iv_open_live);

        iv_open_live.setOnClickListener(new ClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                // Starts the "start_live" action from this fragment.
                BatchFactory.ofString("start_live").start(LiveListFragment.this);
            }
        });
        return headerView;
    }

    @Override
    public void setupBottomLayout(FrameLayout topLayout)
    {
        super.setupBottomLayout(topLayout);
        // The header goes into the layout passed to setupBottomLayout, and only when the cached
        // user's getLiveOne() is 1.
        if (UserInfoCache.getInstance().getUserInfo().getLiveOne() == 1)
        {
            addLiveHeader(topLayout);
        }
    }

    @Override
    public void onLiveListLoaded(List<LiveListBean> rooms)
    {
        AbstractBuilder model = presenter.getCache();
        // Page 1 replaces the rows and later pages append. Refresh is re-enabled here only when
        // the list ends up empty, together with the error view.
        if (model.getPage() == 1)
        {
            model.clear();
        }
        model.addAll(rooms);
        getAdapter().notifyDataSetChanged();
        if (model.size() <= 0)
        {
            showError();
            setRefreshEnabled(true);
        }
    }

    @Override
    public void onLiveListEmpty()
    {
        // An empty result clears the rows only on page 1. On later pages the rows stay, and the
        // page number stays where requestList put it.
        AbstractBuilder model = presenter.getCache();
        if (model.getPage() == 1)
        {
            model.clear();
            getAdapter().notifyDataSetChanged();
        }
        if (model.size() <= 0)
        {
            showError();
            setRefreshEnabled(true);
        }
    }

    @Override
    public void onLiveListError()
    {
        // Same handling as onLiveListEmpty, except that an empty list shows the bad-net view
        // instead of the error view.
        AbstractBuilder model = presenter.getCache();
        if (model.getPage() == 1)
        {
            model.clear();
            getAdapter().notifyDataSetChanged();
        }
        if (model.size() <= 0)
        {
            showBadNet();
            setRefreshEnabled(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        presenter = new LiveListLoader(this);
        addCallback(new VisibilityCallback(this)
        {
            @Override
            public void onVisible()
            {
                autoRefreshOnStart();
            }

            @Override
            public void onHidden()
            {

            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        autoRefreshOnStart();
    }

}
