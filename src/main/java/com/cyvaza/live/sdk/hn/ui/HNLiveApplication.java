/*
 * Application class whose component, service and statistics hooks are left empty and which always
 * reports non-debug mode. Its one active step enables MultiDex when the base context is attached.
 */
package com.cyvaza.live.sdk.hn.ui;

import android.content.Context;

import androidx.multidex.MultiDex;

import syvelio.app.base.ABApplication;
import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;
import syvelio.app.base.statistics.events.ABStatisticsEvent;

public class HNLiveApplication extends ABApplication {
    @Override
    public void initComponents() {

    }

    @Override
    public void initServices() {

    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public void onStatisticsEvent(Context context, ABStatisticsEvent statisticsEvent) {

    }

    @Override
    public void onCustomStatisticsEvent(Context context, ABCustomStatisticsEvent statisticsEvent) {

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because MultiDex needs the attached base context to
        // load the secondary dex files before their classes are used.
        MultiDex.install(this);
    }
}
