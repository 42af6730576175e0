/*
 * Callbacks a followed-users list page implements to receive a loaded page, a failure message or
 * an empty result. Each callback carries the list operation that asked for it, so the page can
 * tell a refresh from a load-more.
 */
package com.cyvaza.courtship.match.view;

import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.bean.CSMFollowedListEntity;

import java.util.List;

/**
 * 我关注的人：列表页接收分页结果
 */
public interface FollowedListView {

    /**
     * @param datas       这一页的用户
     * @param dataLeading 这一页的最后一个用户（下一页从它之后取）
     */
    void onFollowedListLoaded(List<CSMFollowedListEntity> datas, CSMFollowedListEntity dataLeading, CSFListHttpRequestOperationEnum operation);

    void onFollowedListFailed(String message, CSFListHttpRequestOperationEnum operation);

    void onFollowedListEmpty(CSFListHttpRequestOperationEnum operation);
}
