package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.match.activity.CSMFollowedListActivity;
import com.cyvaza.courtship.order.OrderActivity;
import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.base.ui.common.intercepter.view.LivePayTypeItemLayout;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveCommonBrowser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "JS JsForJump.jumpTo" (CS H5 pages): a page asks to go to a link; the app opens it in a new browser page.
 */
@RunWith(RobolectricTestRunner.class)
public class JsForJumpTest extends LiveTestBase {

    @After
    public void closeDb() {
        DbManager.getInstance().close();
    }

    private LiveCommonBrowser open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommonBrowser.class)
                .putExtra("url", "http://h5.app.example/activity/index.html");
        LiveCommonBrowser browser = Robolectric.buildActivity(LiveCommonBrowser.class, intent).setup().get();
        page = browser;
        return browser;
    }

    @Test
    public void jumpToALinkOpensItInTheBrowser() {
        LiveCommonBrowser page = open();
        JsForJump bridge = (JsForJump) shadowOf(page.getWebView()).getJavascriptInterface("JsForJump");

        bridge.jumpTo("{\"link\":\"http://h5.app.example/activity/rules.html\"}");
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the page's jump opened nothing", next);
        assertEquals(LiveCommonBrowser.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5.app.example/activity/rules.html", next.getStringExtra("url"));
    }

    /** Job "a page's go route": a route name of the app opens its page. */
    @Test
    public void aRouteOfTheAppOpensItsPage() {
        LiveCommonBrowser page = open();
        JsForJump bridge = (JsForJump) shadowOf(page.getWebView()).getJavascriptInterface("JsForJump");

        bridge.jumpTo("{\"go\":\"match_1003\",\"link\":{}}");
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the route opened nothing", next);
        assertEquals(CSMFollowedListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job "recharge from a page" (live_cmd_1): the recharge panel lists the server's products; paying by WeChat
     *  makes an order that stays unpaid, since WeChat is not installed. */
    @Test
    public void rechargePanelOrdersAndStaysUnpaid() throws Exception {
        Store.User me = user("13800000071", "Tom", 1);
        logIn(me);
        AppDriver.signIn(me, "m"); // the order goes to the app's own API
        LiveCommonBrowser page = open();
        JsForJump bridge = (JsForJump) shadowOf(page.getWebView()).getJavascriptInterface("JsForJump");

        bridge.jumpTo("{\"go\":\"live_cmd_1\",\"link\":{\"type\":\"recharge\"}}");
        waitFor("no recharge panel", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "300钻石") != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull("no balance", find(panel.getWindow().getDecorView(), "余额：0钻"));
        assertNotNull("no price", find(panel.getWindow().getDecorView(), "¥30"));

        AppDriver.firstOf(panel.getWindow().getDecorView(), LivePayTypeItemLayout.class).performClick(); // the first: WeChat (the panel closes)
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no order page", order);
        assertEquals("p300", order.getStringExtra("productId"));
        Robolectric.buildActivity(OrderActivity.class, order).setup();
        waitFor("no answer of the pay client", () -> ShadowToast.getLatestToast() != null);
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LocalBackend.store().orders.size());
        assertEquals(0, LocalBackend.store().orders.get(0).getInt("status"));
        assertEquals(0, me.balance);
    }

    /** Job "the pay layer" ({"go":"charge_layer_1000"}): it shows the products the server gives, with their prices. */
    @Test
    public void payLayerShowsTheServersProducts() throws Exception {
        logIn(user("13800000073", "Tom", 1));
        LiveCommonBrowser page = open();
        JsForJump bridge = (JsForJump) shadowOf(page.getWebView()).getJavascriptInterface("JsForJump");

        bridge.jumpTo("{\"go\":\"charge_layer_1000\"}");
        waitFor("no pay layer", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "980钻石") != null);
        View layer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull("no price", find(layer, "¥98"));
        assertNotNull("no pay button", find(layer, "立即充值"));
        ShadowDialog.getLatestDialog().dismiss(); // closed, so it opens again in the next test
    }

    /** Job "JS LivePay WeChat": the app's pay classes answer that WeChat is not installed. */
    @Test
    public void weChatPayFromAPageIsNotInstalled() throws Exception {
        logIn(user("13800000072", "Tom", 1));
        LiveCommonBrowser page = open();
        LivePay pay = (LivePay) shadowOf(page.getWebView()).getJavascriptInterface("LivePay");

        pay.onClick_Wxpay("{\"prepayid\":\"x1\"}", "");
        waitFor("no answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
