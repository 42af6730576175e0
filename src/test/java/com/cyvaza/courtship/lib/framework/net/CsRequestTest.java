/*
 * Exercises ApiRequest against the local backend in three cases. First, SMS login with a wrong and
 * then a right code, followed by an account request with the saved tokens. Second, the same
 * request with an expired short token, which must succeed after a token refresh. Third, the
 * request with both tokens expired, which must fail with the token error reported once. Each test
 * starts a fresh backend and closes the database afterwards. Answers land in an AtomicReference
 * and are awaited by polling that also idles Robolectric's main looper, so callbacks posted to the
 * main thread get to run.
 */
package com.cyvaza.courtship.lib.framework.net;

import android.app.Application;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;
import com.cyvaza.courtship.listener.LoginResultListener;
import com.cyvaza.courtship.login.LoginHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import backend.LocalBackend;
import syvelio.mage.net.request.HttpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The program's requests to its API (ApiRequest): the envelope's codes, the login answer saved as the current user
 * (LoginHelper), and the short token that has run out renewed with the long token (TokenManager with the
 * application's TokenRefreshHandler and JYTokenNode) before the request is sent again. Against the local backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CsRequestTest {

    /**
     * Every test logs in with this one number, so within a test the backend's user and SMS code
     * belong to it.
     */
    private static final String PHONE = "13800000001";

    private Application app;

    @Before
    public void startBackend() {
        app = RuntimeEnvironment.getApplication();
        LocalBackend.start();
    }

    @After
    public void stopBackend() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    /** What a request answered: "ok <data>" or "<code> <msg>". */
    private static class Answer extends ApiCallback {
        /**
         * Atomic because the callback and the polling test may run on different threads; the
         * prefix tells the four outcomes apart, e.g. "ok {...}", "-1 msg", "network ...", "parse
         * ...".
         */
        final AtomicReference<String> value = new AtomicReference<>();

        @Override
        public void onSuccess(HttpRequest request, String data) {
            value.set("ok " + data);
        }

        @Override
        public void onError(int code, String msg) {
            value.set(code + " " + msg);
        }

        @Override
        public void onFail(String msg) {
            value.set("network " + msg);
        }

        @Override
        public void onError(String msg) {
            value.set("parse " + msg);
        }
    }

    private static String await(AtomicReference<String> value) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // before failing with "no answer".
        for (int i = 0; i < 500 && value.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer", value.get());
        return value.get();
    }

    /** Logs in by SMS code as the detailed login page does, and returns the saved current user. */
    private UserInfoBean logIn(String code) throws Exception {
        Answer sent = new Answer();
        // The code is requested first so the backend has one issued for this phone to check, and
        // to return through smsCode.
        new ApiRequest(app, ApiConstants.SEND_SMS_CODE).addParam("phone", PHONE).send(sent);
        assertTrue(await(sent.value).startsWith("ok"));

        final AtomicReference<String> result = new AtomicReference<>();
        // With null the code the backend issued is used; any other value is sent as given.
        new ApiRequest(app, ApiConstants.PHONE_LOGIN).addParam("phone", PHONE)
                .addParam("code", code == null ? LocalBackend.smsCode(PHONE) : code)
                .send(new LoginHelper.LoginCallback(LoginHelper.LOGIN_TYPE_PHONE, new LoginResultListener() {
                    @Override
                    public void onSuccess(int isLogin, UserInfoBean user) {
                        result.set("ok " + user.getUid());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        result.set(code + " " + msg);
                    }
                }));
        String answer = await(result);
        if (!answer.startsWith("ok")) {
            // A refused login is raised as an AssertionError carrying "<code> <msg>", which the
            // wrong-code test compares.
            throw new AssertionError(answer);
        }
        return UserInfoDao.getInstance().getUserInfo();
    }

    @Test
    public void loginSavesUserWithTokensAndWrongCodeIsRefused() throws Exception {
        try {
            logIn("000000");
            // Thrown outside the AssertionError catch, so a login that succeeds with the wrong
            // code fails the test.
            throw new IllegalStateException("a wrong code logged in");
        } catch (AssertionError refused) {
            assertEquals("-1 验证码错误或已过期", refused.getMessage());
        }

        UserInfoBean user = logIn(null);
        assertNotNull(user.getUid());
        assertNotNull(user.getShortToken());
        assertNotNull(user.getLongToken());

        Answer account = new Answer();
        new ApiRequest(app, ApiPath.ACCOUNT_INFO).addCommonParams().send(account);
        String answer = await(account.value);
        assertTrue(answer, answer.startsWith("ok "));
        // substring(3) strips the "ok " prefix, leaving the data JSON.
        assertEquals(user.getUid(), new JSONObject(answer.substring(3)).getString("uid"));
    }

    @Test
    public void runOutShortTokenIsRenewedAndRequestSentAgain() throws Exception {
        UserInfoBean user = logIn(null);
        // Saving a short token the backend never issued makes the next request carry a run-out
        // short token while the long token stays valid.
        user.setShortToken("run-out");
        UserInfoDao.getInstance().saveUserInfo(user);

        Answer account = new Answer();
        new ApiRequest(app, ApiPath.ACCOUNT_INFO).addCommonParams().send(account);
        String answer = await(account.value);

        assertTrue(answer, answer.startsWith("ok "));
        String renewed = UserInfoDao.getInstance().getUserInfo().getShortToken();
        assertNotEquals("run-out", renewed);
        // Shows that the renewal went through the backend, not just through the stored user.
        assertTrue(LocalBackend.requests().toString(), LocalBackend.requests().toString().contains("refreshToken"));
    }

    @Test
    public void runOutLongTokenEndsInTokenErrorOnce() throws Exception {
        UserInfoBean user = logIn(null);
        user.setShortToken("run-out");
        // With the long token also unknown, the renewal itself fails and the request can't be
        // retried.
        user.setLongToken("run-out-too");
        UserInfoDao.getInstance().saveUserInfo(user);

        final int[] errors = new int[1];
        Answer account = new Answer() {
            @Override
            public void onError(int code, String msg) {
                errors[0]++;
                super.onError(code, msg);
            }
        };
        new ApiRequest(app, ApiPath.ACCOUNT_INFO).addCommonParams().send(account);
        String answer = await(account.value);
        // After the first answer the looper is drained again, with a 100 ms pause between, so a
        // late second error callback would still be counted.
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();

        assertTrue(answer, answer.startsWith(ApiRequest.CODE_TOKEN_INVALID + " "));
        assertEquals(1, errors[0]);
    }
}
