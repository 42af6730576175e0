/*
 * Periodically checks the rooms shown in one list against the server. A main-thread Handler posts
 * a tick every interval, and each tick sends the list's room ids when the list is idle, then
 * removes closed rooms and forwards order changes. The list side is either a RoomListOperations or
 * a RoomIdsCallback, fixed by the constructor used. Last-check times live in a static map by key,
 * so a helper rebuilt with the same key keeps the old schedule, and a static list of weak
 * references lets onAppForeground reach each live helper. destroy stops the timer.
 */
package com.cyvaza.courtship.hnlivelist.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.hnlivelist.behavior.RoomListOperations;
import com.cyvaza.courtship.hnlivelist.callback.RoomIdsCallback;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：直播列表的定时刷新。
 * <p>
 * 每隔 interval 秒（列表空闲时）把列表中的房间号发给服务端检查：已关闭的房间从列表移除，
 * 顺序有变化时通知列表刷新（RoomIdsCallback.setOrderSource）。App 回到前台时，超过间隔未检查的列表立即检查一次。
 * 每个 key 上次刷新的时间保存在进程内，同一页面重建后继续按原来的时间计算。
 */
public class LiveListHelper {

    public static final String CHECK_PATH = "/hnlive/room/checkList";

    /** 各 key 上次检查（或列表刷新）的时间 */
    private static final Map<String, Long> LAST_CHECK = new HashMap<>();

    /** 活着的辅助类，App 回到前台时逐个检查 */
    private static final List<WeakReference<LiveListHelper>> HELPERS = new ArrayList<>();

    /**
     * Bound to the main looper, so ticks, and the checks they start, run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity activity;

    private final String key;

    private final long intervalMillis;

    private RoomIdsCallback roomIdsCallback;

    private RoomListOperations roomListOperations;

    /**
     * True while a tick is posted. resumeTimer uses it to avoid rescheduling a running timer.
     */
    private boolean timerRunning;

