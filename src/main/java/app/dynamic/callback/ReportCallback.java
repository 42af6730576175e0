/*
 * Called once reporting a dynamic succeeds; it carries no data.
 */
package app.dynamic.callback;

/**
 * 举报动态回调
 */
public interface ReportCallback {

    void OnReportDynamicSuccess();

}
