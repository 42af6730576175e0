package com.cyvaza.courtship.match.fragment.man;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.main.activity.MainActivity;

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
 * Job "men's speed dating tab": a man's match tab (MainActivity) shows CSSpeedDatingFragment with its summon and
 * recommend pages; the recommend page lists the women the backend recommends.
 */
@RunWith(RobolectricTestRunner.class)
public class CSSpeedDatingFragmentTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void manSeesSummonAndRecommendedWomen() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User man = AppDriver.user(store, "13800000031", "Jack", 1);
        AppDriver.user(store, "13800000032", "Lily", 2);
        Object[] tokens = store.login(man);
        UserInfoBean me = new UserInfoBean();
        me.setUid(man.uid);
        me.setSex("m");
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        UserInfoDao.getInstance().saveUserInfo(me);

        Intent intent = new Intent().putExtra(MainActivity.EXTRA_TAB, "match");
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 500 && !shown.contains("Lily"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            shown.clear();
            AppDriver.texts(page.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("召唤") && shown.contains("推荐"));
        assertTrue("Lily not shown: " + shown, shown.contains("Lily"));
    }
}
