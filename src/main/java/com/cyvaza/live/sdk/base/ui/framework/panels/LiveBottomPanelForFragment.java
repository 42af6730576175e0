/*
 * Builds the panel on the given fragment's activity and keeps the fragment itself; the activity
 * getters ask the fragment on each call instead of holding the activity.
 */
package com.cyvaza.live.sdk.base.ui.framework.panels;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/**
 * A bottom panel opened from a fragment (e.g. the live room's fragment).
 */
public abstract class LiveBottomPanelForFragment extends LiveBottomPanel {

    private final Fragment fragment;

    public LiveBottomPanelForFragment(Fragment fragment) {
        // requireActivity throws if the fragment is not attached to an activity, so the panel can
        // only be made while the fragment is attached.
        super(fragment.requireActivity());
        this.fragment = fragment;
    }

    public LiveBottomPanelForFragment(Fragment fragment, int themeResId) {
        super(fragment.requireActivity(), themeResId);
        this.fragment = fragment;
    }

    public LiveBottomPanelForFragment(Fragment fragment, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(fragment.requireActivity(), cancelable, cancelListener);
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Read from the fragment on each call, so this returns null once the fragment is detached,
     * even though the dialog still holds the activity it was made with as its context.
     */
    public Activity getActivity() {
        return fragment.getActivity();
    }

    public Activity getHostActivity() {
        return fragment.getActivity();
    }
}
