/*
 * Callback contract through which the old recommend-list presenter reports one page's outcome to
 * its view: success with the users and the paging item, failure with a message, or an empty page.
 * Each call carries the operation, so the view can handle refresh and load-more differently.
 */
package com.cyvaza.courtship.match.behavior;

import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.bean.CSMRecommendListEntityOld;

import java.util.List;

/**
 * 描述：推荐列表（旧版）界面，接收 CSMRecommendListPresenter 的结果
 */
public interface CSMRecommendListBehavior {

    /**
     * @param recommendList        本页的用户
     * @param pagingBean           本页最后一个用户（它的 uid 是下一页的游标）
     * @param requestOperationEnum 刷新或加载更多
     */
    void onRecommendListSuccess(List<CSMRecommendListEntityOld> recommendList, CSMRecommendListEntityOld pagingBean, CSFListHttpRequestOperationEnum requestOperationEnum);

    void onRecommendListFailure(String errMsg, CSFListHttpRequestOperationEnum requestOperationEnum);

    /** 本页没有用户 */
    void onRecommendListEmpty(CSFListHttpRequestOperationEnum requestOperationEnum);
}
