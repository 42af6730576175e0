/*
 * Drives the update check on the about-us page against the local backend. A release with a higher
 * version and a generated package is published. The 检测更新 click must bring up an alert dialog with
 * the release notes, and its positive button must start the download service. The test runs that
 * service by hand and waits for it to start a VIEW activity, the install offer. It then checks the
 * package type, the downloaded file's size, the notification text and that the notification's
 * pending intent is immutable.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import backend.LocalBackend;
import syvelio.app.update.service.AUDownloadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "update check" (about-us page, 检测更新): the page shows the app's version; a newer release on the server shows the update
 * notice; "立即更新" downloads the package in the download service, which then offers the install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FSAboutUsActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
    }

    @Test
    public void newerReleaseIsOfferedAndDownloaded() throws Exception {
        LocalBackend.start();
        // A 150 KiB package, 153600 bytes, filled with one repeated value. Its length is compared
        // with the downloaded file at the end.
        byte[] apk = new byte[150 * 1024];
        Arrays.fill(apk, (byte) 7);
        // Published as version 2.0.0, with notes that the update dialog must show word for word.
        LocalBackend.store().publishRelease(2, "2.0.0", "修复了已知问题", false, apk);

        FSAboutUsActivity page = Robolectric.buildActivity(FSAboutUsActivity.class).setup().get();
        String version = ((TextView) page.findViewById(R.id.tv_version_code)).getText().toString();
        // The version line must begin with 1.0.0, followed by two spaces and an opening
        // parenthesis.
        assertTrue("the version line: " + version, version.startsWith("1.0.0  ("));
        page.findViewById(R.id.tv_update_version).performClick();
        AlertDialog notice = null;
        // Polls up to 500 rounds, about 5 s of sleep, since the check must reach the backend
        // before the dialog appears. If no dialog comes, the failure message prints the request
        // log.
        for (int i = 0; i < 500 && notice == null; i++) {
            ShadowLooper.idleMainLooper();
            notice = ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(10);
        }
        assertNotNull("no update notice: " + LocalBackend.requests(), notice);
        assertEquals("修复了已知问题", shadowOf(notice).getMessage().toString());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the service's start intent instead of running it, so the test reads
        // that intent and builds the service from it.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("download not started", start);
        Robolectric.buildService(AUDownloadService.class, start).create().startCommand(0, 1);

        // The file is looked up in the service's download directory, under the name the start
        // intent carries.
        File file = new File(AUDownloadService.getDownloadDir(app), start.getStringExtra(AUDownloadService.EXTRA_FILE_NAME));
        Intent install = null;
        // Up to 1000 rounds, about 10 s of sleep, for the download. Any started activity that is
        // not a VIEW intent is dropped and polling goes on.
        for (int i = 0; i < 1000 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            install = shadowOf(app).getNextStartedActivity();
            if (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) install = null;
            Thread.sleep(10);
        }
        assertNotNull("install not offered", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.length, file.length());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is checked, and its text must contain 点击安装.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(String.valueOf(shadowOf(shown).getContentText()).contains("点击安装"));
        // from Android 12 on, a pending intent without FLAG_IMMUTABLE/FLAG_MUTABLE throws: no install prompt
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
    }
}
