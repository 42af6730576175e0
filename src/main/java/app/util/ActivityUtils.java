package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Checks whether the page behind an object (an Activity, a Context, a View, a Fragment, ...) is gone,
 * so that callers skip UI work once the page is finishing or destroyed.
 * The code calls the same check under many names; they all answer the same question.
 */
public final class ActivityUtils {

    private static final long FAST_CLICK_INTERVAL_MS = 500L;
    private static long lastClickTime;
    private static int lastClickViewId = View.NO_ID;

    private ActivityUtils() {
    }

    /** The Activity that holds the given object (Activity, Context, View, Fragment), or null. */
    public static Activity findActivity(Object host) {
        if (host == null) {
            return null;
        }
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) host).getActivity();
        }
        if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        }
        if (host instanceof View) {
            return findActivity(((View) host).getContext());
        }
        if (host instanceof android.app.Dialog) {
            return findActivity(((android.app.Dialog) host).getContext());
        }
        Context context = host instanceof Context ? (Context) host : null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return null;
    }

    /**
     * True when the object is null, or the page that holds it is finishing or destroyed
     * (a Fragment also counts as gone when it is not added). A plain application context is never gone.
     */
    public static boolean isGone(Object host) {
        if (host == null) {
            return true;
        }
        if (host instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) host;
            return !f.isAdded() || isGone(f.getActivity());
        }
        if (host instanceof android.app.Fragment) {
            android.app.Fragment f = (android.app.Fragment) host;
            return !f.isAdded() || isGone(f.getActivity());
        }
        if (host instanceof Activity) {
            Activity a = (Activity) host;
            return a.isFinishing() || a.isDestroyed();
        }
        if (host instanceof View || host instanceof Context || host instanceof android.app.Dialog) {
            Activity a = findActivity(host);
            return a != null && (a.isFinishing() || a.isDestroyed());
        }
        return false;
    }

    public static boolean isActivityInvalid(Object host) { return isGone(host); }
    public static boolean isFinishing(Object host) { return isGone(host); }
    public static boolean isActivityDestroyed(Object host) { return isGone(host); }
    public static boolean isViewInvalid(Object view) { return isGone(view); }
    public static boolean isViewNull(Object view) { return isGone(view); }
    public static boolean isNull(Object view) { return isGone(view); }
    public static boolean isInvalid(Object host) { return isGone(host); }
    public static boolean isDestroyed(Object host) { return isGone(host); }
    public static boolean isFinished(Object host) { return isGone(host); }
    public static boolean isActivityDead(Object host) { return isGone(host); }
    /** Under this name the profile editor asks whether a view is gone (null or its page closed). */
    public static boolean hasValue(Object view) { return isGone(view); }
    public static boolean isActivityFinishing(Object host) { return isGone(host); }
    public static boolean isContextInvalid(Object context) { return isGone(context); }
    public static boolean isHostDestroyed(Object view) { return isGone(view); }
    public static boolean isWebViewInvalid(Object webView) { return isGone(webView); }
    public static boolean isViewDestroyed(Object view) { return isGone(view); }
    public static boolean isInvalidActivity(Object host) { return isGone(host); }
    public static boolean isActivityUnavailable(Object host) { return isGone(host); }
    public static boolean isNullOrPlatformActivityDestroyed(Object host) { return isGone(host); }

    public static boolean isActivityAlive(Object host) { return !isGone(host); }
    public static boolean isActivityValid(Object host) { return !isGone(host); }

    /** True when the same view was clicked again within half a second (the second click is to be ignored). */
    public static synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view != null ? view.getId() : View.NO_ID;
        boolean fast = id == lastClickViewId && now - lastClickTime < FAST_CLICK_INTERVAL_MS;
        lastClickTime = now;
        lastClickViewId = id;
        return fast;
    }

    /** True when the field is missing or holds only blanks. */
    public static boolean isEditTextEmpty(EditText editText) {
        return editText == null || editText.getText() == null || TextUtils.isEmpty(editText.getText().toString().trim());
    }
}