    private boolean destroyed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Cleared first because this tick has just run; scheduleNext sets it again.
            timerRunning = false;
            // A busy list skips this check but still gets the next tick.
            if (isListIdle()) {
                check();
            }
            scheduleNext();
        }
    };

    public LiveListHelper(MageActivity activity, String key, int intervalSeconds, RoomIdsCallback callback) {
        // Each public constructor sets just one of roomIdsCallback and roomListOperations.
        this((Activity) activity, key, intervalSeconds);
        this.roomIdsCallback = callback;
    }

    public LiveListHelper(MageActivity activity, String key, int intervalSeconds, RoomListOperations operations) {
        this((Activity) activity, key, intervalSeconds);
        this.roomListOperations = operations;
    }

    private LiveListHelper(Activity activity, String key, int intervalSeconds) {
        this.activity = activity;
        this.key = key;
        // The interval is at least one second: intervalSeconds of 0 or -5 becomes 1000 ms, and 30
        // becomes 30000 ms.
        this.intervalMillis = Math.max(1, intervalSeconds) * 1000L;
        // Registration is done under the HELPERS lock because onAppForeground walks the same list.
        synchronized (HELPERS) {
            HELPERS.add(new WeakReference<>(this));
        }
        // Only the first helper for a key sets the time. A rebuilt page keeps the earlier time, so
        // its first check can come due before a full interval has passed.
        if (!LAST_CHECK.containsKey(key)) {
            LAST_CHECK.put(key, System.currentTimeMillis());
        }
        scheduleNext();
    }

    /**
     * App 回到前台：超过间隔未检查的列表立即检查
     */
    public static void onAppForeground(Activity activity) {
        // Live helpers are collected under the lock and checked after it is released, so no
        // request starts while the lock is held. Cleared or destroyed references are dropped along
        // the way.
        List<LiveListHelper> alive = new ArrayList<>();
        synchronized (HELPERS) {
            Iterator<WeakReference<LiveListHelper>> it = HELPERS.iterator();
            while (it.hasNext()) {
                LiveListHelper h = it.next().get();
                if (h == null || h.destroyed) {
                    it.remove();
                } else {
                    alive.add(h);
                }
            }
        }
        for (LiveListHelper h : alive) {
            if (h.isDue()) {
                h.check();
            }
        }
    }

    /** 列表停止滚动：到期则检查 */
    public void onListIdle() {
        // A tick that fell during scrolling skipped its check, so this catches up once the list
        // settles, then makes sure a tick is posted.
        if (isDue()) {
            check();
        }
        resumeTimer();
    }

    /** 列表刚刷新过：重新计时 */
    public void onRefreshed() {
        // Counts a fresh list load as a check, so the next tick is a full interval away.
        LAST_CHECK.put(key, System.currentTimeMillis());
        restartTimer();
    }

    public void resumeTimer() {
        // Leaves an already posted tick alone so its timing is not reset.
        if (!timerRunning) {
            scheduleNext();
        }
    }

    public void restartTimer() {
        // Resets the key's time before rescheduling, so the new tick waits a full interval.
        LAST_CHECK.put(key, System.currentTimeMillis());
        cancelTimer();
        scheduleNext();
    }

    public void cancelTimer() {
        handler.removeCallbacks(tick);
        timerRunning = false;
    }

    public void destroy() {
        // Once this is set, scheduleNext, check and pending answers do nothing, and
        // onAppForeground drops this helper.
        destroyed = true;
        cancelTimer();
    }

    boolean isDue() {
        Long last = LAST_CHECK.get(key);
        // A key with no time counts as due. With an interval of 30000 ms and a last check 31000 ms
        // ago, the list is due.
        return last == null || System.currentTimeMillis() - last >= intervalMillis;
    }

    private void scheduleNext() {
        if (destroyed) {
            return;
        }
        // Removes any posted tick first, so at most one is pending per helper.
        handler.removeCallbacks(tick);
        Long last = LAST_CHECK.get(key);
        // Waits out the rest of the interval since the last check. An interval of 30000 ms and a
        // last check 12000 ms ago give 18000 ms.
        long wait = last == null ? intervalMillis : Math.max(0, last + intervalMillis - System.currentTimeMillis());
        // A wait of zero, meaning the interval has already passed, posts a full interval instead
        // of firing at once.
        handler.postDelayed(tick, wait == 0 ? intervalMillis : wait);
        timerRunning = true;
    }

    private boolean isListIdle() {
        // RoomListOperations is asked first. With no list side at all, the list counts as idle.
        if (roomListOperations != null) return roomListOperations.getRefreshState() == RoomListOperations.STATE_IDLE;
        if (roomIdsCallback != null) return roomIdsCallback.getListState() == RoomIdsCallback.STATE_IDLE;
        return true;
    }

    private String roomIds() {
        if (roomListOperations != null) return roomListOperations.getRoomIds();
        if (roomIdsCallback != null) return roomIdsCallback.getRoomIds();
        return "";
    }

    /**
     * 把当前房间号发给服务端；返回 {"closedRoomIds":[...],"orderChanged":0|1,"msg":"..."}
     */
    void check() {
        // Returns without touching the time when the helper is destroyed or the activity is
        // finishing.
        if (destroyed || activity == null || activity.isFinishing()) {
            return;
        }
        // The time is recorded before the id check, so an empty list still restarts the interval
        // and is not retried at once.
        LAST_CHECK.put(key, System.currentTimeMillis());
        String ids = roomIds();
        if (ids == null || ids.isEmpty()) {
            return;
        }
        ApiClient.create(activity, CHECK_PATH)
                .withCommonParams()
                .addParam("roomIds", ids)
                .setRequestDesc("直播列表定时检查")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        // Answers that arrive after destroy are ignored.
                        if (destroyed) return;
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONArray closed = json.optJSONArray("closedRoomIds");
                            ArrayList<String> closedIds = new ArrayList<>();
                            if (closed != null) {
                                for (int i = 0; i < closed.length(); i++) closedIds.add(closed.getString(i));
                            }
                            // Closed rooms are removed only while the list is idle, so an answer
                            // that lands during a refresh drops its removals rather than editing a
                            // list being reloaded.
                            if (roomListOperations != null && !closedIds.isEmpty()
                                    && roomListOperations.getRefreshState() == RoomListOperations.STATE_IDLE) {
                                roomListOperations.removeByIds(closedIds);
                            }
                            if (roomIdsCallback != null && !closedIds.isEmpty() && isListIdle()) {
                                roomIdsCallback.removeItems(closedIds);
                            }
                            // An orderChanged of 1 passes msg on, and only to the RoomIdsCallback
                            // side.
                            if (roomIdsCallback != null && json.optInt("orderChanged") == 1) {
                                roomIdsCallback.setOrderSource(json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed answer is only logged, and the list stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
