/*
 * Runs Alipay orders and renew pages through one lazily created instance. payOrder checks that the
 * Alipay client package is installed, runs the SDK's blocking PayTask.payV2 on an RxJava io
 * thread, then switches to the main thread to wrap the returned map in AlipayResult and turn its
 * resultStatus into a PayResultListener callback. openRenewPage repeats the install check and
 * launches an alipays URI built from the static appId, so that field must be set before renewing.
 * Both paths report a missing client through onClientNotValid and return early.
 */
package app.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;

import app.ui.util.ToastUtils;
import app.core.log.Logger2;
import app.pay.R;
import app.pay.listener.PayResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 支付宝支付工具类。
 * 使用方式：
 * 1、先设置appId
 * 2、发起支付订单的支付
 * 3、支付结果通过调用传入的listener返回。
 */
public class AlipayPay {

    // 续费时使用的支付宝appId，使用此类时先把此属性设置好。
    public static String appId;

    /**
     * Used as the failure detail for statuses 8000, 5000, 6002 and 6004.
     */
    public static final String EMPTY_MESSAGE = "";

    public static final String EMPTY_DETAIL = "";

    //所有RESULT的常量是支付宝的回调字段，也就是resultStatus。

    // 用户中途取消
    public static final String RESULT_CANCELED = "6001";

    // 网络连接出错
    public static final String RESULT_NETWORK_ERROR = "6002";

    // 支付结果未知
    public static final String RESULT_PROCESSING_UNKNOWN = "6004";

    // 订单支付失败
    public static final String RESULT_FAILED = "4000";

    // 重复请求
    public static final String RESULT_DUPLICATE_REQUEST = "5000";


    /**
     * Created on the first getInstance() call and reused afterwards, so the constructor sets
     * alipayPackage only once.
     */
    private static AlipayPay instance = null;

    private AlipayPay() {
        // 支付宝客户端的包名。
        alipayPackage = "com.eg.android.AlipayGphone";
    }

    public static AlipayPay getInstance() {
        if (instance == null) {
            instance = new AlipayPay();
        }
        return instance;
    }

    // 支付宝的包名
    private String alipayPackage;

    /**
     * Gathers the name of every installed package and tests membership, so the result is true only
     * when the exact alipayPackage name is present; a null list from the manager counts as not
     * installed.
     */
    private boolean isAlipayInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        List<String> mPackageNames = new ArrayList<>();

        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                PackageInfo pI = pkgList.get(i);
                mPackageNames.add(pI.packageName);
            }
        }
        return mPackageNames.contains(alipayPackage);
    }

    /**
     * 发起支付宝支付请求，结果通过listener返回。
     */
    public void payOrder(@NonNull final Activity activity, @NonNull String orderString, @NonNull final PayResultListener listener) {
        Logger2.log("tag_mage_pay", "");
        // 若没有客户端，提示用户
        if( ! isAlipayInstalled(activity)) {
            Logger2.log("tag_mage_pay", "");
            listener.onClientNotValid(activity.getResources().getString(R.string.app_alipay_not_installed));
            return;
        }

        // payV2 blocks until the Alipay client returns, so it runs on the io scheduler; observeOn
        // moves the result back to the main thread because dispatchResult shows toasts and calls
        // the listener.
        Observable.just(orderString)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Map<String,String>>() {
                    @Override
                    public Map<String, String> call(String payInfo) {
                        Logger2.log("tag_mage_pay", "");
                        PayTask payTask = new PayTask(activity);
                        // The false argument tells the SDK not to show its own loading indicator.
                        Map<String,String> result = payTask.payV2(payInfo, false);
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> stringStringMap) {
                        AlipayResult result = new AlipayResult(stringStringMap);
                        // Dispatch goes through deliverResult, which calls dispatchResult on this
                        // same instance.
                        deliverResult(AlipayPay.this, activity, result, listener);
                    }
                });
    }

    public static void deliverResult(AlipayPay alipayPay, Activity activity, AlipayResult payResult, PayResultListener listener) {
        alipayPay.dispatchResult(activity, payResult, listener);
    }

    /**
     * 根据支付宝返回的结果码回调listener。
     */
    private void dispatchResult(@NonNull Activity activity, @NonNull AlipayResult result, @NonNull PayResultListener listener) {

        String resultInfo = result.getResultInfo();
        String resultStatus = result.getResultStatus();

        Logger2.log("tag_mage_pay", resultStatus + ",  resultInfo: " + resultInfo);

        // 根据支付结果码进行不同的处理
        // 9000: 订单支付成功
        // 8000: 正在处理中
        // 4000: 订单支付失败
        // 5000: 重复请求
        // 6001: 用户中途取消
        // 6002: 网络连接出错
        // 6004: 支付结果未知
        if (TextUtils.equals(resultStatus, "9000")) {
            // Only 9000 and 4000 show a toast; for example 6001 goes straight to onCancel with no
            // toast, and a status outside the listed codes, or a null status since
            // TextUtils.equals treats null as unequal to any code, falls to the generic
            // unknown-error failure.
            ToastUtils.show(Toast.makeText(activity, R.string.alipay_pay_success, Toast.LENGTH_SHORT));
            listener.onPaySuccess();
        } else if (TextUtils.equals(resultStatus, RESULT_FAILED)) {
            ToastUtils.show(Toast.makeText(activity, R.string.alipay_pay_failed, Toast.LENGTH_SHORT));
            // 4000 passes the listener the same localized failure text that the toast shows.
            listener.onPayFail(activity.getResources().getString(R.string.alipay_pay_failed));
        } else if (TextUtils.equals(resultStatus, RESULT_CANCELED)) {
            listener.onCancel();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 8000, still processing, is reported as a failure with an empty detail, the same as
            // 5000, 6002 and 6004, so a listener cannot tell these cases apart by the detail.
            listener.onPayFail(EMPTY_MESSAGE);
        } else if (TextUtils.equals(resultStatus, RESULT_DUPLICATE_REQUEST)) {
            listener.onPayFail(EMPTY_MESSAGE);
        } else if (TextUtils.equals(resultStatus, RESULT_NETWORK_ERROR)) {
            listener.onPayFail(EMPTY_MESSAGE);
        } else if (TextUtils.equals(resultStatus, RESULT_PROCESSING_UNKNOWN)) {
            listener.onPayFail(EMPTY_MESSAGE);
        }  else {
            listener.onPayFail("未知的支付错误");
        }
    }

    // ---------------------------------------------------------------------------------
    // 续费
    public void openRenewPage(@NonNull Activity activity, @NonNull String url, @NonNull PayResultListener listener) {
        Logger2.log("tag_mage_pay", "使用支付宝进行续费renew");

        if( ! isAlipayInstalled(activity)) {
            Logger2.log("tag_mage_pay", "");
            listener.onClientNotValid(activity.getResources().getString(R.string.app_alipay_not_installed));
            return;
        }

        // Uri.encode escapes the target URL so its own ? and & stay inside the url parameter
        // instead of splitting the outer query; for example a=1&b=2 becomes a%3D1%26b%3D2. If
        // appId was never set, string concatenation inserts the text null.
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=" + appId + "&url=" + Uri.encode(url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Logger2.log("tag_mage_pay", "" + uri);
        // No listener callback follows a successful launch; here the listener is used only for the
        // missing-client case.
        activity.startActivity(intent);
    }
}
