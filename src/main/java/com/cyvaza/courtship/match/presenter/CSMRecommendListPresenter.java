/*
 * Requests one page of recommended users, using the previous page's last uid as the cursor. The
 * result is reported to the behavior as a failure, an empty page or a loaded page. Items are
 * parsed in response order, and the last parsed entry is passed along so the next page can start
 * after it. Responses that arrive while no behavior is set are dropped.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiPath;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.behavior.CSMRecommendListBehavior;
import com.cyvaza.courtship.match.bean.CSMRecommendListEntityOld;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：推荐列表（旧版）：按游标（上一页最后一个用户的 uid）分页请求推荐的用户，结果交给 CSMRecommendListBehavior
 */
public class CSMRecommendListPresenter {

    private final Activity activity;

    private CSMRecommendListBehavior behavior;

    public CSMRecommendListPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setBehavior(CSMRecommendListBehavior behavior) {
        this.behavior = behavior;
    }

    public void requestRecommendList(String cursor, int pageSize, final CSFListHttpRequestOperationEnum operation) {
        // A null cursor is sent as an empty value rather than left out.
        ApiClient.create(activity, ApiPath.RECOMMEND_LIST)
                .withCommonParams()
                .addParam("prefixUid", cursor == null ? "" : cursor)
                .addParam("size", String.valueOf(pageSize))
                .setRequestDesc("推荐列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        // With no behavior there is nobody to notify, so the list is not even
                        // built.
                        if (behavior == null) return;
                        List<CSMRecommendListEntityOld> list = new ArrayList<>();
                        try {
                            JSONArray array = new JSONObject(data).optJSONArray("list");
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                if (item != null) {
                                    // Items wrapped as {"user":{...}} are unwrapped, and flat
                                    // items are parsed as they are; null array elements are
                                    // skipped.
                                    list.add(CSMRecommendListEntityOld.parse(item.has("user") ? item.optJSONObject("user") : item));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing discards the whole page, so a partial
                            // list is never delivered.
                            behavior.onRecommendListFailure("数据错误", operation);
                            return;
                        }
                        if (list.isEmpty()) {
                            behavior.onRecommendListEmpty(operation);
                        } else {
                            // The last entry is passed separately as the source of the next
                            // cursor; with two items it is list.get(1).
                            behavior.onRecommendListSuccess(list, list.get(list.size() - 1), operation);
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        // Request and server errors arrive here as non-null text and go through
                        // the same failure method as parse errors.
                        if (error != null && behavior != null) {
                            behavior.onRecommendListFailure(error, operation);
                        }
                    }
                });
    }
}
