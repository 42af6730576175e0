/*
 * Drives a man's match tab end to end in Robolectric against the local backend. The test seeds the
 * backend store with a man and a woman, logs the man in, writes his tokens through UserInfoDao,
 * and then builds MainActivity on the match tab. It polls the real main looper until the woman's
 * name appears and checks the tab titles and their colour against the header. Then it clicks
 * through the summon page and watches the store for the published and then cancelled summon. The
 * After hook stops the backend and closes the database after each test.
 */
package com.cyvaza.courtship.match.fragment.man;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;
import backend.Store;
import com.cyvaza.courtship.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "men's speed dating tab": a man's match tab (MainActivity) shows CSSpeedDatingFragment with its summon and
 * recommend pages (titles readable on their header); the recommend page lists the women the backend recommends;
 * the summon page refuses an empty greeting, publishes a typed one, and its cancel button cancels it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CSSpeedDatingFragmentTest {

    @After
    public void stop() {
        // JUnit runs this hook whether the test passes or fails, so the backend the test body
        // started is always stopped before the database is closed.
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void manSeesSummonAndRecommendedWomen() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User man = AppDriver.user(store, "13800000031", "Jack", 1);
        // Set on the backend profile so the server side answers for a man; the saved UserInfoBean
        // below carries the same "m" for the app side.
        man.profile.put("sex", "m");
        AppDriver.user(store, "13800000032", "Lily", 2);
        // login returns the short token first and the long token second; both go into the bean
        // saved through UserInfoDao.
        Object[] tokens = store.login(man);
        UserInfoBean me = new UserInfoBean();
        me.setUid(man.uid);
        me.setSex("m");
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        // Done before the activity is built, so the saved user is already there when MainActivity
        // starts.
        UserInfoDao.getInstance().saveUserInfo(me);

        Intent intent = new Intent().putExtra(MainActivity.EXTRA_TAB, "match");
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        // Polls for up to 500 rounds of about 10 ms each. Each round runs pending main-looper
        // tasks, sleeps so the backend's threads can answer, and re-collects every text on screen.
        // It stops early once Lily shows.
        for (int i = 0; i < 500 && !shown.contains("Lily"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            // Cleared each round so shown holds only the current screen's texts, not ones from
            // earlier rounds.
            shown.clear();
            AppDriver.texts(page.getWindow().getDecorView(), shown);
        }
        // The message is the list of texts, so a failure shows what the screen held.
        assertTrue(shown.toString(), shown.contains("召唤") && shown.contains("推荐"));
        assertTrue("Lily not shown: " + shown, shown.contains("Lily"));
        // textView returns the first TextView, depth first, whose text equals the summon title.
        // The same view is checked for colour here and clicked below.
        TextView title = textView(page.getWindow().getDecorView(), "召唤");
        // The header is the parent of the magic_indicator view. Its background must be a
        // ColorDrawable, or the cast throws ClassCastException; a null background throws
        // NullPointerException.
        int header = ((ColorDrawable) ((View) page.findViewById(R.id.magic_indicator).getParent()).getBackground()).getColor();
        assertNotEquals("the titles are the colour of their header", header, title.getCurrentTextColor());

        // the summon page: an empty greeting is refused, a typed one is published
        title.performClick();
        // Waits until the summon button exists and is shown, that is, until the summon page is on
        // screen after the click on its title.
        AppDriver.await(() -> page.findViewById(R.id.ll_summon) != null && page.findViewById(R.id.ll_summon).isShown());
        // Clicked while the greeting field is still empty, so it must toast and publish nothing.
        page.findViewById(R.id.ll_summon).performClick();
        assertEquals("请先输入打招呼的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.ed_talk_count)).setText("有人一起看电影吗");
        page.findViewById(R.id.ll_summon).performClick();
        // Waits for two things: the store holding a summon, and the again-summon row showing,
        // which is the page's state after a publish.
        AppDriver.await(() -> !store.summons.isEmpty() && page.findViewById(R.id.ll_again_summon).isShown());
        // Exactly one summon must exist; the request log in the message shows what the app sent
        // when none arrived.
        assertEquals("no summon was published: " + LocalBackend.requests(), 1, store.summons.size());
        // Kept as a reference because its status field is read after the cancel, so the backend
        // must update this same object.
        Store.Summon summon = store.summons.get(0);
        assertEquals("有人一起看电影吗", summon.text);
        TextView cancel = page.findViewById(R.id.iv_again_summon_cancel);
        assertTrue("no cancel button", cancel.isShown() && "取消召唤".contentEquals(cancel.getText()));
        page.findViewById(R.id.ll_again_summon).performClick();
        // The wait returns once the backend sets status to 2, the value this test takes as
        // cancelled.
        AppDriver.await(() -> summon.status == 2);
        assertEquals("the summon was not cancelled: " + LocalBackend.requests(), 2, summon.status);
    }

    /**
     * Depth-first search from view that returns the view itself if it is a TextView with exactly
     * this text, otherwise the first match among its children in order, or null when none matches.
     * contentEquals compares the CharSequence's characters, so styled text still matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
