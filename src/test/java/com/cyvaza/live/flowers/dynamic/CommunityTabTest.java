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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;

import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.desktop.activity.DesktopActivity;
import com.cyvaza.live.flowers.dynamic.activity.dynamic.DynamicDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job of the main page's 社区 tab: a moment opened from the feed takes a comment with an expression: the comment
 * panel's expression button opens the expression pages, a tapped expression goes into the input, and the comment
 * sent with it is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class CommunityTabTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void commentsWithAnExpression() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000921");
        String momentId = LocalBackend.postMoment(store.accountFor("13800000922"), "今天的花开了");
        FsDriver.logIn(me);

        ShadowChoreographer.setPaused(true);
        DesktopActivity page = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        page.selectTab(page.getTab(1));
        View moment = null;
        for (int i = 0; i < 300 && moment == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            moment = find(page.getWindow().getDecorView(), "今天的花开了");
        }
        assertNotNull("moment not listed", moment);
        moment.performClick();
        Intent open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), open.getComponent().getClassName());
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        detail.findViewById(R.id.iv_expression).performClick();
        View expression = null;
        for (int i = 0; i < 100 && expression == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            expression = tagged(detail.getWindow().getDecorView());
        }
        assertNotNull("no expression shown", expression);
        expression.performClick();
        TextView input = detail.findViewById(R.id.et_comment_detail_bubble_pop_input);
        assertEquals("[微笑]", input.getText().toString());
        detail.findViewById(R.id.btn_chat_normal_bubble_pop_send).performClick();
        List<String> kept = LocalBackend.momentComments(momentId);
        for (int i = 0; i < 300 && kept.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            kept = LocalBackend.momentComments(momentId);
        }
        assertEquals(java.util.Collections.singletonList("[微笑]"), kept);
    }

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
