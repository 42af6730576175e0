package lib.framework.layout.listener;

import android.view.View;

/**
 * Hears a PageStatusLayout switch between its status views (normal, bad net, error ...): a view
 * shown, a view hidden, and, after a view is shown, the page's status change.
 */
public interface StatusViewChangeListener
{
    void onStatusViewShown(String status, View view);

    void onStatusViewHidden(String status, View view);

    default void onPageStatusChanged(String status, View view)
    {
    }
}
