package mage.extra.tools.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where the user can grant refused permissions.
 */
public final class PermissionUtils
{
    private PermissionUtils()
    {
    }

    public static void openPermissionSettings(Activity activity)
    {
        if (activity == null)
            return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try
        {
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
