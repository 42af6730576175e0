/*
 * Drives the community tab against the local backend. One account posts a moment, a second account
 * logs in, and the tab is mounted in a bare FragmentActivity. The test polls the view tree until
 * the moment's text is visible, clicks the praise icon on that moment's row, and polls again until
 * the backend records a like from the logged-in account. The @After hook stops the driver that the
 * test started, even when an assertion fails.
 */
package com.cyvaza.live.flowers.dynamic.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertTrue;

/**
 * Jobs "community tab" and "praise a moment": the tab lists the moments the server keeps
 * (moments/list); tapping a moment's praise icon sends moments/like, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class DynamicContainerFragmentTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void listsMomentsAndPraisesOne() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000071");
        Store.User other = store.accountFor("13800000072");
        String momentId = LocalBackend.postMoment(other, "今天的花开了");
        FsDriver.logIn(me);

        // the tab's red-packet entry swings for ever: frames come only as the clock goes on
        ShadowChoreographer.setPaused(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DynamicContainerFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        // Each pass advances the main looper by 50 ms and sleeps 10 ms of real time so background
        // work can post back. The loop ends as soon as a visible match is found, or after 500
        // passes, which is about 25 s of looper time.
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            shown.clear();
            find(root, "今天的花开了", shown);
        }
        // Putting LocalBackend.requests() in the message shows which calls reached the backend
        // when the moment never appeared.
        assertTrue("moment not listed: " + LocalBackend.requests(), !shown.isEmpty());

        View row = shown.get(0);
        while (row.findViewById(R.id.praise_icon) == null) row = (View) row.getParent();
        row.findViewById(R.id.praise_icon).performClick();
        // The loop stops once any like exists for the moment, and the assertion below then checks
        // that it came from the logged-in account's uid.
        for (int i = 0; i < 500 && LocalBackend.momentLikes(momentId).isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("praise not kept", LocalBackend.momentLikes(momentId).contains(me.uid));
    }

    /**
     * Depth-first search that collects every visible TextView whose text equals the given string.
     * A view that is not VISIBLE returns before its children are visited, so its whole subtree is
     * skipped.
     */
    private static void find(View view, String text, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, out);
        }
    }
}
