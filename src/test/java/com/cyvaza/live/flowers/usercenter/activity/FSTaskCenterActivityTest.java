/*
 * Checks claiming a finished mission in the task center. The user's status in the Store marks the
 * mission done. The test finds the row's button by its title and text in the live view tree, opens
 * the award dialog and confirms it. It waits for the Store balance to change, then searches again
 * until the same row's button reads 已领取, which needs the list reloaded from the server.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "Task center and rewards": the page lists the server's missions (getUserMission); a done
 * mission's "领取" opens the award dialog, whose confirm claims it (getUserMissionReward): the
 * reward reaches the balance and the reloaded list shows it claimed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class FSTaskCenterActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void claimsADoneMission() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000091");
        me.userStatus = 2; // profile complete: mission 1 is done
        FsDriver.keepTokens(me);

        FSTaskCenterActivity page = Robolectric.buildActivity(FSTaskCenterActivity.class).setup().get();
        TextView button = waitForButton(page, "完善个人资料", "领取");
        // The failure message lists both the requests the backend saw and those it couldn't match,
        // to show why the mission never appeared.
        assertNotNull("mission not listed: " + LocalBackend.requests() + LocalBackend.unknownRequests(), button);

        button.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("award dialog not shown", dialog);
        dialog.findViewById(R.id.task_award_dialog_btn_confirm).performClick();
        // The balance starts at 0, so any change means the reward request was handled.
        for (int i = 0; i < 500 && me.balance == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Claiming this mission adds 20 to a balance of 0.
        assertEquals(20, me.balance);
        assertNotNull("claimed mission not shown as claimed", waitForButton(page, "完善个人资料", "已领取"));
    }

    /** The button of the list row that shows title, once its text is buttonText. */
    private static TextView waitForButton(FSTaskCenterActivity page, String title, String buttonText) throws InterruptedException {
        // Each pass runs pending main-thread work and then searches the whole window again. Rows
        // are rebuilt when data arrives, so a view found on an earlier pass may no longer be
        // shown.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            List<View> rows = new ArrayList<>();
            find(page.getWindow().getDecorView(), title, rows);
            for (View row : rows) {
                while (row.findViewById(R.id.task_center_detail_btn) == null) row = (View) row.getParent();
                TextView b = row.findViewById(R.id.task_center_detail_btn);
                // Only a button whose text already equals buttonText is returned. A row with other
                // text is tried again on the next pass, and after 500 passes the result is null.
                if (buttonText.equals(b.getText().toString())) return b;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * A depth-first walk that adds every TextView whose text equals the given text exactly. A
     * ViewGroup is both checked and descended into.
     */
    private static void find(View view, String text, List<View> out) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, out);
        }
    }
}
