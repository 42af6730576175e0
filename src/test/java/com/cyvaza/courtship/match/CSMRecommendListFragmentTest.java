/*
 * Checks the women's recommend list fragment inside a bare host activity: after sign-in it asks
 * the backend for recommendations and shows the recommended man. The first test stores the tokens
 * from the backend's login directly and polls the view texts until the man's name appears, then
 * checks the request log. The second test waits for rows, stops the backend, starts a load-more
 * that must fail, and checks that the rows already shown stay. Every test stops the backend and
 * closes the database afterwards.
 */
package com.cyvaza.courtship.match;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.match.fragment.woman.CSMRecommendListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;
import com.cyvaza.courtship.AppDriver;

import static org.junit.Assert.assertTrue;

/**
 * Job "women's recommend list": CSMRecommendListFragment asks /hnlive/user/recommendList (RecommendListPresenter)
 * and shows the men the backend recommends to the logged-in woman.
 */
@RunWith(RobolectricTestRunner.class)
public class CSMRecommendListFragmentTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void womanSeesTheRecommendedMen() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        // The signed-in woman; the man created next is the one the backend should recommend.
        Store.User woman = AppDriver.user(store, "13800000011", "Lily", 2);
        AppDriver.user(store, "13800000012", "Jack", 1);
        // Login returns the short token at index 0 and the long token at index 1, both stored
        // below.
        Object[] tokens = store.login(woman);
        UserInfoBean me = new UserInfoBean();
        me.setUid(woman.uid);
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        // Saving the user locally is what the fragment's requests read as the signed-in account.
        UserInfoDao.getInstance().saveUserInfo(me);

        // A bare host activity; the fragment is added to its content view and committed at once.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CSMRecommendListFragment()).commitNow();
        List<String> shown = new ArrayList<>();
        // Polls up to 500 × 10 ms, about 5 s; the list is cleared each round so texts from earlier
        // rounds cannot satisfy the check.
        for (int i = 0; i < 500 && !shown.contains("Jack"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            shown.clear();
            AppDriver.texts(page.getWindow().getDecorView(), shown);
        }

        // The request log in the message shows what was asked if the path is missing.
        assertTrue(LocalBackend.requests().toString(), LocalBackend.requests().toString().contains("/hnlive/user/recommendList"));
        assertTrue("Jack not shown: " + shown, shown.contains("Jack"));
    }

    @Test
    public void aFailedLoadMoreKeepsTheMenShown() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        // Signs in the woman with sex "f" before the fragment loads.
        AppDriver.signIn(AppDriver.user(store, "13800000013", "Lily", 2), "f");
        AppDriver.user(store, "13800000014", "Jack", 1);
        CSMRecommendListFragment list = new CSMRecommendListFragment();
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Waits for the first page of rows before breaking the backend.
        AppDriver.await(() -> list.getRecyclerView().getChildCount() > 0);

        // With the backend stopped, the next page request must fail.
        LocalBackend.stop();
        // autoLoadMore returns whether a load-more began; the test needs one to be running.
        assertTrue("no load-more started", list.getRefreshLayout().autoLoadMore());
        AppDriver.await(() -> !list.getRefreshLayout().isLoading());
        List<String> shown = new ArrayList<>();
        AppDriver.texts(page.getWindow().getDecorView(), shown);
        // A failed load-more must leave the first page's rows on screen.
        assertTrue("Jack gone after a failed load-more: " + shown, shown.contains("Jack"));
    }
}
