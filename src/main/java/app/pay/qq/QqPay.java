/*
 * Starts QQ wallet payments through one lazily created instance that also keeps the pending
 * listener. pay lazily builds the IOpenApi from the static appId, checks that mobile QQ is
 * installed and supports the pay API, validates the PayApi, stores the listener and runs execApi
 * on an io thread. The outcome arrives separately through onPayResponse, which maps retCode to a
 * listener callback and then clears the stored listener, so each pay yields at most one result.
 */
package app.pay.qq;

import android.app.Activity;
import android.content.Context;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import app.pay.R;
import app.pay.listener.PayResultListener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * QQ钱包支付工具类。
 * 使用方式：
 * 1、先设置appId
 * 2、发起支付
 * 3、支付结果通过调用传入的listener返回。
 */
public class QqPay {

    // 必填：APPID。
    public static String appId ;

    // 是否已经初始化OpenApi。
    private boolean registered = false;

    // qq钱包支付返回的错误码
    public static final int RET_SUCCESS    = 0;
    public static final int RET_CANCEL     = -1;
    public static final int RET_FAILED  = -2;
    public static final int RET_LOGIN_TIMEOUT     = -3;
    // 支付的手机号与登录的手机号不一致
    public static final int RET_PHONE_MISMATCH = -4;
    public static final int RET_SERVER_ERROR = -5;
    // 支付密码输入错误次数超过上限
    public static final int RET_PASSWORD_LOCKED = -6;
    /**
     * -100 and -101 lie outside the -1 to -6 range; like most failure codes they yield an empty
     * detail in onPayResponse.
     */
    public static final int RET_PARAM_INVALID  = -100;
    public static final int RET_NOT_LOGGED_IN = -101;

    private static QqPay instance = null;

    private IOpenApi openApi;
    /**
     * Holds the caller of the latest pay until onPayResponse consumes it; a new pay call before
     * the response replaces it, so the earlier caller gets no result.
     */
    private PayResultListener listener;

    private QqPay() {}

    /**
     * Static accessor the io-thread Func1 in pay uses to reach openApi.
     */
    public static IOpenApi getOpenApi(QqPay qqPay) {
        return qqPay.openApi;
    }

    private void initOpenApi(Context context) {
        // Builds the api once; afterwards openApi is non-null and registered is true, so a later
        // change to appId has no effect on this instance.
        if (openApi == null || ! registered) {
            openApi = OpenApiFactory.getInstance(context, appId);
            registered = true;
        }
    }

    public static QqPay getInstance() {
        if (instance == null) {
            instance = new QqPay();
        }
        return instance;
    }

    /**
     * 检查手机QQ是否已安装且支持支付API。
     */
    private boolean checkQqAvailable(Context context, PayResultListener listener) {
        // 判断手机qq是否安装
        if( ! openApi.isMobileQQInstalled()) {
            listener.onClientNotValid(context.getString(R.string.app_pay_qq_not_installed));
            return false;
        }

        // 判断手机qq的版本是否支持调用支付API
        if( ! openApi.isMobileQQSupportApi("pay")) {
            listener.onClientNotValid(context.getString(R.string.app_pay_qq_not_efficient));
            return false;
        }

        return true;
    }

    /**
     * 把QQ钱包的支付结果转发给listener。
     */
    public void onPayResponse(PayResponse response) {

        // Returns without dispatch when no listener is pending, so a repeated response after the
        // first was delivered, or one with no prior pay, is dropped.
        if (response == null || listener == null) {
            return;
        }

        int resultCode = response.retCode;

        // Example: retCode -4 gives onPayFail with the phone-mismatch text, and an unlisted code
        // such as -7 falls to the last branch with an empty detail.
        if (resultCode == RET_SUCCESS) {
            listener.onPaySuccess();

        } else if (resultCode == RET_CANCEL) {
            listener.onCancel();

        } else if (resultCode == RET_FAILED) {
            listener.onPayFail("");

        } else if (resultCode == RET_LOGIN_TIMEOUT) {
            listener.onPayFail("");

        } else if (resultCode == RET_PHONE_MISMATCH) {
            listener.onPayFail("QQ认证失败,手机号不一致");

        } else if (resultCode == RET_SERVER_ERROR) {
            listener.onPayFail("");

        } else if (resultCode == RET_PASSWORD_LOCKED) {
            listener.onPayFail("支付密码输入错误次数超过上限");

        } else if (resultCode == RET_PARAM_INVALID) {
            listener.onPayFail("");

        } else if (resultCode == RET_NOT_LOGGED_IN) {
            listener.onPayFail("");

        } else {
            listener.onPayFail("");
        }

        // 只回调一次
        this.listener = null;
    }

    /**
     * 发起QQ钱包支付，结果通过onPayResponse()回调给listener。
     */
    public void pay(final Activity activity, final PayApi payApi, final PayResultListener listener) {
        // Must run before checkQqAvailable, which calls methods on openApi, and the field is still
        // null before the first pay.
        initOpenApi(activity);

        // On failure checkQqAvailable has already called onClientNotValid, so this returns with no
        // further callback.
        if( ! checkQqAvailable(activity, listener)) return;
        
        if ( ! payApi.checkParams()) {
            listener.onPayFail("");
            return;
        }

        // Stored only after every check passes, so the early returns above never leave a listener
        // waiting for onPayResponse.
        this.listener = listener;


        // execApi only hands the request to mobile QQ; the map returns an empty string just to
        // satisfy Func1, and the real result comes back through onPayResponse.
        Observable.just(payApi)
                .subscribeOn(Schedulers.io())
                .map(new Func1<PayApi, String>() {
                    @Override
                    public String call(PayApi payApi) {
                        getOpenApi(QqPay.this).execApi(payApi);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
