/*
 * Checks a woman's match tab in Robolectric against the local backend. The test seeds a woman with
 * 37 petals, a man, and a waiting summon of his straight into the store, writes her session
 * through UserInfoDao and builds MainActivity on the match tab. It polls the main looper until a
 * visible talk view appears, checks the petals balance and taps the first talk view. It then polls
 * again until the store marks the summon taken and a dialog opens. The user helper sets up backend
 * profiles; the find helper collects visible views by id.
 */
package com.cyvaza.courtship.match.fragment.woman;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.main.activity.MainActivity;
import com.cyvaza.courtship.match.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;
import com.cyvaza.courtship.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "women's rob-to-chat tab": a woman's match tab (MainActivity) shows CSRobToChatMainFragment; its order hall
 * (CSRobToChatFragment, RobPresenter) lists a man's waiting summon, and taking it (SummonRobRequester) answers the
 * summon on the server and shows the summon dialog; the tab shows her petals balance from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CSRobToChatMainFragmentTest {

    @After
    public void stop() {
        // Runs after pass or failure, so the backend and the database never outlive the test.
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void womanTakesAMansSummon() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User woman = user(store, "13800000061", "Lily", "f");
        Store.User man = user(store, "13800000062", "Jack", "m");
        woman.petals = 37;
        // Built by hand with a fresh store id, the man's uid and the current time, so the hall can
        // find it on its first load without any publish request.
        Store.Summon s = new Store.Summon();
        s.id = store.nextId();
        s.uid = man.uid;
        s.text = "召唤主动的小姐姐";
        s.time = System.currentTimeMillis();
        store.summons.add(s);
        Object[] tokens = store.login(woman);
        UserInfoBean me = new UserInfoBean();
        me.setUid(woman.uid);
        me.setSex("f");
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        // Saved before MainActivity is built, so the activity starts with her session.
        UserInfoDao.getInstance().saveUserInfo(me);

        Intent intent = new Intent().putExtra(MainActivity.EXTRA_TAB, "match");
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        List<View> talk = new ArrayList<>();
        // Up to 500 rounds of running the main looper and sleeping 10 ms, re-collecting visible
        // tv_talk views each round until at least one is found.
        for (int i = 0; i < 500 && talk.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            talk.clear();
            find(page.getWindow().getDecorView(), R.id.tv_talk, talk);
        }
        assertTrue("no summon in the order hall", !talk.isEmpty());
        TextView petals = page.findViewById(R.id.tv_petals_number);
        // Compared as text: the 37 seeded on the server must reach the view as "37".
        AppDriver.await(() -> "37".contentEquals(petals.getText()));
        assertEquals("the petals balance", "37", petals.getText().toString());
        assertTrue(petals.isShown());
        // Only one summon was seeded, so the first talk view is his.
        talk.get(0).performClick();
        // Waits first for the store to mark the summon taken (status 1), then, with its own limit
        // of 100 rounds, for a dialog; the two conditions are awaited one after the other.
        for (int i = 0; i < 500 && s.status != 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, s.status);
        // answeredBy must hold her uid, so the take must be credited to her and not just change
        // the status.
        assertTrue(s.answeredBy.contains(woman.uid));
        assertNotNull("no summon dialog", ShadowDialog.getLatestDialog());
        // The dialog's name view must show the summon owner's nickname, Jack.
        assertEquals("Jack", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_summon_dialog_name)).getText().toString());
    }

    /**
     * Fetches the store account for the phone, sets userStatus to 2, and sets the profile's
     * nickname and sex. put returns the profile itself, so the two calls chain.
     */
    private static Store.User user(Store store, String phone, String nickname, String sex) throws Exception {
        Store.User u = store.accountFor(phone);
        u.userStatus = 2;
        u.profile.put("nickname", nickname).put("sex", sex);
        return u;
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE, together with its whole subtree,
     * so views inside a hidden or gone page are never collected. Matches are appended to out in
     * traversal order.
     */
    private static void find(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
