package app.network.callback;

import android.content.Context;
import android.widget.Toast;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;
import syvelio.framework.MageApplication;

import app.live.intercept.listener.InterceptListener;
import app.live.util2.GoLinkUtil;
import app.util.JsonUtils;
import app.util.lifecycle.NetRequest;
import net.zalrefen.LiveResponseResult;
import net.zalrefen.TokenExpiryHandler;

import app.ui.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends TokenExpiryHandler {

    public static final int codeSuccess = 1;
    public static final int codeError = -1;
    public static final int codeUnknown = 0;

    public static final int codeDone = 1;
    public static final int codeRetry = 2;

    public abstract void onSuccess(int retCode, String msg, JSONObject json, JSONObject rootData);

    public abstract void onOtherResponse(int retCode, String msg, JSONObject rootData);

    public abstract void onNetworkError(String msg);

    public abstract void onRequestError(String msg);

    public abstract void onUnknownError(String msg);

    public void onJsonError(String msg) {
    }

    public void onGo(String go) {
    }

    public void onHandled() {
    }

    private void dispatchHandlers(JSONObject data) {
        String go = JsonUtils.getString("go", data);
        String link = JsonUtils.getString("link", data);
        boolean linkFlag = false;
        for (int i = 0; i < handlers.size(); i++) {
            if (handlers.get(i).shouldIntercept(go, link, data)) {
                handlers.get(i).onIntercepted(go, link, data);
                onHandled();
                return;
            }
        }

        if (getRequest().getActivity() != null) {
            linkFlag = GoLinkUtil.jumpByJson(getRequest().getActivity(), data);
        } else if (getRequest().getFragment() != null) {
            linkFlag = GoLinkUtil.jumpByJsonInFragment(getRequest().getFragment(), data);
        }

        if (linkFlag) onGo(go);
    }

    public ArrayList<InterceptListener> handlers = new ArrayList<>();

    public JsonResponseHandler addHandler(InterceptListener handler) {
        handlers.add(handler);
        return this;
    }

    public JsonResponseHandler addHandlers(InterceptListener... handlers) {
        if (handlers != null && handlers.length > 0) {
            for (int i = 0; i < handlers.length; i++) {
                this.handlers.add(handlers[i]);
            }
        }
        return this;
    }

    @Override
    public void onPrepare(NetRequest header) {
        super.onPrepare(header);
    }

    @Override
    public LiveResponseResult responseAnalysis(NetRequest request, String resultString) {
        LiveResponseResult result = new LiveResponseResult();
        result.setSuccess(true);
        try {
            JSONObject jsonRoot = new JSONObject(resultString);
            int retCode = 0;
            if (jsonRoot.has("retcode")) {
                retCode = JsonUtils.getInt("retcode", jsonRoot);
            } else if (jsonRoot.has("retCode")) {
                retCode = JsonUtils.getInt("retCode", jsonRoot);
            }

            if (retCode == -401) {
                result.setSuccess(false);
                result.setResultCode(100);
                return result;
            }

            if (retCode == -1) {
                int error = JsonUtils.getInt("err", jsonRoot);
                if (error == 100) {
                    result.setSuccess(false);
                    result.setResultCode(100);
                    return result;
                }

                if (error == 200) {
                    result.setSuccess(false);
                    result.setResultCode(101);
                    return result;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onError(int status, String message) {
        if (-10001 == status) {
            onNetworkError("网络不可用");
        } else if (-10000 == status) {
            onRequestError("请求出错了");
        } else {
            onUnknownError("未知错误");
        }
    }

    @Override
    public void dataConversion(NetRequest result, String resultString) {
        try {
            // 解析json数据
            JSONObject jsonRoot = new JSONObject(resultString);

            int retCode = 0;

            if (jsonRoot.has("retcode")) {
                retCode = JsonUtils.getInt("retcode", jsonRoot);
            } else if (jsonRoot.has("retCode")) {
                retCode = JsonUtils.getInt("retCode", jsonRoot);
            }

            String retMsg = JsonUtils.getString("msg", jsonRoot);

            JSONObject jsonData = JsonUtils.getJsonObject(jsonRoot, "data");

            if (retCode == 1) {
                onSuccess(retCode, retMsg, jsonData, jsonRoot);
            } else {
                if (retCode == 111) {
                    // 页面跳转到跳转中心
                    dispatchHandlers(jsonData);
                }

                onOtherResponse(retCode, retMsg, jsonRoot);
            }

            int is_next = JsonUtils.getInt("next", jsonRoot);
            if (is_next == 1) {
                Context appContext = MageApplication.appContext;
                if (appContext != null) {
                    ToastUtils.show(Toast.makeText(appContext, retMsg, Toast.LENGTH_SHORT));
                }
            }

            if (jsonRoot.has("jump")) {
                JSONObject jumpObj = JsonUtils.getJsonObject(jsonRoot, "jump");
                if (jumpObj != null && jumpObj.has("go")) {
                    JsonUtils.getString("go", jumpObj);
                    if (getRequest().getFragment() != null) {
                        if (getRequest().getFragment() instanceof ABFragment) {
                            ((ABFragment) getRequest().getFragment()).onJsonData(jumpObj);
                        }
                    } else if (getRequest().getActivity() != null) {
                        if (getRequest().getActivity() instanceof ABActivity) {
                            ((ABActivity) getRequest().getActivity()).onJsonData(jumpObj);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            onJsonError("Json异常");
        }
    }
}
