/*
 * Keeps the Activity the panel was made with (also passed on as the dialog's context) and hands it
 * back from getActivity and getHostActivity, which both return the same field.
 */
package com.cyvaza.live.sdk.base.ui.framework.panels;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A bottom panel opened from an activity.
 */
public abstract class LiveBottomPanelForActivity extends LiveBottomPanel {

    /**
     * Set by each constructor and never reassigned, so both getters return the same Activity for
     * the panel's whole life.
     */
    protected final Activity activity;

    public LiveBottomPanelForActivity(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public LiveBottomPanelForActivity(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public LiveBottomPanelForActivity(Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getHostActivity() {
        return activity;
    }
}
