/*
 * Launches as the woman, reaches the recommended man's private chat and opens the input bar's
 * tools panel. It checks that the panel's pager is shown with both tool titles, and that the album
 * tool, tapped before any message, answers with the intimacy toast. find gathers visible views of
 * a given type depth-first: once for the triggers on the whole page, and once for the icons inside
 * the pager.
 */
package com.cyvaza.courtship.im.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.R;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;

import syvelio.chat.widgets.CIM_TriggerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "the chat's tools panel", from the launcher: a woman opens a recommended man's profile (匹配, 推荐), taps 私聊,
 * then the input bar's last trigger, which opens the tools panel (CIM_ToolsPanel): its page shows the tools 相册 and 拍照,
 * and 相册 answers the intimacy rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CSChatToolsPanelTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void toolsPanelShowsItsPage() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000081", "Lily", 2);
        // Tom is never referred to again, but he must exist so the match list has a man to
        // recommend.
        AppDriver.user(store, "13800000082", "Tom", 1);
        LiveSdkManager.getInstance().getImManager().logout(null);
        AppDriver app = AppDriver.launchAs(lily).tap("匹配");
        AppDriver.await(() -> AppDriver.clickableWith(app.front().getWindow().getDecorView(), "Tom") != null);
        AppDriver.clickableWith(app.front().getWindow().getDecorView(), "Tom").performClick();
        app.runFor(3);
        app.tap("私聊").runFor(2);
        assertTrue(app.screenText(), app.front() instanceof CSChatActivity);

        List<View> triggers = new ArrayList<>();
        find(app.front().getWindow().getDecorView(), CIM_TriggerView.class, triggers);
        // The last visible trigger is taken as the tools trigger, so a trigger placed after it in
        // the layout would change which panel opens.
        triggers.get(triggers.size() - 1).performClick();
        app.runFor(2);

        ViewPager pager = app.front().findViewById(R.id.cim_tools_panel_pager);
        assertTrue("the tools panel is not shown: " + app.screenText(), pager.isShown());
        assertTrue("the tools show no titles: " + app.screenText(), app.screenText().contains(": 相册\n") && app.screenText().contains(": 拍照\n"));
        // 相册 at intimacy 0 (no message yet): the page tells what unlocks it
        List<View> icons = new ArrayList<>();
        // Only the pager is searched, so icons elsewhere on the page can't come first; index 0 is
        // taken as 相册, the first tool in layout order.
        find(pager, ImageView.class, icons);
        icons.get(0).performClick();
        assertEquals("亲密度升级到1度可解锁图片功能哦~", ShadowToast.getTextOfLatestToast());
    }

    private static void find(View view, Class<?> type, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // isInstance also matches subclasses, so any ImageView subtype counts as an icon.
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, out);
        }
    }
}
