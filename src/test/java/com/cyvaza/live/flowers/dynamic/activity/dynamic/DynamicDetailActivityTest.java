/*
 * Builds the detail page straight from an intent carrying the moment id, with frames paused, then
 * checks both what the backend keeps and what the window shows. Moments and comments are posted
 * through LocalBackend and FsDriver before the page opens, so its first load already sees them.
 * waitFor and texts poll and flatten the window's visible text. The deletion test uses a taller
 * screen so the reply rows get laid out.
 */
package com.cyvaza.live.flowers.dynamic.activity.dynamic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.view.CommentReplyItemLayout;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs "moment detail", "post a comment" and "delete my reply": the detail page loads the moment (moments/detail) and
 * shows it; a comment typed in the bottom panel is sent (moments/comment), kept by the server and
 * shown once the page reloads its comments; a reply of mine, deleted from its long press (moments/delComment), leaves
 * the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class DynamicDetailActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void showsTheMomentAndPostsAComment() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000073");
        Store.User other = store.accountFor("13800000074");
        String momentId = LocalBackend.postMoment(other, "周末去看樱花");
        // Logging in comes after the other user's data is posted, so the page then loads it as me.
        FsDriver.logIn(me);

        DynamicDetailActivity page = open(momentId);
        waitFor(page, "周末去看樱花");

        TextView input = page.findViewById(R.id.et_comment_detail_bubble_pop_input);
        // The text is set directly on the input; the send button reads it without any key events.
        input.setText("一起去呀");
        page.findViewById(R.id.btn_chat_normal_bubble_pop_send).performClick();
        // shown as a comment row (the input is no text row), after the page reloaded its comments
        waitFor(page, "一起去呀");
        // Once the row shows, the server must hold exactly one comment, equal to the typed text.
        List<String> kept = LocalBackend.momentComments(momentId);
        assertEquals(1, kept.size());
        assertEquals("一起去呀", kept.get(0));
    }

    @Test
    @Config(qualifiers = "h1200dp") // the comment rows fit on the screen under the bottom panel
    public void aDeletedReplyLeavesThePage() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000073");
        Store.User other = store.accountFor("13800000074");
        String momentId = LocalBackend.postMoment(other, "周末去看樱花");
        // The other user's comment goes through the API so its returned id can serve as revertId,
        // which makes my comment a reply to it.
        String commentId = FsDriver.post(other, "server-center/api-huacong/api/moments/comment", "momentID", momentId, "content", "有人一起吗")
                .getJSONObject("data").getString("id");
        FsDriver.post(me, "server-center/api-huacong/api/moments/comment", "momentID", momentId, "content", "我也想去", "revertId", commentId);
        FsDriver.logIn(me);

        DynamicDetailActivity page = open(momentId);
        waitFor(page, "我也想去");

        // a long press on my own reply offers its deletion
        AppDriver.firstOf(page.getWindow().getDecorView(), CommentReplyItemLayout.class).performLongClick();
        // Item 0 of the long-press dialog is taken as the delete action.
        AlertDialog items = (AlertDialog) ShadowDialog.getLatestDialog();
        items.getListView().performItemClick(null, 0, 0);
        String delete = "POST /hc/server-center/api-huacong/api/moments/delComment";
        // The backend's request log is matched on method and full path, so any other route does
        // not satisfy the wait.
        FsDriver.await(() -> LocalBackend.requests().contains(delete));
        assertTrue(LocalBackend.requests().contains(delete));
        List<String> shown = new ArrayList<>();
        // The list is refilled each round, so the checks after the wait see the last snapshot; the
        // parent comment must still be there.
        FsDriver.await(() -> {
            shown.clear();
            texts(page.getWindow().getDecorView(), shown);
            return !shown.contains("我也想去");
        });
        assertFalse("the deleted reply is still shown", shown.contains("我也想去"));
        assertTrue(shown.contains("有人一起吗"));
    }

    /** The moment's detail page, opened with its id. */
    private static DynamicDetailActivity open(String momentId) {
        // Frames are paused before the page is built, so layout runs only as waitFor advances the
        // looper clock.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra(DynamicDetailActivity.DYNAMIC_ID_KEY, momentId);
        return Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
    }

    /**
     * Up to 300 rounds, each moving the clock 50 ms and sleeping 10 ms, recollect the shown texts
     * until one equals the string. On failure the message lists those texts and the backend's
     * requests.
     */
    private static void waitFor(DynamicDetailActivity page, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300 && !shown.contains(text); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            shown.clear();
            texts(page.getWindow().getDecorView(), shown);
        }
        assertTrue(text + " not shown: " + shown + " " + LocalBackend.requests(), shown.contains(text));
    }

    /**
     * Collects TextView texts depth-first and skips EditTexts, so typed input never counts as a
     * shown comment. A view that is not VISIBLE stops the walk into its whole subtree.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && !(view instanceof EditText)) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
