/*
 * Supplies the shared base for match-panel list pages in the live room. Each subclass sets the
 * anchor id, room id and sub-page type from its arguments in onCreate. onViewCreated then builds a
 * MatchPanelPresenter for that sub-page type and attaches it, and onDestroy detaches it.
 * Subclasses supply the list size and the loading logic. refreshPanel and the error view use those
 * hooks to redraw the list, to pick the content or error state, and to reload when the error text
 * is tapped.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.base.listeners.ViewClickListener;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.mage.debug.Logger;

import com.cyvaza.live.sdk.base.ui.framework.fragment.LiveRefreshLoadMoreFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract.MatchPanelView;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.MatchPanelPresenter;

/**
 * Implements MatchPanelView, so the presenter reaches the page through getViewContext,
 * refreshPanel and the other view callbacks, while list paging and display come from
 * LiveRefreshLoadMoreFragment.
 */
public abstract class HNLiveMatchPanelBaseFragment extends LiveRefreshLoadMoreFragment implements MatchPanelView {
    //用户派遣到面板的ANCHORID
    protected String anchorId = "";
    //用户派遣到面板的ROOMID
    protected String roomId = "";
    //面板类型
    protected int panelType = 0;

    /**
     * 页面类型，以及界面类型。
     */
    protected int subPageType = 0;

    /**
     * 面板的Presenter持有者
     */
    protected MatchPanelPresenter presenter;

    /**
     * Returns false, so no load starts on its own; subclasses start loading from refresh, reload
     * or their own triggers.
     */
    @Override
    public boolean isAutoRefreshEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("pageTypeId" + subPageType);
        // The presenter takes subPageType when it is built, so subclasses must set that field in
        // onCreate, which Android runs before onViewCreated; a later change does not reach this
        // presenter.
        presenter = new MatchPanelPresenter(this, subPageType);
        getContentLayout().setBackgroundColor(getColorById(R.color.abt_translucent));
        presenter.attach();
    }


    @Override
    public View createErrorView(PageStatusLayout layout) {
        View errorView = LayoutInflater.from(getContext()).inflate(
                R.layout.matchmaker_matchroom_panel_error,
                layout,
                false);

        TextView errorTextView = errorView.findViewById(R.id.matchmaker_matchroom_panel_error_tv);

        // Sub-page types -1, 0 and 1 share one message, and 2 and 3 share a shorter one; any other
        // value keeps whatever text the inflated layout already has.
        if (subPageType == -1) {
            errorTextView.setText("暂无可邀嘉宾");
        } else if (subPageType == 0) {
            errorTextView.setText("暂无可邀嘉宾");
        } else if (subPageType == 1) {
            errorTextView.setText("暂无可邀嘉宾");
        } else if (subPageType == 2) {
            errorTextView.setText("暂无嘉宾");
        } else if (subPageType == 3) {
            errorTextView.setText("暂无嘉宾");
        }

        // Tapping the empty or error message retries through the subclass's loadData(true), the
        // same path a pull-to-refresh takes.
        errorTextView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                loadData(true);
            }
        });


        return errorView;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void refreshPanel() {
        // The whole adapter is redrawn before the state check, so the list and the
        // content-or-error choice both reflect the subclass's current data size; a size of 0 gives
        // the error view.
        getAdapter().notifyDataSetChanged();
        if (getDataSize() == 0) {
            showError();
        } else {
            showContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attach in onViewCreated so the presenter stops working with this view once
        // the fragment is gone.
        presenter.detach();
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Lets owners clear a page's data; each subclass decides what, if anything, that does.
     */
    public abstract void resetData();

    /**
     * Must count the same list the adapter is bound to, because refreshPanel uses it to choose
     * between the content and the error view.
     */
    protected abstract int getDataSize();

    /**
     * isRefresh is true for a first or fresh load and false for loading the next page; subclasses
     * that do not page ignore it.
     */
    protected abstract void loadData(boolean isRefresh);
}
