/*
 * Shows the users currently on the mic in a room, fetched through OnMicRequester and held in an
 * OnMicPanelData bound to the adapter. Loads come from refresh, reload, or a broadcast with the
 * screen-update action. The receiver for that broadcast is registered in onCreate and unregistered
 * in onDestroy. Each response replaces the whole list. refreshMicUser removes one user locally,
 * with no request, and lets refreshPanel choose content or error.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.anchor;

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

import syvelio.app.base.template.status.PageStatusCallback;
import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.ViewTypeResolver;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshLayout;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract.OnMicDataCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.MatchPanelData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.OnMicPanelData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.OnMicRequester;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.HNLiveMatchPanelBaseFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder.LiveMatchOnMicItemViewHolder;

import java.util.List;

import org.json.JSONObject;

public class HNLiveRoomAnchorOnMicFragment extends HNLiveMatchPanelBaseFragment implements OnMicDataCallback {

    public static final String ARG_SUBPAGE_TYPE = "MATCH_SUBPAGE_TYPE";
    private OnMicPanelData onMicPanelData;
    private OnMicRequester onMicRequester;

    @Override
    protected int getDataSize() {
        // The data holder exists only after createAdapter, so 0 is returned before then.
        return onMicPanelData != null? onMicPanelData.getDataList().size() : 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subPageType = getArguments().getInt(ARG_SUBPAGE_TYPE, -1);
            anchorId = getArguments().getString("PANEL_ANCHOR_ID", "");
            roomId = getArguments().getString("PANEL_ROOM_ID", "");
        }
        //设置空页面跳转
        setPageStatusCallback(new PageStatusCallback(this) {

            @Override
            public void onReload() {
                loadData(true);
            }

            @Override
            public void onEmptyClick() {

            }
        });
        // The requester reports back to this fragment through the OnMicDataCallback methods below.
        onMicRequester = new OnMicRequester(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.live.room.screen.ui.update");
        // Every registration here must be matched by the unregister in onDestroy, since the
        // receiver holds a reference to this fragment.
        getContext().registerReceiver(micReceiver, filter);

    }

    BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            // Broadcasts that arrive before the requester and the data holder exist are ignored;
            // after that, the screen-update action triggers a full reload.
            if (intent != null && onMicRequester != null && onMicPanelData != null) {
                String action = intent.getAction();
                if ("com.cyvaza.live.room.screen.ui.update".equals(action)) {
                    //刷新数据
                    loadData(true);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(micReceiver);
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // A new holder is made for each adapter, and the receiver check and getDataSize depend on
        // it being set here.
        onMicPanelData = new OnMicPanelData();
        return AdapterBuilder.with(this,
                new ViewTypeResolver() {
                    @Override
                    public int getViewType(int position) {
                        return 0;
                    }
                }
        ).registerViewHolder(
                0,
                LiveMatchOnMicItemViewHolder.class
        ).setDataSource(
                onMicPanelData
        ).build();
    }

    @Override
    public void setupTopLayout(FrameLayout rootView) {
        super.setupTopLayout(rootView);
    }

    @Override
    public MatchPanelData getPanelData() {
        return null;
    }

    @Override
    public void resetData() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 本页面不实现上拉加载
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // There is only one page, so load-more is turned off and the spinner is stopped at once.
        // The request for the room's mic users runs without regard to isRefresh, and its result
        // arrives in onMicDataLoaded.
        setNoMoreData(true);
        finishRefresh();
        onMicRequester.requestOnMicUsers(this, roomId);
    }

    @Override
    public void setupBottomLayout(FrameLayout rootView) {
        // do nothing ...
    }


    @Override
    public void onLoadFailed(String errorMessage) {
    }

    @Override
    public void handleResponse(JSONObject response) {
        // do nothing.
    }

    @Override
    public View createLoadingView(PageStatusLayout layout) {
        return null;
    }

    @Override
    public void onMicDataLoaded(LiveRoomEnterBean liveRoomEnterBean) {
        // A non-empty list replaces the old rows and redraws them all; an empty one shows the
        // error view and resets the holder.
        List<LiveUser> users = liveRoomEnterBean.getMicUsers();
        //有数据的时候
        if (users.size() > 0) {

            finishRefresh();
            showContent();
            onMicPanelData.clear();


            onMicPanelData.addAll(users);
            getAdapter().notifyDataSetChanged();
        } else {

            showError();
            finishRefresh();
            onMicPanelData.reset();
        }
    }

    /**
     * Updates the list locally for one user without a request; refreshPanel redraws and shows the
     * error view if that user was the last one.
     */
    public void refreshMicUser(String userId) {
        onMicPanelData.removeUser(userId);
        refreshPanel();
    }
}
