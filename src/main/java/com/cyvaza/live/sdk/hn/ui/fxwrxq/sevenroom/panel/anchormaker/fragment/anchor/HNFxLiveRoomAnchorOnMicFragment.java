/*
 * Shows the users currently on the mic in a room, held in an OnMicPanelAdapter that createAdapter
 * makes for this fragment. reloadData ends the refresh state at once and asks OnMicLoader for the
 * on-mic users of roomId. showUsers, the OnMicListener callback, receives the loaded enter bean
 * and either fills the adapter and shows content or resets it and shows the empty page. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, and it reloads on a
 * screen-update action once the loader and the adapter exist. filterByKeyword narrows the rows the
 * adapter exposes and redraws.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.anchor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.status.PageStatusListener;
import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.ViewTypeResolver;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshLayout;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.listener.OnMicListener;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder.AnchorPanelAdapter;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder.OnMicPanelAdapter;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.loader.OnMicLoader;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.HNFxLiveMatchPanelBaseFragment;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.viewholder.LiveMatchOnMicItemViewHolder;

import java.util.List;

import org.json.JSONObject;

public class HNFxLiveRoomAnchorOnMicFragment extends HNFxLiveMatchPanelBaseFragment implements OnMicListener {


    /**
     * Null until createAdapter runs; getItemCount and the broadcast receiver both check for that.
     */
    private OnMicPanelAdapter onMicAdapter;
    /**
     * Created in onCreate with this fragment as its listener; reloadData calls it without a null
     * check.
     */
    private OnMicLoader onMicLoader;

    public static final String SUBPAGE_TYPE_KEY = "MATCH_SUBPAGE_TYPE";


    /**
     * Kept in a field so that the same instance registered in onCreate can be passed to
     * unregisterReceiver in onDestroy, which requires the instance that was registered.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            // A broadcast that arrives before createAdapter has set onMicAdapter is ignored rather
            // than starting a reload with no adapter to fill.
            if (intent != null && onMicLoader != null && onMicAdapter != null) {

                // The filter built in onCreate holds only this action; the check keeps any other
                // action from causing a reload.
                if ("com.cyvaza.live.room.screen.ui.update".equals(action)) {

                    reloadData(true);

                }

            }

        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            panelType = getArguments().getInt(SUBPAGE_TYPE_KEY, -1);
            anchorId = getArguments().getString("PANEL_ANCHOR_ID", "");
            roomId = getArguments().getString("PANEL_ROOM_ID", "");
        }


        setPageStatusListener(new PageStatusListener(this) {

            @Override
            public void onRetry() {
                reloadData(true);
            }

            @Override
            public void onCancel() {

            }
        });

        // The fragment passes itself as the OnMicListener, which gives the loader the showUsers
        // callback.
        onMicLoader = new OnMicLoader(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.live.room.screen.ui.update");

        // Registered for the fragment's whole lifetime and paired with the unregister in
        // onDestroy, so the receiver does not outlive the fragment.
        getContext().registerReceiver(updateReceiver, filter);

    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy, while getContext() still returns the host that
        // registered it.
        getContext().unregisterReceiver(updateReceiver);

        super.onDestroy();
    }

    @Override
    protected int getItemCount() {
        // Returns 0 until the adapter exists, so a count taken early does not fail.
        return onMicAdapter != null ? onMicAdapter.getList().size() : 0;
    }

    /**
     * 创建布局管理
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 创建适配器
     */
    @Override
    public RecyclerView.Adapter createAdapter() {

        // Each call makes a new adapter, and getItemCount, showUsers and filterByKeyword use the
        // most recent one.
        onMicAdapter = new OnMicPanelAdapter();

        return AdapterBuilder
                .create(this, new ViewTypeResolver() {
                    @Override
                    public int getViewType(int position) {

                        return 0;
                    }
                })
                .registerViewHolder(0, LiveMatchOnMicItemViewHolder.class)
                .setDataHolder(onMicAdapter)
                .build();
    }

    /**
     * 布局初始化完成
     */
    @Override
    public void onLayoutReady(FrameLayout superLayout) {
        super.onLayoutReady(superLayout);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadData(true);
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }
    @Override
    protected void reloadData(boolean isRefresh) {

            // The refresh state ends before the request is made; showUsers calls finishRefresh
            // again when data arrives. There is no paging, so load-more stays off.
            setNoMoreData(true);
            finishRefresh();
            // Uses the roomId field copied from the arguments in onCreate.
            onMicLoader.loadOnMicUsers(this, roomId);

    }
    @Override
    public void showUsers(LiveRoomEnterBean enterBean) {

        List<LiveUser> firstPageMics = enterBean.getMicUsers();

        // getMicUsers must return a non-null list here. Example: three mic users give the content
        // page with the adapter replaced by those three, while an empty list gives the empty page
        // and a reset adapter.
        if(firstPageMics.size() > 0){

            finishRefresh();
            showContentPage();

            // Clearing before addAll replaces the previous rows instead of appending to them.
            onMicAdapter.clear();
            onMicAdapter.addAll(firstPageMics);

            // The whole list was replaced, so the adapter is notified in full rather than by
            // range.
            getListAdapter().notifyDataSetChanged();

        }else{

            showEmptyPage();
            finishRefresh();
            onMicAdapter.reset();

        }
    }
    /**
     * 过滤搜索结果
     */
   public void filterByKeyword(String keyword) {

        // The adapter applies the keyword to its own list, and notifyListChanged then redraws the
        // rows that remain.
        onMicAdapter.filter(keyword);

        notifyListChanged();

    }
    @Override
    public void onKeywordResult(String keyword) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {

    }
    @Override
    public View createEmptyView(PageStatusLayout pageStatusLayout) {
        return null;
    }

    @Override
    public void onLayoutDetached(FrameLayout superLayout) {

    }
    @Override
    public AnchorPanelAdapter getDataHolder() {
        return null;
    }

}
