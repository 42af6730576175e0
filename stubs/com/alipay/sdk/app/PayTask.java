// Stand-in for Alipay's payment call (com.alipay.sdk.app.PayTask). No Alipay here: payV2 answers that the user
// cancelled (resultStatus 6001), so nothing is ever paid. Only a test's own call to setNextResult() gives another
// answer, once.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the next payV2 (resultStatus, memo, result). */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<>(result);
    }

    /** For tests: the order string of the last payV2. */
    public static synchronized String getLastOrderInfo() {
        return lastOrderInfo;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            if (nextResult != null) {
                Map<String, String> r = nextResult;
                nextResult = null;
                return r;
            }
        }
        Map<String, String> r = new HashMap<>();
        r.put("resultStatus", "6001");
        r.put("memo", "用户中途取消");
        r.put("result", "");
        return r;
    }

    public String getVersion() {
        return "stand-in";
    }
}
