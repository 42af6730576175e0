/*
 * Listens for the system's close-system-dialogs broadcast while the page is started and turns the
 * broadcast's reason extra into page lifecycle hooks. onPageStart registers a new HomeKeyReceiver
 * once, guarded by homeKeyRegistered. onPageStop unregisters it and clears the flag, so the next
 * start registers again.
 */
package syvelio.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import permission.lifecycle.PageLifecycleListener;

public class MageHomeKeyListenerActivity extends MageCommunicationActivity implements PageLifecycleListener
{
    private boolean homeKeyRegistered = false;

    @Override
    public void onPageStart()
    {
        if (!homeKeyRegistered)
        {
            homeKeyRegistered = true;
            homeKeyReceiver = new HomeKeyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, intentFilter);
        }
    }

    @Override
    public void onPageResume()
    {
    }

    @Override
    public void onPageStop()
    {
        // Unregisters only when a receiver was registered. Clearing the flag lets onPageStart
        // register a fresh one.
        if (homeKeyRegistered && homeKeyReceiver != null)
        {
            unregisterReceiver(homeKeyReceiver);
            homeKeyRegistered = false;
        }
    }

    @Override
    public void onPageDestroy()
    {
    }

    /**
     * Replaced by a new instance on each registration; onPageStop unregisters whichever instance
     * is current.
     */
    private HomeKeyReceiver homeKeyReceiver;

    public class HomeKeyReceiver extends BroadcastReceiver
    {
        public final String reasonKey = "reason";
        public final String globalActionsReason = "globalactions";
        public final String recentAppsReason = "recentapps";
        public final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra(reasonKey);
                // A missing reason, or any reason other than homekey and recentapps, triggers
                // nothing. homekey calls onPageResume, which is empty in this class. recentapps
                // calls onPageStart, which does nothing here because the receiver is already
                // registered.
                if (reason != null)
                    if (reason.equals(homeKeyReason))
                        onPageResume();
                    else if (reason.equals(recentAppsReason))
                        onPageStart();
            }
        }
    }
}
