/*
 * Receives a response's return code, message and data, or a failure.
 */
package app.live.callback3;

public interface ReportCallback {
    void onResponse(int rtnCode, String rtnMsg, String data);

    void onFailure(int httpCode, String code, String msg);

}
