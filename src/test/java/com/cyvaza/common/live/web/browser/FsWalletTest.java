/*
 * Covers the wallet reached from the 我的 tab: the recharge row starts the app's browser with a
 * wallet address carrying the logged-in short token. The first test then calls the page's LivePay
 * JavaScript interface with no pay app installed, expecting one toast per attempt, no success and
 * an unchanged balance. The second test installs the Alipay package in the shadow package manager
 * and checks that the renewal call starts an alipays intent carrying the page address as its url
 * parameter. FsDriver starts a fresh store per test and stops it afterwards.
 */
package com.cyvaza.common.live.web.browser;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.token.TokenStore;
import backend.Store;

import com.cyvaza.common.live.web.browser.javascript.LivePay;
import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.usercenter.fragments.FlowersMyInfoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "FS wallet": 我的 tab's 余额充值 opens the wallet page, with the login's token, in the FS app's own browser;
 * the page's pay (LivePay) goes through the pay stand-ins, which leave it unpaid (neither Alipay nor WeChat is installed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class FsWalletTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    @Test
    public void walletOpensWithTheTokenAndPayStaysUnpaid() throws Exception {
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000321");
        FsDriver.logIn(me);
        // The balance is read before any pay attempt so it can be compared at the end.
        long balance = me.balance;

        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when the recharge row is
        // clicked.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FlowersMyInfoFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.recharge_rl).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveCommonBrowser.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("url");
        // The trailing & requires the token to be a complete parameter followed by more query, so
        // a longer token with this one as a prefix would not pass.
        assertTrue(url, url.contains("myWallet.html?token=" + TokenStore.getShortToken().getToken() + "&"));

        LiveCommonBrowser wallet = Robolectric.buildActivity(LiveCommonBrowser.class, open).setup().get();
        WebView web = wallet.getWebView();
        // The browser must load exactly the address it was started with, token included.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        LivePay pay = (LivePay) shadowOf(web).getJavascriptInterface("LivePay");
        pay.onClick_Alipay("out_trade_no=1&total_amount=6");
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        // With no Alipay app present the attempt ends in the 未安装支付宝 toast.
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        pay.onClick_Wxpay("{\"appid\":\"wx\",\"partnerid\":\"1\",\"prepayid\":\"2\",\"package\":\"p\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        // Two toasts in total, one for each pay attempt, and neither says 支付成功.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowToast.showedToast("支付成功"));
        assertEquals(balance, me.balance);
    }

    /** The page's Alipay renewal, with Alipay on the phone, hands Alipay the page address whole, its query too. */
    @Test
    public void alipayRenewalGetsTheWholePageAddress() throws Exception {
        Store store = FsDriver.start();
        FsDriver.logIn(store.accountFor("13800000322"));
        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FlowersMyInfoFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.recharge_rl).performClick();
        LiveCommonBrowser wallet = Robolectric.buildActivity(LiveCommonBrowser.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        // The package is installed into the wallet's package manager so the renewal sees Alipay as
        // present.
        shadowOf(wallet.getPackageManager()).installPackage(alipay);

        String page = "https://m.example.com/renew?orderNo=7&amount=6";
        LivePay pay = (LivePay) shadowOf(wallet.getWebView()).getJavascriptInterface("LivePay");
        pay.onClick_Alipay_Renewal(page, "");
        ShadowLooper.idleMainLooper();
        Intent renew = shadowOf(wallet).getNextStartedActivity();
        assertEquals("alipays", renew.getData().getScheme());
        // getQueryParameter decodes the value, so equality means the page's own query
        // (orderNo=7&amount=6) arrived whole instead of being cut at its &.
        assertEquals(page, renew.getData().getQueryParameter("url"));
    }
}
