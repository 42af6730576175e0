package syvelio.mage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Checks before touching a view or page that may be gone: a missing view, a view not in a
 * window, a finishing or destroyed activity, a fragment no longer added.
 */
public class ViewUtils
{
    protected ViewUtils()
    {
    }

    public static boolean isNull(Object o)
    {
        return o == null;
    }

    /** The activity a view (or context) lives in, or null. */
    public static AppCompatActivity getActivity(View view)
    {
        return view == null ? null : getActivity(view.getContext());
    }

    public static AppCompatActivity getActivity(Context context)
    {
        while (context instanceof ContextWrapper)
        {
            if (context instanceof AppCompatActivity)
                return (AppCompatActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityDestroyed(Activity activity)
    {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** A view that is missing, or whose activity is finishing or gone. */
    public static boolean isActivityDestroyed(View view)
    {
        return isViewInvalid(view);
    }

    public static boolean isDestroyed(Activity activity)
    {
        return isActivityDestroyed(activity);
    }

    /** isViewInvalid, under the name the seat grids call with a view. */
    public static boolean isDestroyed(View view)
    {
        return isViewInvalid(view);
    }

    public static boolean isInvalid(Activity activity)
    {
        return isActivityDestroyed(activity);
    }

    public static boolean isInvalid(Fragment fragment)
    {
        return fragment == null || !fragment.isAdded() || isActivityDestroyed(fragment.getActivity());
    }

    public static boolean isInvalid(Context context)
    {
        if (context == null)
            return true;
        Activity a = getActivity(context);
        return a != null && isActivityDestroyed(a);
    }

    /** A view that is missing, or whose activity is finishing or gone. */
    public static boolean isViewInvalid(View view)
    {
        if (view == null)
            return true;
        Activity a = getActivity(view);
        return a != null && isActivityDestroyed(a);
    }

    /** A view that is missing or not (any more) in a window. */
    public static boolean isUnavailable(View view)
    {
        return view == null || !view.isAttachedToWindow() || isViewInvalid(view);
    }
}
