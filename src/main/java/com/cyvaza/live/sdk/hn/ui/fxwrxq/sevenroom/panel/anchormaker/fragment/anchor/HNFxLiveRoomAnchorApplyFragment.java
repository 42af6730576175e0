/*
 * Shows the users of a room who have applied, loaded by AnchorApplyLoader for the room id and
 * stored in the shared LiveRoomUserManager singleton. onCreate reads the arguments and creates the
 * loader. onActivityCreated then calls autoRefresh, and pull-to-refresh and retry both lead to
 * reloadData. The loader's callback replaces the singleton's whole list, turns off load-more, ends
 * the refresh and redraws. Each row's view type comes from the user's isMacLinked flag, so linked
 * and unlinked users are bound by different view holders from the same list.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.anchor;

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
import com.cyvaza.live.sdk.base.ui.liveroom.manager.LiveRoomUserManager;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder.AnchorPanelAdapter;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.loader.AnchorApplyLoader;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.HNFxLiveMatchPanelBaseFragment;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.viewholder.HNLiveMatchAnchorPaneApplylItemViewHolder;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.viewholder.LiveMatchPanelItemViewHolder;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.ApplyUsersCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class HNFxLiveRoomAnchorApplyFragment extends HNFxLiveMatchPanelBaseFragment {

    public static final String SUBPAGE_TYPE_KEY = "MATCH_SUBPAGE_TYPE";

    /**
     * Created in onCreate, and reloadData uses it without a null check, so reloadData must not run
     * before onCreate.
     */
    private AnchorApplyLoader anchorLoader;

    @Override
    protected int getItemCount() {
        // Reads the same singleton that createAdapter sets as the data holder, so the count
        // matches the bound rows.
        return LiveRoomUserManager.getInstance().getList().size();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Missing keys give -1 and empty strings; without arguments the base-class values
            // stay.
            panelType = getArguments().getInt(SUBPAGE_TYPE_KEY, -1);
            anchorId = getArguments().getString("PANEL_ANCHOR_ID", "");
            roomId = getArguments().getString("PANEL_ROOM_ID", "");
        }

        // Created before any refresh path can fire. onActivityCreated, which calls autoRefresh,
        // runs after onCreate in the fragment lifecycle.
        anchorLoader = new AnchorApplyLoader();

        setPageStatusListener(new PageStatusListener(this) {

            @Override
            public void onRetry() {
                reloadData(true);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called here rather than in onCreate so that it runs after the loader and the arguments
        // are set up.
        autoRefresh();
    }

    /**
     * 创建布局管理器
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

        return AdapterBuilder
                .create(this, new ViewTypeResolver() {
                    @Override
                    public int getViewType(int position) {
                        // 已连麦的用户使用另一种条目
                        return LiveRoomUserManager.getInstance().getItem(position).isMacLinked() ? 1 : 0;
                    }
                })
                .registerViewHolder(0, HNLiveMatchAnchorPaneApplylItemViewHolder.class)
                .registerViewHolder(1, LiveMatchPanelItemViewHolder.class)
                .setDataHolder(LiveRoomUserManager.getInstance())
                .build();
    }

    /**
     * 创建布局
     */
    @Override
    public void onLayoutReady(FrameLayout superLayout) {
        super.onLayoutReady(superLayout);



    }

    @Override
    public void onLayoutDetached(FrameLayout superLayout) {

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

    /**
     * 数据加载接口
     */
    @Override
    protected void reloadData(boolean isRefresh) {

            // isRefresh is not used. Every call asks for the whole apply list for getRoomId(), and
            // the result arrives later through the callback.
            anchorLoader.loadApplyUsers(this, getRoomId(), new ApplyUsersCallback() {
                @Override
                public void onUsersLoaded(ArrayList<LiveUser> liveUsers) {

                        // Clearing before addAll makes each response replace the list instead of
                        // appending to it, so a user present in two responses in a row is listed
                        // once.
                        LiveRoomUserManager.getInstance().clear();

                        LiveRoomUserManager.getInstance().addAll(liveUsers);

                        // One response holds the whole list, so load-more is turned off after
                        // every load.
                        setNoMoreData(true);

                        finishRefresh();

                        // Runs after the singleton has been updated, so the redraw and getViewType
                        // see the new users.
                        notifyListChanged();


                }
            });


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
    public AnchorPanelAdapter getDataHolder() {
        return null;
    }




}
