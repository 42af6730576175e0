package com.cyvaza.courtship.lib.framework.data;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import syvelio.app.base.fragments.ABFragment;

import org.json.JSONObject;

/**
 * Hands the business data a page received (a pushed JSON notice) on to the page's fragments that take such data
 * (ABFragment.onJsonData), the visible ones and their children.
 */
public class FragmentDataBinder {

    private FragmentDataBinder() {
    }

    public static void bind(Activity activity, JSONObject data) {
        if (!(activity instanceof FragmentActivity) || data == null || activity.isFinishing()) {
            return;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            bind(fragment, data);
        }
    }

    private static void bind(Fragment fragment, JSONObject data) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (fragment instanceof ABFragment) {
            ((ABFragment) fragment).onJsonData(data);
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            bind(child, data);
        }
    }
}
