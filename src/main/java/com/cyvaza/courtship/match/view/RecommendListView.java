/*
 * Callbacks a recommend list page implements to receive a loaded page, a failure message or an
 * empty result. Each carries the list operation that asked for it, so refresh and load-more can be
 * handled apart.
 */
package com.cyvaza.courtship.match.view;

import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.bean.RecommendResponse;

import java.util.List;

/**
 * 描述：推荐列表页面，接收 RecommendListPresenter 的结果
 */
public interface RecommendListView {

    void onRecommendListLoaded(List<RecommendResponse> listData, RecommendResponse response, CSFListHttpRequestOperationEnum operation);

    void onRecommendListFailed(String message, CSFListHttpRequestOperationEnum operation);

    void onRecommendListEmpty(CSFListHttpRequestOperationEnum operation);
}
