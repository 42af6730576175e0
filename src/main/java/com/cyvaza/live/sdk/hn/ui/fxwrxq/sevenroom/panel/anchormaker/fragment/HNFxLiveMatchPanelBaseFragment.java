/*
 * Base for the panel's list pages: creates a MatchPanelPresenter with the page's panelType once
 * the view exists, starts it and releases it in onDestroy. The presenter reports back through
 * MatchPanelView, where onDataChanged refreshes the adapter and switches between empty and content
 * pages by the subclass's item count. Load-more is switched off, and the error view's text button
 * calls the subclass's reloadData(true).
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.framework.layout.PageStatusLayout;
import syvelio.mage.log.Logger;

import com.cyvaza.live.sdk.base.ui.framework.fragment.LiveRefreshLoadMoreFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.view.MatchPanelView;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.presenter.MatchPanelPresenter;

/**
 * 七人趣玩麦序队列管理页面
 */
public abstract class HNFxLiveMatchPanelBaseFragment extends LiveRefreshLoadMoreFragment implements MatchPanelView {
    protected MatchPanelPresenter presenter;

    protected String anchorId = "";
    protected String roomId = "";

    protected int pageStatus = 0;

    /**
     * Must be set before onViewCreated, since the presenter receives it there and the error view
     * text depends on it.
     */
    protected int panelType=0;// -1/0/1 可邀嘉宾  2/3 嘉宾

    public String getAnchorId() {
        return anchorId;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("pageTypeId" + panelType);
        // Built here rather than in onCreate, so it exists only once a view can receive its
        // callbacks.
        presenter = new MatchPanelPresenter(this, panelType);
        getPageRootView().setBackgroundColor(getColorById(R.color.abt_translucent));
        presenter.start();
    }

    public abstract void loadData();

    protected abstract int getItemCount();

    protected abstract void reloadData(boolean sendDefalutSysMsg);

    @Override
    public View createErrorView(PageStatusLayout builder) {
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.matchmaker_matchroom_panel_error, builder, false);
        TextView refreshBt = (TextView) errorView.findViewById(R.id.matchmaker_matchroom_panel_error_tv);
        // Types -1, 0 and 1 share one text and types 2 and 3 another; other values keep the
        // layout's default text.
        if (panelType == -1){
            refreshBt.setText("暂无可邀嘉宾");
        }else if (panelType == 0) {
            refreshBt.setText("暂无可邀嘉宾");
        } else if (panelType == 1) {
            refreshBt.setText("暂无可邀嘉宾");
        } else if (panelType == 2) {
            refreshBt.setText("暂无嘉宾");
        } else if (panelType == 3) {
            refreshBt.setText("暂无嘉宾");
        }

        refreshBt.setOnClickListener(new syvelio.app.base.listeners.ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                reloadData(true);
            }
        });
        return errorView;
    }

    @Override
    public Context getPanelContext() {
        return getContext();
    }

    @Override
    public void onDataChanged() {
        getAdapter().notifyDataSetChanged();
        // An empty result shows the empty page instead of a blank list; otherwise the content page
        // returns.
        if (getItemCount() == 0) {
            showEmptyPage();
        } else {
            showContentPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onViewCreated, after the base class tears down.
        presenter.release();
    }

}
