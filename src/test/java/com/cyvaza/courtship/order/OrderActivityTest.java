package com.cyvaza.courtship.order;

import android.content.Intent;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "order payment": OrderActivity makes the order on the backend (/hnlive/order/create) and hands it to the pay
 * SDK of its pay way (PayManager); no pay client can pay here (QQ wallet "not installed", Alipay "cancelled"), so
 * the page closes and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private Store.User buyer;

    @Before
    public void loggedIn() throws Exception {
        LocalBackend.start();
        buyer = LocalBackend.store().accountFor("13800000003");
        Object[] tokens = LocalBackend.store().login(buyer);
        UserInfoBean user = new UserInfoBean();
        user.setUid(buyer.uid);
        user.setShortToken((String) tokens[0]);
        user.setLongToken((String) tokens[1]);
        UserInfoDao.getInstance().saveUserInfo(user);
    }

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void orderIsMadeButStaysUnpaidWhenNoPayClientPays() throws Exception {
        OrderActivity qq = order("6");
        assertEquals("您还没有安装手机QQ或版本过低", ShadowToast.getTextOfLatestToast());
        OrderActivity alipay = order("3");
        assertTrue("a cancelled Alipay payment left the page open", alipay.isFinishing());
        assertTrue(qq.isFinishing());

        assertEquals(2, LocalBackend.store().orders.size());
        for (JSONObject o : LocalBackend.store().orders) {
            assertEquals(buyer.uid, o.getString("uid"));
            assertEquals("p60", o.getString("productId"));
            assertEquals(0, o.getInt("status"));
        }
    }

    /** Opens the order page for 60 diamonds with the pay way, until the page closes. */
    private static OrderActivity order(String payWay) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("productId", "p60").putExtra("payWay", payWay);
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return page;
    }
}
