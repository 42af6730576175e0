package com.cyvaza.live.flowers.dynamic.fragment.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;
import com.cyvaza.live.flowers.dynamic.holder.dynamic.DynamicImageViewHolder;
import com.cyvaza.live.flowers.dynamic.holder.dynamic.DynamicTextViewHolder;
import com.cyvaza.live.flowers.dynamic.holder.dynamic.DynamicVideoViewHolder;

import java.util.List;

import app.adapter.AdapterFactory;
import app.dynamic.callback.DynamicDataCallback;
import app.dynamic2.DynamicListLoader;
import app.live.flower.dynamic.DynamicListModel;
import app.recycler.source.ItemProvider;

/**
 * 社区 tab 的动态列表: the moments of everybody, 20 a page (moments/list, paged by the number of
 * moments already shown). Row types as on the detail page: 1 text, 2 and 3 images, 4 video.
 */
public class DynamicMainListFragment extends BaseDynamicListFragment implements DynamicDataCallback {

    private final DynamicListModel model = new DynamicListModel();

    private DynamicListLoader loader;

    /** Raised by the loader while a page is being requested; a second load waits for it. */
    private boolean requesting;

    /** Whether the page being loaded replaces the list (pull to refresh) or is appended. */
    private boolean refreshPending;

    /** A moment deleted from its row or its detail page (com.cyvaza.flower.dynamic.action.delete) leaves the list. */
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            model.removeDynamicSafely(intent.getStringExtra("dynamicId"));
            notifyListChanged();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(deleteReceiver, new IntentFilter("com.cyvaza.flower.dynamic.action.delete"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public DynamicListModel getModel() {
        return model;
    }

    public DynamicListLoader getLoader() {
        if (loader == null) {
            loader = new DynamicListLoader(this);
        }
        return loader;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return AdapterFactory.createFragmentAdapter(this, new ItemProvider() {
            @Override
            public int getItemType(int position) {
                return model.get(position).dynamicType;
            }
        }).setDataSource(model)
                .bindHolder(1, DynamicTextViewHolder.class)
                .bindHolder(2, DynamicImageViewHolder.class)
                .bindHolder(3, DynamicImageViewHolder.class)
                .bindHolder(4, DynamicVideoViewHolder.class)
                .build();
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (requesting) {
            if (isRefresh) {
                finishRefresh();
            } else {
                finishLoadMore();
            }
            return;
        }
        refreshPending = isRefresh;
        setRefreshing(isRefresh);
        setLoadingMore(!isRefresh);
        String start = isRefresh ? "0" : String.valueOf(model.size());
        requestPage(start, isRefresh);
    }

    /** Asks the loader for one page starting at start (the number of moments already shown). */
    protected void requestPage(String start, boolean isRefresh) {
        getLoader().loadList(this, start, isRefresh);
    }

    @Override
    public void onListScrolled(int lastItemPosition) {
    }

    /** An empty page: on a refresh the list is emptied; either way there is nothing more. */
    @Override
    public void onLoadStart() {
        if (refreshPending) {
            model.clear();
            notifyListChanged();
        }
        setRefreshing(false);
        setLoadingMore(false);
    }

    @Override
    public void onDataLoaded(List<DynamicDataBean> dynamicList) {
        if (refreshPending) {
            model.clear();
        }
        model.addAll(dynamicList);
        setRefreshing(false);
        setLoadingMore(false);
        showNormal();
        notifyListChanged();
    }

    /** The request failed: an empty list shows the error page, a filled one stays as it is. */
    @Override
    public void onDataEmpty() {
        setRefreshing(false);
        setLoadingMore(false);
        if (model.size() == 0) {
            showError();
        }
    }

    private void notifyListChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
