package com.cyvaza.live.flowers.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.desktop.activity.DesktopActivity;
import com.cyvaza.live.flowers.dynamic.activity.publish.PublishDynamicActivity;
import com.cyvaza.live.flowers.usercenter.activity.FSTaskCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the main page's 我的 tab: the task center's 去完成 opens the mission's page (发布一条动态: the publish page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class MyTabTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    /** The logged-in user's main page, on its 我的 tab, once the tab has shown what the server holds. */
    private static DesktopActivity myTab(Store.User me, String awaited) throws Exception {
        FsDriver.logIn(me);
        ShadowChoreographer.setPaused(true);
        DesktopActivity page = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        page.selectTab(page.getTab(3));
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 300 && !FsDriver.shows(root, awaited); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return page;
    }

    @Test
    public void taskCenterOpensTheMissionsPage() throws Exception {
        Store store = FsDriver.start();
        DesktopActivity page = myTab(AppDriver.user(store, "13800000911", "Leo", 1), "Leo");
        page.findViewById(R.id.task_list_bt).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(FSTaskCenterActivity.class.getName(), open.getComponent().getClassName());
        FSTaskCenterActivity tasks = Robolectric.buildActivity(FSTaskCenterActivity.class, open).setup().get();
        TextView go = null;
        for (int i = 0; i < 300 && go == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            List<View> rows = new ArrayList<>();
            find(tasks.getWindow().getDecorView(), "发布一条动态", rows);
            if (!rows.isEmpty()) {
                View row = rows.get(0);
                while (row.findViewById(R.id.task_center_detail_btn) == null) row = (View) row.getParent();
                go = row.findViewById(R.id.task_center_detail_btn);
            }
        }
        assertNotNull("mission not listed", go);
        assertEquals("去完成", go.getText().toString());
        go.performClick();
        open = shadowOf(tasks).getNextStartedActivity();
        assertNotNull("去完成 opened nothing", open);
        assertEquals(PublishDynamicActivity.class.getName(), open.getComponent().getClassName());
    }

    private static void find(View view, String text, List<View> out) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) find(((android.view.ViewGroup) view).getChildAt(i), text, out);
        }
    }
}
