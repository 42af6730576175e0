/*
 * Requests the responses to the current summon from the summon list path and hands them to
 * SummonListView. loadSummonList sends one request with the common params. On success the response
 * JSON becomes a list of CSSpendHiTalkSummonBean plus the call id. A parse exception, or a
 * non-null error in onFinish, is reported to the view as a failure. The constructor's Activity is
 * the request context, and the view receives every result.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.match.bean.CSSpendHiTalkSummonBean;
import com.cyvaza.courtship.match.view.SummonListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：读取男士当前召唤的回应列表：
 * 返回 {"callID":"进行中的召唤，没有时为空","list":[{"userInfo":{...},"duration":"语音毫秒","url":"语音地址"}]}
 */
public class SummonListPresenter {

    public static final String SUMMON_LIST_PATH = "/hnlive/summon/answerList";

    private final Activity activity;

    private final SummonListView view;

    public SummonListPresenter(Activity activity, SummonListView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Each call sends its own request, so each call leads to its own view callback.
     */
    public void loadSummonList() {
        ApiClient.create(activity, SUMMON_LIST_PATH)
                .withCommonParams()
                .setRequestDesc("召唤列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        List<CSSpendHiTalkSummonBean> beans = new ArrayList<>();
                        String callId;
                        try {
                            JSONObject json = new JSONObject(data);
                            // A missing callID becomes "", which the view takes to mean no summon
                            // is in progress.
                            callId = json.optString("callID", "");
                            JSONArray list = json.optJSONArray("list");
                            // The null check is part of the loop condition. A missing or non-array
                            // "list" therefore gives an empty list instead of an exception, and
                            // the view still gets onSummonListLoaded.
                            for (int i = 0; list != null && i < list.length(); i++) {
                                JSONObject item = list.optJSONObject(i);
                                // Entries that are not JSON objects are skipped, so the bean count
                                // can be lower than list.length().
                                if (item == null) {
                                    continue;
                                }
                                // When an item has no userInfo object, optJSONObject returns null
                                // and that null goes to the bean constructor.
                                CSSpendHiTalkSummonBean bean = new CSSpendHiTalkSummonBean(item.optJSONObject("userInfo"));
                                bean.setSummonContent(item.optString("duration", "0"));
                                bean.setSummonTime(item.optString("url", ""));
                                beans.add(bean);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing, such as malformed JSON in data, reports
                            // a fixed data-error message. The return before onSummonListLoaded
                            // means the view never gets a partial list.
                            view.onSummonListFailed("数据错误");
                            return;
                        }
                        view.onSummonListLoaded(beans, callId);
                    }

                    @Override
                    public void onFinish(String error) {
                        // Only a non-null error counts as a failure here.
                        if (error != null) {
                            view.onSummonListFailed(error);
                        }
                    }
                });
    }
}
