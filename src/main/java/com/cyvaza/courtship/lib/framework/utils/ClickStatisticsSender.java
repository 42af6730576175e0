/*
 * Collects click and page events as JSON objects in one static queue guarded by the class lock,
 * and uploads them in batches. Every public send method funnels into record, which builds the
 * event, appends it and trims the queue to MAX_PENDING. Once BATCH_SIZE events wait and a context
 * is given, record takes them all out and hands them to report. report posts them as one JSON
 * array string. A failed post puts them back at the front through requeue, while a successful one
 * drops them.
 */
package com.cyvaza.courtship.lib.framework.utils;

import android.content.Context;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：点击与页面统计。事件先记在队列里，攒够 {@link #BATCH_SIZE} 条后一次上报；上报失败的事件放回队列。
 */
public class ClickStatisticsSender {

    public static final String REPORT_PATH = "/hnlive/stat/report";

    public static final int BATCH_SIZE = 20;

    /** 队列的上限，超出时丢弃最早的事件 */
    public static final int MAX_PENDING = 500;

    /**
     * Shared by every caller and touched only under the class lock, either in the synchronized
     * static methods or in the block in record; the oldest event sits at index 0.
     */
    private static final List<JSONObject> PENDING = new ArrayList<>();

    // ---- 点击事件 ----

    public static void send(Context context, String eventId) {
        record(context, "click", eventId, null, null);
    }

    public static void sendClickEvent(Context context, String eventId) {
        record(context, "click", eventId, null, null);
    }

    public static void onEvent(Context context, String eventId) {
        record(context, "click", eventId, null, null);
    }

    // ---- 页面事件 ----

    public static void sendPageResume(Context context, String pageId, String extra) {
        record(context, "page_resume", null, pageId, extra);
    }

    public static void sendPageDestroy(Context context, String pageId, String extra) {
        record(context, "page_destroy", null, pageId, extra);
    }

    public static void onPageStart(Context context, String pageId, String extra) {
        record(context, "page_start", null, pageId, extra);
    }

    public static void onPageResume(Context context, String pageId, String extra) {
        record(context, "page_resume", null, pageId, extra);
    }

    public static void onPagePause(Context context, String pageId, String extra) {
        record(context, "page_pause", null, pageId, extra);
    }

    public static void onPageEnd(Context context, String pageId, String extra) {
        record(context, "page_end", null, pageId, extra);
    }

    /** 尚未上报的事件数 */
    public static synchronized int pendingCount() {
        return PENDING.size();
    }

    /**
     * A JSONException drops the event without queueing it. With a null context the event is queued
     * but never sent from this call; the next call with a context sends everything waiting, for
     * example 21 events if the 20th arrived without a context.
     */
    private static void record(Context context, String type, String eventId, String pageId, String extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("time", System.currentTimeMillis());
            if (eventId != null) event.put("eventId", eventId);
            if (pageId != null) event.put("pageId", pageId);
            // An empty extra is left out, the same as a null one.
            if (extra != null && !extra.isEmpty()) event.put("extra", extra);
        } catch (JSONException e) {
            return;
        }
        List<JSONObject> batch = null;
        synchronized (ClickStatisticsSender.class) {
            PENDING.add(event);
            while (PENDING.size() > MAX_PENDING) PENDING.remove(0);
            // The batch is copied and the queue cleared inside the lock, so two racing callers
            // cannot both take the same events, and the network call below runs without holding
            // the lock.
            if (PENDING.size() >= BATCH_SIZE && context != null) {
                batch = new ArrayList<>(PENDING);
                PENDING.clear();
            }
        }
        if (batch != null) {
            report(context, batch);
        }
    }

    private static void report(Context context, final List<JSONObject> batch) {
        JSONArray events = new JSONArray();
        for (JSONObject e : batch) events.put(e);
        // Passing the application context means the request holds that context rather than the
        // calling Activity.
        ApiClient.create(context.getApplicationContext(), REPORT_PATH)
                .withCommonParams()
                .addParam("events", events.toString())
                .setRequestDesc("统计上报")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                    }

                    @Override
                    public void onFail(String msg) {
                        // The failed batch goes back in front of events queued meanwhile, keeping
                        // time order; it is sent again only when a later record call reaches
                        // BATCH_SIZE.
                        requeue(batch);
                    }
                });
    }

    /**
     * Trimming removes from the front, so overflow drops the requeued, oldest events first: 490
     * pending plus a failed batch of 20 gives 510, and the first 10 of that batch are lost.
     */
    private static synchronized void requeue(List<JSONObject> batch) {
        PENDING.addAll(0, batch);
        while (PENDING.size() > MAX_PENDING) PENDING.remove(0);
    }
}
