/*
 * Exercises the community tab end to end against the local backend. openMoment logs a user in,
 * builds the main page with paused frames, and switches to the tab. It polls for the moment's
 * text, checks any given author names were drawn, clicks the row, and builds the detail activity
 * from the recorded intent. The tests then drive the expression panel, the report menu and the
 * like button, and read back what the backend store kept. find and tagged are the depth-first view
 * searches these steps share, and FsDriver.stop runs after each test.
 */
package com.cyvaza.live.flowers.dynamic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.LocalBackend;
import backend.Store;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.desktop.activity.DesktopActivity;
import com.cyvaza.live.flowers.dynamic.activity.dynamic.DynamicDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job of the main page's 社区 tab: a moment opened from the feed takes a comment with an expression: the comment
 * panel's expression button opens the expression pages, a tapped expression goes into the input, and the comment
 * sent with it is kept by the server; another user's moment is reported from its detail page's menu (确定, then a reason),
 * and the server keeps the report; the feed draws the author's name (NATIVE screenshot).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class CommunityTabTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    /** The moment's detail page, opened from the 社区 tab's feed of the logged-in user's main page. */
    private static DynamicDetailActivity openMoment(Store.User me, String text, String... drawnNames) throws Exception {
        FsDriver.logIn(me);
        // as the login pages tell the app
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        // With frames paused, layout and drawing happen only as the loops below advance the looper
        // clock 20 ms per round.
        ShadowChoreographer.setPaused(true);
        DesktopActivity page = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Index 1 is the community tab in the main page's tab order.
        page.selectTab(page.getTab(1));
        View moment = null;
        // Up to 300 rounds, each moving the clock 20 ms and sleeping 10 ms, wait for the feed to
        // answer and lay out the row. find returns only a shown TextView whose text equals the
        // string exactly.
        for (int i = 0; i < 300 && moment == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            moment = find(page.getWindow().getDecorView(), text);
        }
        assertNotNull("moment not listed", moment);
        for (String name : drawnNames) {
            // The name check runs only after the moment is listed, since the author's name is laid
            // out in the same row; each name gets the label "community".
            assertTrue("author " + name + " not drawn", FsDriver.drawn(page, "community", find(page.getWindow().getDecorView(), name)));
        }
        moment.performClick();
        // The row's click only records the intent, so the detail page is built from it by hand.
        Intent open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), open.getComponent().getClassName());
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        // Returns only once the detail page shows the same text, so callers get a page whose
        // moment has loaded.
        FsDriver.await(() -> find(detail.getWindow().getDecorView(), text) != null);
        return detail;
    }

    @Test
    public void commentsWithAnExpression() throws Exception {
        Store store = FsDriver.start();
        String momentId = LocalBackend.postMoment(store.accountFor("13800000922"), "今天的花开了");
        DynamicDetailActivity detail = openMoment(store.accountFor("13800000921"), "今天的花开了");

        // The panel's items appear asynchronously, so up to 100 rounds of 20 ms look for the first
        // shown view tagged with an item; this loop does not sleep, unlike the others.
        detail.findViewById(R.id.iv_expression).performClick();
        View expression = null;
        for (int i = 0; i < 100 && expression == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            expression = tagged(detail.getWindow().getDecorView());
        }
        assertNotNull("no expression shown", expression);
        expression.performClick();
        TextView input = detail.findViewById(R.id.et_comment_detail_bubble_pop_input);
        // Tapping the first expression must put its code "[微笑]" alone into the input, with nothing
        // typed around it.
        assertEquals("[微笑]", input.getText().toString());
        detail.findViewById(R.id.btn_chat_normal_bubble_pop_send).performClick();
        // The server's comment list for the moment stays empty until the send request is handled,
        // so it is polled like the feed above.
        List<String> kept = LocalBackend.momentComments(momentId);
        for (int i = 0; i < 300 && kept.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            kept = LocalBackend.momentComments(momentId);
        }
        // Exactly one kept comment, equal to the expression code, so a duplicate send or extra
        // text fails here.
        assertEquals(java.util.Collections.singletonList("[微笑]"), kept);
    }

    /**
     * Native graphics renders real pixels, which the drawn check that openMoment runs on anna's
     * nickname relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportsAnotherUsersMoment() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000923");
        Store.User anna = store.accountFor("13800000924");
        String momentId = LocalBackend.postMoment(anna, "周末去看樱花");
        DynamicDetailActivity detail = openMoment(me, "周末去看樱花", anna.nickname());

        detail.findViewById(R.id.dynamic_detail_right_btn).performClick();
        // The menu appears after delayed work, so the clock moves 400 ms before
        // ShadowDialog.getLatestDialog reads the most recently shown dialog.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", menu.getListView().getAdapter().getItem(0));
        // performItemClick with a null view, position 0 and id 0 picks 确定 the way a tap on the
        // first row would.
        menu.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The reason is found as a clickable view carrying the text; if it is missing, the failure
        // message dumps the screen's text.
        View reason = AppDriver.clickableWith(detail.getWindow().getDecorView(), "机器人");
        assertNotNull("report reasons not shown: " + AppDriver.screenText(detail), reason);
        reason.performClick();
        FsDriver.await(() -> !store.reports.isEmpty());
        assertEquals(1, store.reports.size());
        JSONObject report = store.reports.get(0);
        // The single report must name me as sender, anna as target and the moment as project, with
        // caseType 16.
        assertEquals(me.uid, report.getString("from"));
        assertEquals(anna.uid, report.getString("forUid"));
        assertEquals(momentId, report.getString("projectId"));
        assertEquals(16, report.getInt("caseType"));
    }

    @Test
    public void likingAMomentsAuthorTurnsTheButtonToChat() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000925");
        Store.User anna = store.accountFor("13800000926");
        LocalBackend.postMoment(anna, "春天的郁金香");
        FsDriver.logIn(me);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_login_success"));
        ShadowChoreographer.setPaused(true);
        DesktopActivity page = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        page.selectTab(page.getTab(1));
        // FsDriver.await replaces the hand-written polling loops used in the other tests.
        FsDriver.await(() -> find(page.getWindow().getDecorView(), "春天的郁金香") != null);
        View row = find(page.getWindow().getDecorView(), "春天的郁金香");
        while (row.findViewById(R.id.btn_follow) == null) row = (View) row.getParent();
        TextView follow = row.findViewById(R.id.btn_follow);
        assertEquals("喜欢", follow.getText().toString());

        follow.performClick();
        // Waits for both the server-side follow and the label change, because either can land
        // first.
        FsDriver.await(() -> me.follows.contains(anna.uid) && "发消息".contentEquals(follow.getText()));
        assertTrue("not followed on the server", me.follows.contains(anna.uid));
        assertEquals("发消息", follow.getText().toString());
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the string exactly.
     * contentEquals compares whole character sequences, so a longer text containing the string
     * does not match. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown expression of the panel (a view carrying its item). */
    private static View tagged(View view) {
        // Any shown view carrying the ae_tag_input_data tag matches, whatever its class, and the
        // depth-first order returns the first one in layout order.
        if (view.getTag(R.id.ae_tag_input_data) != null && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
