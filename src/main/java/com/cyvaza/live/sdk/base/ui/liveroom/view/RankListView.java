package com.cyvaza.live.sdk.base.ui.liveroom.view;

import com.cyvaza.live.sdk.base.ui.ranklist.bean.RankListBean;

import java.util.List;

/**
 * A page that shows a rank list loaded page by page (the guard rank dialog): one page of rows and
 * whether the logged-in user has bought (buyState "1"), or why the page could not be read.
 */
public interface RankListView {

    void onRankListLoaded(List<RankListBean> rankBeanList, String buyState);

    void onRankListFailed(String rankListFailed);
}
