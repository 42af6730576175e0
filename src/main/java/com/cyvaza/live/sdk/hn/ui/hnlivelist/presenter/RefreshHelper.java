package com.cyvaza.live.sdk.hn.ui.hnlivelist.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.view.TagListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The periodic check of the HN SDK's live list: every interval seconds (while the list is idle),
 * and when the list comes to rest after that time, the room ids of its cards go to the LIVE-API
 * ("hylive/room/checkList"); the rooms that closed are taken out of the list. A refresh of the
 * list starts the interval again (reset). The time of the last check is kept per key in the
 * process, so a page made again goes on with its time.
 */
public class RefreshHelper {

    public static final String CHECK_PATH = "hylive/room/checkList";

    private static final Map<String, Long> LAST_CHECK = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity activity;

    private final String key;

    private final long intervalMillis;

    private final TagListView view;

    private boolean destroyed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (view != null && view.getListState() == TagListView.STATE_IDLE) {
                check();
            }
            schedule();
        }
    };

    public RefreshHelper(MageActivity activity, String key, int intervalSeconds, TagListView view) {
        this.activity = activity;
        this.key = key;
        this.intervalMillis = Math.max(1, intervalSeconds) * 1000L;
        this.view = view;
        if (!LAST_CHECK.containsKey(key)) {
            LAST_CHECK.put(key, System.currentTimeMillis());
        }
        schedule();
    }

    /** The list came to rest: checked when the interval has passed. */
    public void onScrollIdle() {
        if (isDue()) {
            check();
            schedule();
        }
    }

    /** The list was just loaded again: the interval starts anew. */
    public void reset() {
        LAST_CHECK.put(key, System.currentTimeMillis());
        schedule();
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(tick);
    }

    private boolean isDue() {
        Long last = LAST_CHECK.get(key);
        return last == null || System.currentTimeMillis() - last >= intervalMillis;
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        if (destroyed) {
            return;
        }
        Long last = LAST_CHECK.get(key);
        long wait = last == null ? intervalMillis : last + intervalMillis - System.currentTimeMillis();
        handler.postDelayed(tick, wait <= 0 ? intervalMillis : wait);
    }

    /** Sends the list's room ids; the answer is {"closedRoomIds":[...]}. */
    private void check() {
        if (destroyed || view == null || activity == null || activity.isFinishing()) {
            return;
        }
        LAST_CHECK.put(key, System.currentTimeMillis());
        String ids = view.loadData();
        if (ids == null || ids.isEmpty()) {
            return;
        }
        HttpRequest.create(CHECK_PATH)
                .withContext(activity)
                .setRequestDesc("直播列表定时检查")
                .addParam("roomIds", ids)
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest request, JSONObject data) {
                        if (destroyed || data == null) {
                            return;
                        }
                        JSONArray closed = data.optJSONArray("closedRoomIds");
                        ArrayList<String> closedIds = new ArrayList<>();
                        if (closed != null) {
                            for (int i = 0; i < closed.length(); i++) {
                                closedIds.add(closed.optString(i));
                            }
                        }
                        if (!closedIds.isEmpty() && view.getListState() == TagListView.STATE_IDLE) {
                            view.removeItems(closedIds);
                        }
                    }

                    @Override
                    public void onLogicError(int errorCode, String errorInfo) {
                        super.onLogicError(errorCode, errorInfo);
                        if (!destroyed) {
                            view.onRefreshFailed(errorInfo);
                        }
                    }
                });
    }
}
