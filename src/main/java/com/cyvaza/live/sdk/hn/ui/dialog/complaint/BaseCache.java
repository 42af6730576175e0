/*
 * Two independent requests share this presenter's listeners. init loads the reasons and feeds
 * dataListener; submit posts a report and feeds resultListener. Each callback reads its listener
 * field when the answer arrives and does nothing if it is null, so the listener must be set by
 * then. Both requests route onLogicError into their own onError, so any failure produces one
 * message, with a fixed fallback text when the server gives none.
 */
package com.cyvaza.live.sdk.hn.ui.dialog.complaint;

import android.app.Activity;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener.ComplaintDataListener;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener.ComplaintResultListener;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.model.ComplaintItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The report dialog's presenter (HNUserComplainDialog names it BaseCache): reads the report reasons
 * the server offers (LIVE-API {@value #PATH_REASONS}: [{id, content}]) and sends a report
 * ({@value #PATH_SUBMIT}: the reported user, the reason's id and text, a remark, where it was made
 * from (sourceId, e.g. the room) and the uploaded snapshots [{uid, imgCode}]).
 */
public class BaseCache {

    public static final String PATH_REASONS = "hnlive/api/complaint/reasons";
    public static final String PATH_SUBMIT = "hnlive/api/complaint/submit";

    /**
     * These fields are read at callback time, not at send time, so replacing a listener after
     * sending changes who receives the answer.
     */
    private ComplaintDataListener dataListener;
    private ComplaintResultListener resultListener;

    public void setDataListener(ComplaintDataListener listener) {
        this.dataListener = listener;
    }

    public void setResultListener(ComplaintResultListener listener) {
        this.resultListener = listener;
    }

    /** Reads the reasons; the data listener gets them. */
    public void init(Activity activity) {
        UploadRequest request = HttpRequest.create(PATH_REASONS).setRequestDesc("举报原因");
        if (activity != null) request.withContext(activity);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // The reasons come from the answer's "list" array. A missing array gives an empty
                // list, and entries that are not objects are skipped.
                JSONArray list = data.optJSONArray("list");
                List<ComplaintItem> items = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.optJSONObject(i);
                        // ComplaintItem.fromJson accepts either id/content or reportId/title, so
                        // either item shape fills the list.
                        if (o != null) items.add(ComplaintItem.fromJson(o));
                    }
                }
                if (dataListener != null) dataListener.onItemsLoaded(items);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // Example: an empty errorInfo sends the fixed fallback message, while errorInfo
                // "busy" is passed on as "busy".
                if (dataListener != null) dataListener.onLoadError(errorInfo == null || errorInfo.isEmpty() ? "举报原因加载失败" : errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                // This calls the onError override above, not super, so a logic error reaches the
                // listener with the same fallback text.
                onError(errorCode, errorInfo);
            }
        });
    }

    /** Sends the report; the result listener gets null on success, else why it failed. */
    public void submit(Activity activity, String reportedUserId, String reasonId, String remark, String reasonContent,
                       String sourceId, String imgCode) {
        // Every param passes through nonNull, so all six are sent even when a caller passes null.
        // imgCode carries the uploaded snapshots as one string.
        UploadRequest request = HttpRequest.create(PATH_SUBMIT).setRequestDesc("举报")
                .addParam("forUid", nonNull(reportedUserId))
                .addParam("reasonId", nonNull(reasonId))
                .addParam("remark", nonNull(remark))
                .addParam("content", nonNull(reasonContent))
                .addParam("sourceId", nonNull(sourceId))
                .addParam("imgCode", nonNull(imgCode));
        if (activity != null) request.withContext(activity);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // null signals success, as ComplaintResultListener expects. Failures always carry
                // a non-empty message because of the fallback in onError.
                if (resultListener != null) resultListener.onSubmitResult(null);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (resultListener != null) resultListener.onSubmitResult(errorInfo == null || errorInfo.isEmpty() ? "举报失败" : errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                onError(errorCode, errorInfo);
            }
        });
    }

    /**
     * Maps null to an empty string so that addParam never gets a null value.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
