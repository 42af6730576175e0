/*
 * Application subclass that, on start, stores itself in a static field, installs LeakCanary only
 * in debuggable builds outside the analyzer process, and initializes the database manager with the
 * application context. Statistics events are filtered here: only those whose name contains the
 * click marker and whose event id is non-empty go to the click statistics sender. The custom page
 * statistics, push and custom statistics hooks are empty, and custom statistics report as
 * disabled. getInstance returns null until onCreate has run.
 */
package com.cyvaza.courtship.lib.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import syvelio.app.base.ABApplication;
import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;
import syvelio.app.base.statistics.events.ABStatisticsEvent;

import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class CSFApplication extends ABApplication {

    /**
     * Stays null in non-debuggable builds and inside the LeakCanary analyzer process, so any
     * reader must check for null.
     */
    public RefWatcher refWatcher;

    public static CSFApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the database init, so code reached from DbManager.init can already
        // obtain this instance through getInstance.
        instance = this;

        // The analyzer check keeps LeakCanary from installing itself again inside its own separate
        // analysis process.
        if (isDebuggable() && !LeakCanary.isInAnalyzerProcess(this))
            refWatcher = LeakCanary.install(this);

        DbManager.getInstance().init(getApplicationContext());
    }

    /**
     * A click event without an id is dropped, and every non-click event is ignored here.
     */
    @Override
    public void onStatisticsEvent(Context context, ABStatisticsEvent statisticsEvent) {

        // 点击事件交给点击统计上报
        if (statisticsEvent.getEventName().contains("点击事件") && !TextUtils.isEmpty(statisticsEvent.getEventId()))
            ClickStatisticsSender.send(this, statisticsEvent.getEventId());
    }

    public static CSFApplication getInstance() {
        return instance;
    }

    @Override
    public void initCustomPageStatistics() {
    }

    @Override
    public void initCustomPush() {
    }

    @Override
    public void onCustomStatisticsEvent(Context context, ABCustomStatisticsEvent statisticsEvent) {
    }

    /**
     * Any exception while reading the application info is swallowed, and the app is treated as not
     * debuggable.
     */
    public boolean isDebuggable() {
        try {
            ApplicationInfo info = getApplicationInfo();
            return (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception ignored) {
        }

        return false;
    }

    @Override
    public boolean isCustomStatisticsEnabled() {
        return false;
    }

    /**
     * Ends the current process at once, without the normal activity shutdown.
     */
    public void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
