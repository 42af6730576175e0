/*
 * Gives this package an abstract bottom panel opened from an activity: each of its three
 * constructors only hands its arguments, unchanged, to the live SDK's panel of the same name, and
 * it adds no behaviour of its own.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.panels;

import android.content.DialogInterface;

/**
 * A bottom panel opened from an activity (the live SDK's bottom panel).
 */
public abstract class LiveBottomPanelForActivity extends com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForActivity {

    public LiveBottomPanelForActivity(android.app.Activity owner) {
        super(owner);
    }

    public LiveBottomPanelForActivity(android.app.Activity owner, int themeResId) {
        super(owner, themeResId);
    }

    public LiveBottomPanelForActivity(android.app.Activity owner, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(owner, cancelable, cancelListener);
    }
}
