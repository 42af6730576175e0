/*
 * Shows the viewer list of a live room's match panel and reads every row directly from the
 * MatchManager singleton, not from a presenter or a list of its own. No request is made: loadData
 * only marks the page loaded, ends any refresh and redraws. Pull-to-refresh and the status view's
 * retry therefore just repaint whatever MatchManager holds at that moment. Receiving the
 * viewer-subscriber-change action registered in onCreate also triggers a redraw, which keeps the
 * list in step with MatchManager. Each row's view type is chosen from that user's link state.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.listener.PageStatusListener;
import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.ViewTypeResolver;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshLayout;

import com.cyvaza.live.sdk.base.ui.liveroom.manager.MatchManager;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.MatchPanelData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.HNLiveMatchPanelBaseFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder.HNLiveMatchViewerPaneRoomlItemViewHolder;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder.LiveMatchPanelItemViewHolder;

import org.json.JSONObject;

/**
 观众列表。
 */
public class HNLiveRoomViewerApplyFragment extends HNLiveMatchPanelBaseFragment {


    /**
     * Argument key for the sub-page type; onCreate reads it with a default of -1 when the key is
     * absent.
     */
    public static final String SUBPAGE_TYPE_KEY = "MATCH_SUBPAGE_TYPE";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action subscribed here must match the string checked in onReceive, or subscriber
        // changes will not redraw the list.
        registerActions(new String[]{"jy.live.sdk.room.viewer.subscriber.change"});
        // Without arguments, subPageType, anchorId and roomId keep their inherited values; the
        // panel and room ids default to empty strings only when the bundle exists but lacks the
        // key.
        if (getArguments() != null) {
            subPageType = getArguments().getInt(SUBPAGE_TYPE_KEY, -1);
            anchorId = getArguments().getString("PANEL_ANCHOR_ID", "");
            roomId = getArguments().getString("PANEL_ROOM_ID", "");
        }
        // Retry reloads through the same path as refresh, which only redraws from MatchManager.
        setPageStatusListener(new PageStatusListener(this) {
            @Override
            public void onRetry() {
                loadData(true);
            }

            @Override
            public void onEmptyClick() {

            }
        });
    }

    @Override
    protected int getDataSize() {
        // The size comes from MatchManager, so it always matches what the adapter's data provider
        // and view-type resolver index into.
        return MatchManager.getInstance().getUserList().size();
    }

    @Override
    public MatchPanelData createPresenter() {
        return null;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // 已连麦的用户使用连麦条目，其余使用观众条目
        return AdapterBuilder.create(this, new ViewTypeResolver() {
            @Override
            public int getViewType(int position) {
                // For example, a linked user at position 3 returns 1 and is drawn with
                // LiveMatchPanelItemViewHolder, and any other user returns 0.
                return MatchManager.getInstance().getUser(position).isMacLinked() ? 1 : 0;
            }
        })
                .bindViewHolder(0, HNLiveMatchViewerPaneRoomlItemViewHolder.class)
                .bindViewHolder(1, LiveMatchPanelItemViewHolder.class)
                .setDataProvider(MatchManager.getInstance())
                .build();
    }

    @Override
    public View createStatusView(PageStatusLayout statusLayout) {
        return null;
    }

    @Override
    public void setupHeader(FrameLayout header) {
        super.setupHeader(header);
    }

    @Override
    public void setupFooter(FrameLayout footer) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh and retry share loadData(true).
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onDataParsed(JSONObject jsonObject) {
    }

    @Override
    public void resetData() {

    }

    @Override
    protected void loadData(boolean isSmooth) {
        // Marking the data loaded and finishing the refresh before notifying stops the refresh
        // indicator, then the adapter re-reads MatchManager.
        setDataLoaded(true);
        finishRefresh();
        notifyListChanged();
    }

    @Override
    public void onReceive(String action, Intent intent) {
        super.onReceive(action, intent);
        // A null intent is ignored after the base class has seen it.
        if (intent == null) {
            return;
        }
        // Only the viewer-subscriber-change action redraws; other actions are left to
        // super.onReceive.
        if (intent.getAction().equals("jy.live.sdk.room.viewer.subscriber.change")) {
            notifyListChanged();
        }
    }
}
