/*
 * Base response handler for live HTTP requests that parses the JSON body and acts on its retCode.
 * responseAnalysis first flags missing codes and login-expiry cases. dataConversion then calls
 * onSuccess for code 1, runs confirm interceptors or an auth dialog for 333, follows a go-link for
 * 111, and reports other codes as errors. Unless a 333 interceptor takes the response, a separate
 * next field may then show a toast or a one-button dialog, or call onNextStep. Interceptors added
 * through the chaining add methods serve both the 333 and go-link paths, and empty hooks let
 * subclasses react to each outcome.
 */
package app.live.net;

import android.app.Activity;
import android.content.Context;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LiveButtonInfo;
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.HwLiveManageConfirmDialog;

import app.dialog.factory.DialogFactory;
import app.core.log.Logger2;
import app.live.intercept.listener.InterceptDispatcher;
import app.live.intercept.listener.InterceptListener;
import app.live.intercept.listener.InterceptListenerBase;
import app.ui.util.ToastUtils;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.live.dialog.confirm.ConfirmConfig;
import live.ui.LiveUiSdk;
import net.zalrefen.LiveResponseResult;
import net.zalrefen.TokenExpiryHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveResponseHandler2 extends TokenExpiryHandler<LiveHttpRequest> {
    /**
     * 向多个Interceptor循环自动做执行抛出的判断
     */
    public ArrayList<InterceptListener> interceptors = new ArrayList<>();

    /**
     * Set from every parsed response, empty or not, so it holds the latest response's value;
     * getOrderSource returns it.
     */
    public String orderSource;

    /**
     * TYPE_ONE is both the success retCode and the next value that shows a toast; TYPE_TWO is the
     * next value for the link dialog.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * 增加拦截器
     * @param listener 拼装拦截器
     */
    public LiveResponseHandler2 addInterceptor(InterceptListener listener) {
        interceptors.add(listener);
        return this;
    }

    /**
     * Listeners are added in argument order, and order matters because the first interceptor that
     * accepts wins. Null or empty varargs leave the list as is.
     */
    public LiveResponseHandler2 addInterceptors(InterceptListener... listeners) {
        if (listeners != null) {
            if (listeners.length > 0) {
                for (int i = 0; i < listeners.length; i++) {
                    interceptors.add(listeners[i]);
                }
            }
        }
        return this;
    }

    public void onParseError(int retCode) {
        onError(retCode, "数据解析失败!");
    }

    @Override
    public void dataConversion(LiveHttpRequest request, String response) {
        // Stays 0 if the body itself fails to parse, so onParseError then reports code 0.
        int retCode = 0;
        try {
            JSONObject jo = new JSONObject(response);
            retCode = JsonUtils.getInt("retCode", jo);
            String msg = JsonUtils.getString("msg", jo);
            //操作溯源
            orderSource = JsonUtils.getString("orderSource", jo);
            JSONObject data = JsonUtils.getJsonObject(jo, "data");
            // orderSource is delivered before onSuccess, so an onSuccess override can already see
            // it.
            if (retCode == TYPE_ONE) {
                if (!StringUtils.isEmptyOrNull(orderSource)) {
                    onOrderSourceReady(orderSource);
                }
                onSuccess(request, data);
            } else if (retCode == 333) {
                JSONObject _jData = JsonUtils.getJsonObject(jo, "data");
                String confirmCode = JsonUtils.getString("confirmCode", _jData);
                // Only interceptors that are InterceptListenerBase are asked, with an empty link
                // value. The first to accept ends the method, which also skips the next-field
                // handling below.
                for (int i = 0; i < interceptors.size(); i++) {
                    if (interceptors.get(i) instanceof InterceptListenerBase) {
                        boolean rst = interceptors.get(i).shouldIntercept(confirmCode,
                                "", _jData);

                        if (rst) {
                            interceptors.get(i).onIntercepted(confirmCode, "", _jData);
                            return;
                        }
                    }
                }

                // Reached when no interceptor accepts; the dialog only appears for confirmCode
                // 500006.
                showAuthDialog(confirmCode, _jData);
            } else if (retCode == 111) {//去哪儿方法
                JSONObject jData = JsonUtils.getJsonObject(jo, "data");
                handleGoLink(jData);
            } else if (retCode == -1) {
                onRetCodeError(retCode, msg);
            } else {//其余错误方法
                onError(retCode, msg);
            }

            // Read for every retCode, including errors, after the retCode branch has already run
            // its callbacks.
            int next = JsonUtils.getInt("next", jo);
            switch (next) {
                case TYPE_ONE:
                    Context context = MageApplication.context;
                    if (context != null) {
                        ToastUtils.showCustomToast(context, msg, 0);
                    }
                    break;
                case TYPE_TWO:
                    // The link object comes from data. A dialog is built only when it lists
                    // exactly one action, and its button just dismisses it; other action counts
                    // show nothing.
                    JSONObject obj = JsonUtils.getJsonObject(data, "link");

                    String title = JsonUtils.getString("title", obj);
                    String msgTl = JsonUtils.getString("msg", obj);
                    JSONArray jsonArray = JsonUtils.getJsonArray(obj, "actions");
                    ArrayList<LiveButtonInfo> dataList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LiveButtonInfo buttonInfo = new LiveButtonInfo();
                        JSONObject jo1 = (JSONObject) jsonArray.get(i);
                        buttonInfo.title = JsonUtils.getString("title", jo1);
                        dataList.add(buttonInfo);
                    }
                    if (dataList.size() == 1) {
                        DialogFactory.newMessageDialog(this.getRequest().getContext()).setTitle(title).setMessage(msgTl)
                                .setCancelable(true).setPositiveButton(dataList.get(0).title, (dialog, which) -> {

                        }).show(350);
                    }
                    break;
                // Next value 3 passes both the data object and the full response to onNextStep,
                // which does nothing by default.
                case 3:
                    onNextStep(3, data, jo);
                    break;
                default:
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException ends here as a parse error with the retCode read so far, including
            // one from the next handling after a callback has already run.
            onParseError(retCode);
        }
    }

    public String getOrderSource() {
        return orderSource;
    }

    /**
     * retCode出现异常
     */
    public void onRetCodeError(int retCode, String msg) {
        // By default this just forwards to onError; subclasses can override it to treat -1 apart
        // from other failures.
        onError(retCode, msg);
    }

    /**
     * 检查retcode，异常状态时标记失败并设置错误码
     */
    @Override
    public LiveResponseResult responseAnalysis(LiveHttpRequest request, String response) {
        // Starts as success. Only missing codes, malformed JSON and the login-related cases below
        // change it, so business error codes still pass here and are handled in dataConversion.
        LiveResponseResult lrr = new LiveResponseResult();
        lrr.setSuccess(true);
        try {
            JSONObject jo = new JSONObject(response);
            // -999 marks that neither the lowercase retcode key nor the retCode key was found;
            // when both exist, the lowercase key is used.
            int errCode = -999;

            if(jo.has("retcode")){
                errCode = JsonUtils.getInt("retcode", jo);
            }else if(jo.has("retCode")){
                errCode = JsonUtils.getInt("retCode", jo);
            }

            if (errCode == -999) {
                //必须有Retcode
                Logger2.e("LiveResponseProxy", "Bad Retcode: " + jo.toString());
                lrr.setSuccess(false);
                return lrr;
            }

            // -401 and -1 with err 100 both map to error code 100, and -1 with err 200 maps to
            // 101. For example, retCode -1 with err 200 gives success false and error code 101,
            // while -1 with any other err stays successful here.
            if (errCode == -401) {
                //登录过期异常
                lrr.setSuccess(false);
                lrr.setErrorCode(100);
                return lrr;
            }

            if (errCode == -1) {
                int err = JsonUtils.getInt("err", jo);
                if (err == 100) {
                    //登录过期异常
                    lrr.setSuccess(false);
                    lrr.setErrorCode(100);
                    return lrr;
                } else if (err == 200) {
                    lrr.setSuccess(false);
                    lrr.setErrorCode(101);
                    return lrr;
                }
            }

            return lrr;
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.e("LiveResponseProxy", "Bad Data: " + response);
            lrr.setSuccess(false);
            return lrr;
        }


    }

    /**
     * Resolves a go-link in three tiers: the page's own dispatcher, then this handler's
     * interceptors, then the SDK page listener.
     */
    public void handleGoLink(JSONObject jData) {
        String goKey = JsonUtils.getString("go", jData);
        String linkValue = JsonUtils.getString("link", jData);

        boolean gotIt = false;
        //先扔给Activity/Fragment自己的InterceptDispatcher去解析
        if(this.getRequest().getActivity()!=null){
            gotIt = InterceptDispatcher.dispatchForActivity(this.getRequest().getActivity(), jData);
        }else if(this.getRequest().getFragment()!=null){
            gotIt = InterceptDispatcher.dispatchForFragment(this.getRequest().getFragment(), jData);
        }

        // When the dispatcher handles the link, only onGo is reported, not onFinish.
        if (gotIt) {
            onGo(goKey);
            return;
        }

        //如果没有Intercept截获，查找自己的InterceptListener的判断
        for (int i = 0; i < interceptors.size(); i++) {
            boolean shouldIntercept = interceptors.get(i).shouldIntercept(goKey, linkValue, jData);
            if (shouldIntercept) {
                interceptors.get(i).onIntercepted(goKey, linkValue, jData);
                onInterceptorHandled();
                return;
            }
        }

        //如果没有InterceptListener截获，用默认
        if(this.getRequest().getActivity()!=null){
            LiveUiSdk.getInstance().getClientManager().getPageListener().handleGoLink(this.getRequest().getActivity(),jData);
            onFinish();
        }else if(getRequest().getFragment()!=null){
            LiveUiSdk.getInstance().getClientManager().getPageListener().handleGoLink(this.getRequest().getFragment().getActivity(),jData);
            onFinish();
        }
    }

    /**
     * Receives the data object for retCode 1.
     */
    public abstract void onSuccess(LiveHttpRequest request, JSONObject data);

    @Override
    public void onError(int errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
    }

    /**
     * Empty by default, like onFinish and onInterceptorHandled; subclasses override these to react
     * to go-link outcomes.
     */
    public void onGo(String go) {

    }

    public void onFinish() {

    }

    public void onInterceptorHandled() {
    }


    @Override
    public void onRefreshTokenFailed(int errorCode, String errorMessage) {
        super.onRefreshTokenFailed(errorCode, errorMessage);
    }

    /**
     * 操作溯源，由外部设置进行覆盖，如果有个就覆盖即可
     */
    public void onOrderSourceReady(String source){}

    private void showAuthDialog(String confirmCode, JSONObject data) {
        // The current activity is captured now and reused later in the confirm listener.
        Activity activity = MageApplication.getCurrentActivity();
        // Any other confirm code is ignored without feedback.
        if (confirmCode.equals("500006")) {
            String message = JsonUtils.getString("message", data);
            ConfirmConfig config = new ConfirmConfig();
            config.setMessage(message);
            config.setCancelText("取消");
            config.setConfirmText("去认证");
            config.setListener(new ConfirmConfig.ConfirmListener() {
                @Override
                public void onConfirm(HwLiveManageConfirmDialog dialog) {
                    if (activity != null) {
                        LiveUiSdk.getInstance().getPageListener().openAuthPage(activity, "");
                    }
                }

                @Override
                public void onCancel(HwLiveManageConfirmDialog dialog) {
                }
            });
            // Without a current activity the config is built, but no dialog is shown.
            if (activity != null) {
                HwLiveManageConfirmDialog mConfirmDialog = new HwLiveManageConfirmDialog(activity, config);
                mConfirmDialog.show();
            }
        }
    }
    //next 为3的 下一步
    public void onNextStep(int nextStep, JSONObject data, JSONObject json){}

}
