/*
 * Sends two kinds of request to the report endpoints through ApiClient, each with the common
 * params added. loadReasons parses the reply into complaint types and hands them to the callback
 * given at construction. submitReport posts the caller's params, and on success shows a toast and
 * asks the same callback to close the panel. Server messages from failures are shown through the
 * toast helper, which skips empty text.
 */
package com.cyvaza.courtship.im.presenter;

import android.content.Context;
import android.widget.Toast;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.im.callback.ReportReasonCallback;
import com.cyvaza.courtship.lib.framework.bean.CSFComplaintTypeDataBean;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：举报：取举报原因列表，提交举报（被举报人 forUid、原因 reasonId/details、类型 reportType）。
 * 提交成功提示"举报成功"并关闭举报面板。
 */
public class ReportSubmitter {

    public static final String REASONS_PATH = "/hnlive/report/reasons";

    public static final String SUBMIT_PATH = "/hnlive/report/submit";

    /**
     * Gets the loaded reasons and the panel commands from both requests.
     */
    private final ReportReasonCallback callback;

    public ReportSubmitter(ReportReasonCallback callback) {
        this.callback = callback;
    }

    /** 取举报原因；data: {"reasons":[{"reasonId":1,"details":"..."}]} */
    public void loadReasons(final Context context) {
        ApiClient.create(context, REASONS_PATH)
                .withCommonParams()
                .setRequestDesc("举报原因列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // Only the JSONObject constructor can throw here; parseReasons skips
                            // bad entries itself.
                            callback.onReasonsLoaded(parseReasons(new JSONObject(data)));
                        } catch (JSONException e) {
                            onException("数据错误");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed load is only shown as a toast; the callback is not told.
                        toast(context, msg);
                    }
                });
    }

    /**
     * Never returns null: a missing "reasons" array gives an empty list, and non-object entries
     * are left out.
     */
    public static List<CSFComplaintTypeDataBean> parseReasons(JSONObject data) {
        List<CSFComplaintTypeDataBean> list = new ArrayList<>();
        JSONArray array = data.optJSONArray("reasons");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) list.add(new CSFComplaintTypeDataBean(item));
            }
        }
        return list;
    }

    /**
     * params holds the report fields and is added after the common params.
     */
    public void submitReport(final Context context, Map<String, String> params) {
        ApiClient.create(context, SUBMIT_PATH)
                .withCommonParams()
                .addParams(params)
                .setRequestDesc("提交举报")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        // The reply's data is not read; any success counts as a filed report.
                        toast(context, "举报成功，我们会尽快处理");
                        callback.closePanel();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An error response shows the server's message and hides the panel, unlike
                        // success, which closes it.
                        toast(context, msg);
                        callback.hidePanel();
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed request only shows its message; the panel stays as it is.
                        toast(context, msg);
                    }
                });
    }

    private static void toast(Context context, String msg) {
        // No toast for a null context or a null or empty message, so nothing blank pops up.
        if (context != null && msg != null && !msg.isEmpty()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
