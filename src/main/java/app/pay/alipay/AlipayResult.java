/*
 * Wraps the SDK's result map in three string fields, picking out only its known keys, and answers
 * whether the payment went through by the status alone.
 */
package app.pay.alipay;

import java.util.Map;

/**
 * The result map the Alipay SDK's payV2 returns: resultStatus ("9000" paid, "8000" being
 * processed, "6001" cancelled, "6002" network error, "4000" failed), result and memo.
 */
public class AlipayResult {

    /**
     * Each field starts as an empty string, so a null map or a missing key makes the getter return
     * "" and not null; a key that is present with a null value does set null.
     */
    private String resultStatus = "";
    private String resultInfo = "";
    private String memo = "";

    public AlipayResult(Map<String, String> raw) {
        if (raw == null) {
            return;
        }
        for (Map.Entry<String, String> e : raw.entrySet()) {
            if ("resultStatus".equals(e.getKey())) {
                resultStatus = e.getValue();
            } else if ("result".equals(e.getKey())) {
                resultInfo = e.getValue();
            } else if ("memo".equals(e.getKey())) {
                memo = e.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Only the status decides success, so "8000" (still being processed) counts as not paid here.
     */
    public boolean isSuccess() {
        return "9000".equals(resultStatus);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + resultInfo + "}";
    }
}
