/*
 * Loads the report reasons from the server and submits a report about another user. The reasons go
 * into one list object that never changes identity: getComplaintTypes hands out that same list,
 * and loadComplaintTypes clears and refills it in place when the server answers, so a holder of
 * the list sees the new entries without asking again. submitReport forwards whatever fields the
 * caller puts in its map, after the common parameters, and reports the outcome with a toast.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.CSFComplaintTypeDataBean;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：举报他人：举报原因列表（页面打开时取一次）和提交举报
 */
public class OthersInfoReportPresenter {

    public static final String REASONS_PATH = "/hnlive/report/reasons";

    public static final String SUBMIT_PATH = "/hnlive/report/submit";

    private final Activity activity;

    /** 举报原因；列表对象不变，取到后填入（举报面板持有同一个列表） */
    private final List<CSFComplaintTypeDataBean> complaintTypes = new ArrayList<>();

    public OthersInfoReportPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the live list, not a copy; it is empty until a reasons request succeeds.
     */
    public List<CSFComplaintTypeDataBean> getComplaintTypes() {
        return complaintTypes;
    }

    /** 取举报原因 */
    public void loadComplaintTypes() {
        ApiClient.create(activity, REASONS_PATH)
                .withCommonParams()
                .setRequestDesc("举报原因")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // The whole body is parsed before clear, so malformed data throws here
                            // and the previous reasons stay; a missing or non-array "reasons" key
                            // gives null, which the loop condition turns into an empty list.
                            JSONArray reasons = new JSONObject(data).optJSONArray("reasons");
                            complaintTypes.clear();
                            for (int i = 0; reasons != null && i < reasons.length(); i++) {
                                JSONObject o = reasons.optJSONObject(i);
                                if (o != null) {
                                    // Entries that are not objects are skipped; a missing reasonId
                                    // becomes 0 and missing details become an empty string.
                                    complaintTypes.add(new CSFComplaintTypeDataBean(o.optInt("reasonId"), o.optString("details")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @param params forUid、reasonId、details、reportType
     */
    public void submitReport(Map<String, String> params) {
        ApiRequest request = ApiClient.create(activity, SUBMIT_PATH).withCommonParams();
        // Each map entry becomes one request parameter; the map is read once, here.
        for (Map.Entry<String, String> e : params.entrySet()) {
            request.addParam(e.getKey(), e.getValue());
        }
        request.setRequestDesc("举报")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        ToastUtil.show(activity, "举报成功，我们会尽快处理");
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }
}
