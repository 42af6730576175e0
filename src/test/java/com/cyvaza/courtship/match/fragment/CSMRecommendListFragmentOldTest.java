/*
 * Checks the old recommend list with its header: the recommended man appears, a row's follow
 * button follows him on the server, and the header entry opens the followed list. The fragment is
 * hosted in a bare activity after sign-in. Each step waits on either the view texts or the backend
 * store before asserting. The backend is stopped and the database closed after each test.
 */
package com.cyvaza.courtship.match.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.activity.CSMFollowedListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "old recommend list with my-attention header": CSMRecommendListFragmentOld shows the users
 * /hnlive/user/recommendList gives (CSMRecommendListPresenter), a row's button follows the user
 * (CSMUserInteractionPresenter, /hnlive/user/follow) and the header's "关注" opens route match_1003.
 */
@RunWith(RobolectricTestRunner.class)
public class CSMRecommendListFragmentOldTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void showsFollowsAndOpensMyAttention() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User woman = AppDriver.user(store, "13800000091", "Lily", 2);
        Store.User man = AppDriver.user(store, "13800000092", "Jack", 1);
        AppDriver.signIn(woman, null);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CSMRecommendListFragmentOld()).commitNow();
        List<String> shown = new ArrayList<>();
        // The texts are collected afresh on each poll so an earlier reading cannot pass the check.
        AppDriver.await(() -> {
            shown.clear();
            AppDriver.texts(page.getWindow().getDecorView(), shown);
            return shown.contains("Jack");
        });
        assertTrue("Jack not shown: " + shown, shown.contains("Jack"));

        // findViewById returns the first follow button in the tree, which is in a row of the list
        // just checked.
        page.findViewById(R.id.cs_match_btn_attention).performClick();
        AppDriver.await(() -> woman.follows.contains(man.uid));
        assertTrue("not followed on the server", woman.follows.contains(man.uid));

        View myAttention = page.findViewById(R.id.my_attention);
        // Opening the followed list needs no request, so the started intent is recorded at once.
        myAttention.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CSMFollowedListActivity.class.getName(), next.getComponent().getClassName());
    }
}
