package com.cyvaza.common.live.sdk.base.ui.framework.panels;

import android.content.DialogInterface;

/**
 * A bottom panel opened from a fragment (the live SDK's bottom panel).
 */
public abstract class LiveBottomPanelForFragment extends com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment {

    public LiveBottomPanelForFragment(androidx.fragment.app.Fragment owner) {
        super(owner);
    }

    public LiveBottomPanelForFragment(androidx.fragment.app.Fragment owner, int themeResId) {
        super(owner, themeResId);
    }

    public LiveBottomPanelForFragment(androidx.fragment.app.Fragment owner, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(owner, cancelable, cancelListener);
    }

    /** Shows or hides the panel's entries for the room's current state; called each time it shows. */
    public void updateVisibility() {
    }

    @Override
    public void onShow() {
        super.onShow();
        updateVisibility();
    }
}
