/*
 * Wires the settings page: two rows open other pages by route name, one clears the app's cache
 * directory and shows its size, and one logs out after a confirmation dialog. The cache size is
 * computed by walking the cache directory recursively, both on creation and again after each
 * clear. Logging out takes two steps: the server call must succeed before onLoggedOut clears the
 * local user, broadcasts and replaces the task with the login page. On failure only a toast
 * appears and the user stays logged in.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

import syvelio.app.base.skin.BaseCache;
import syvelio.mage.jump.page.PageJump;
import syvelio.mage.jump.route.RouteJump;
import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiConstants;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.R;

/**
 * 描述：设置页：我的认证、清除缓存（显示缓存大小）、关于我们，以及退出登录。
 * 退出登录：确认后通知服务端，清掉本地的当前用户，发出 MI_LOGIN_OUT 广播，回到登录页。
 */
public class SettingsPresenter {

    /** 退出登录的本地广播（注册页等收到后关闭） */
    public static final String ACTION_LOGIN_OUT = "MI_LOGIN_OUT";

    private final Activity activity;

    private final TextView cacheSize;

    public SettingsPresenter(Activity activity) {
        this.activity = activity;
        TitleBar.setUp(activity, "设置");
        activity.findViewById(R.id.lib_user_settings_verification)
                .setOnClickListener(v -> RouteJump.create("MyVerificationActivity").go(activity));
        activity.findViewById(R.id.lib_user_settings_about_us)
                .setOnClickListener(v -> RouteJump.create("AboutUsActivity").go(activity));
        cacheSize = activity.findViewById(R.id.lib_user_settings_cache_size);
        activity.findViewById(R.id.lib_user_settings_clear_cache).setOnClickListener(v -> clearCache());
        activity.findViewById(R.id.lib_user_settings_logout).setOnClickListener(v -> confirmLogout());
        showCacheSize();
    }

    /** 换肤：条目文字用皮肤的主文字色 */
    public void onSkinChanged(BaseCache<BaseCache<?>> skin) {
        // With no skin, the current colors are left as they are.
        if (skin == null) {
            return;
        }
        int[] ids = {R.id.lib_user_settings_verification, R.id.lib_user_settings_clear_cache_label,
                R.id.lib_user_settings_about_us};
        for (int id : ids) {
            View v = activity.findViewById(id);
            // Views that are missing or are not TextViews are skipped.
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(skin.getTextColor());
            }
        }
        cacheSize.setTextColor(skin.getTertiaryTextColor());
    }

    private void showCacheSize() {
        cacheSize.setText(formatSize(sizeOf(activity.getCacheDir())));
    }

    private void clearCache() {
        // Only the contents are removed and the cache directory itself stays; the size is measured
        // again afterwards, so it shows whatever could not be deleted.
        deleteChildren(activity.getCacheDir());
        showCacheSize();
        ToastUtil.show(activity, "缓存已清除");
    }

    private void confirmLogout() {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出登录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", (dialog, which) -> logout())
                .show();
    }

    private void logout() {
        ApiClient.create(activity, ApiConstants.LOGOUT)
                .withCommonParams()
                .setRequestDesc("退出登录")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        onLoggedOut();
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            ToastUtil.show(activity, "退出登录失败：" + error);
                        }
                    }
                });
    }

    /** 服务端已退出：清掉本地用户，通知各页面，回到登录页（清空页面栈） */
    private void onLoggedOut() {
        CurrentUserManager.getInstance().logout();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_LOGIN_OUT));
        // NEW_TASK with CLEAR_TASK removes every existing page, so Back cannot return to the
        // logged-in screens.
        PageJump.create("LGCSLoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .go(activity);
        activity.finish();
    }

    private static long sizeOf(File file) {
        // A null or missing path counts as 0 bytes, and a directory that listFiles cannot read
        // (returns null) also adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete fails on a non-empty directory; the delete
            // results are ignored.
            deleteChildren(child);
            child.delete();
        }
    }

    /** 如 0B、12.5KB、3.2MB */
    static String formatSize(long bytes) {
        // Thresholds are binary: 500 gives "500B", 12800 gives 12800/1024 = "12.5KB", and 3355443
        // is about 3.19999 MB, shown as "3.2MB". Locale.US keeps the decimal point a dot whatever
        // the device language.
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(java.util.Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }
}
