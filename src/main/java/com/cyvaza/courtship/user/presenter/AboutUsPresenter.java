/*
 * Fills the "about us" page once, in the constructor. It sets the title through TitleBar, then
 * shows the application label, icon and version name read from the PackageManager. Each view is
 * looked up and skipped when the layout does not have it.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.courtship.user.R;

/**
 * 描述："关于我们"页：标题、应用图标、应用名和版本号（取自安装包信息）
 */
public class AboutUsPresenter {

    private final Activity activity;

    public AboutUsPresenter(Activity activity) {
        this.activity = activity;
        TitleBar.setUp(activity, "关于我们");
        PackageManager pm = activity.getPackageManager();
        ApplicationInfo app = activity.getApplicationInfo();
        TextView name = activity.findViewById(R.id.lib_user_about_us_name);
        if (name != null) {
            name.setText(app.loadLabel(pm));
        }
        ImageView icon = activity.findViewById(R.id.lib_user_about_us_icon);
        // An icon id of 0 means the application has no icon resource, so the image in the layout
        // is kept.
        if (icon != null && app.icon != 0) {
            icon.setImageResource(app.icon);
        }
        TextView version = activity.findViewById(R.id.lib_user_about_us_version);
        if (version != null) {
            String versionName = versionName();
            // An empty version name leaves the text blank instead of showing the prefix alone.
            version.setText(versionName.isEmpty() ? "" : "版本 " + versionName);
        }
    }

    private String versionName() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
