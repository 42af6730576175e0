/*
 * Requests a page of recommended users by uid cursor and passes the parsed RecommendResponse to
 * the attached view. attachView and detachView bracket the view's lifetime, and a response that
 * returns after detachView is dropped. Parse errors, empty pages and each failure callback map to
 * exactly one view method.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiPath;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.bean.RecommendResponse;
import com.cyvaza.courtship.match.view.RecommendListView;

import org.json.JSONObject;

/**
 * 描述：请求推荐用户列表（按游标分页），结果交给 RecommendListView
 */
public class RecommendListPresenter {

    private final Activity activity;

    private RecommendListView view;

    public RecommendListPresenter(Activity activity) {
        this.activity = activity;
    }

    public void attachView(RecommendListView view) {
        this.view = view;
    }

    public void detachView() {
        // Clearing the field is what stops pending callbacks from reaching a gone view, since each
        // callback checks it first.
        this.view = null;
    }

    /**
     * @param prefixUid 上一页最后一个用户的 uid，"" 表示第一页
     * @param pageSize  每页条数
     * @param operation 刷新或加载更多
     */
    public void requestRecommendList(String prefixUid, int pageSize, final CSFListHttpRequestOperationEnum operation) {
        // Null becomes "", so a missing cursor asks for the first page.
        ApiClient.create(activity, ApiPath.RECOMMEND_LIST)
                .withCommonParams()
                .addParam("prefixUid", prefixUid == null ? "" : prefixUid)
                .addParam("size", String.valueOf(pageSize))
                .setRequestDesc("推荐列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        if (view == null) return;
                        RecommendResponse response;
                        try {
                            // Any exception from parsing, not only a JSON syntax error, ends in
                            // the same "数据错误" failure.
                            response = RecommendResponse.parse(new JSONObject(data));
                        } catch (Exception e) {
                            view.onRecommendListFailed("数据错误", operation);
                            return;
                        }
                        if (response.getList().isEmpty()) {
                            view.onRecommendListEmpty(operation);
                        } else {
                            // Both the list and the whole response are passed, so the view can use
                            // response fields beyond the list.
                            view.onRecommendListLoaded(response.getList(), response, operation);
                        }
                    }

                    // The error code is dropped; only the message reaches the view.
                    @Override
                    public void onError(int code, String msg) {
                        if (view != null) view.onRecommendListFailed(msg, operation);
                    }

                    // All three failure routes share one view method, so the view cannot tell them
                    // apart.
                    @Override
                    public void onFail(String msg) {
                        if (view != null) view.onRecommendListFailed(msg, operation);
                    }

                    @Override
                    public void onError(String msg) {
                        if (view != null) view.onRecommendListFailed(msg, operation);
                    }
                });
    }
}
