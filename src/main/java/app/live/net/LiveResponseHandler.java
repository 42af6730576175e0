/*
 * Turns a JSON response body into callbacks by dispatching on its integer "retCode". Code 1
 * delivers the "data" array to onDataReceived, 333 offers a confirm code to the registered
 * interceptors, 111 goes through a three-step redirect chain, -1 goes to onServerError, and every
 * other code goes to onError, which shows the message as a toast. The interceptors list and the
 * orderSource field are shared between parsing and redirect handling. Subclasses must implement
 * onDataReceived and can override the empty hooks to react to order sources, interceptor handling,
 * fallback handling and navigation.
 */
package app.live.net;

import android.content.Context;
import android.widget.Toast;

import app.live.intercept.listener.InterceptDispatcher;
import app.live.intercept.listener.InterceptListener;
import app.live.intercept.listener.InterceptListenerBase;
import app.ui.util.ToastUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import java.util.ArrayList;

import live.ui.LiveUiSdk;

import net.zalrefen.LiveResponseResult;
import net.zalrefen.TokenExpiryHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应基类
 *
 */
public abstract class LiveResponseHandler extends TokenExpiryHandler<LiveHttpRequest> {
    /**
     * Overwritten on every dataConversion call, even when the response carries no "orderSource",
     * so getOrderSource reflects only the latest response.
     */
    public String orderSource;
    /**
     * Interceptors are kept in insertion order, and duplicates are allowed; the first one that
     * accepts a response is the only one that handles it.
     */
    public ArrayList<InterceptListener> interceptors = new ArrayList<>();

    public LiveResponseHandler addInterceptor(InterceptListener interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public LiveResponseHandler addInterceptors(InterceptListener... interceptors) {
        // A null or empty varargs array is ignored, so the list is left unchanged.
        if (interceptors != null && interceptors.length > 0) {
            for (int i = 0; i < interceptors.length; i++) {
                this.interceptors.add(interceptors[i]);
            }
        }
        return this;
    }

    /**
     * 数据解析失败
     */
    public void onParseFailed(int codeType) {
        onError(codeType, "数据解析失败!");
    }

    @Override
    public void dataConversion(LiveHttpRequest request, String response) {
        // retCode stays 0 until it has been read, so a body that is not valid JSON, such as
        // "oops", reaches onParseFailed(0); an exception raised after the read passes on the real
        // code instead.
        int retCode = 0;
        try {
            JSONObject array = new JSONObject(response);
            retCode = JsonUtils.getInt("retCode", array);
            String msg = JsonUtils.getString("msg", array);
            orderSource = JsonUtils.getString("orderSource", array);
            if (retCode == 1) {
                //状态码是 1 成功
                JSONArray data = JsonUtils.getJsonArray(array, "data");
                // The order source callback runs before onDataReceived, so subclasses see it
                // first.
                if (!StringUtils.isEmptyOrNull(orderSource)) {
                    onOrderSourceReceived(orderSource);
                }
                onDataReceived(request, data);
            } else if (retCode == 333) {
                JSONObject data = JsonUtils.getJsonObject(array, "data");
                String confirmCode = JsonUtils.getString("confirmCode", data);
                // Only interceptors that are InterceptListenerBase instances are asked here, with
                // an empty link; the first one that accepts the confirm code handles it and the
                // loop stops.
                for (int i = 0; i < interceptors.size(); i++) {
                    if (!(interceptors.get(i) instanceof InterceptListenerBase)) {
                        continue;
                    }
                    if (interceptors.get(i).shouldIntercept(confirmCode, "", data)) {
                        interceptors.get(i).onIntercepted(confirmCode, "", data);
                        break;
                    }
                }
                // A 333 response ends here, and no data or error callback runs, even when no
                // interceptor accepts it.
                return;
            } else if (retCode == 111) {
                JSONObject data = JsonUtils.getJsonObject(array, "data");
                handleRedirect(data);
            } else {
                // -1 goes through onServerError, which by default behaves exactly like onError, so
                // subclasses can treat server errors separately.
                if (retCode == -1) {
                    onServerError(retCode, msg);
                } else {
                  onError(retCode, msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onParseFailed(retCode);
        }
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void onServerError(int retCode, String msg) {
        onError(retCode, msg);
    }

    @Override
    public LiveResponseResult responseAnalysis(LiveHttpRequest request, String response) {
        // The result starts out as a success; only retCode -401 together with a non-null request
        // turns it into code 100 with success false. A missing retCode counts as 0, and a body
        // that cannot be parsed leaves the result successful.
        LiveResponseResult responseResult = new LiveResponseResult();
        responseResult.setSuccess(true);
        try {
            JSONObject object = new JSONObject(response);
            int retCode = object.has("retCode") ? JsonUtils.getInt("retCode", object) : 0;
            if (retCode == -401 && getRequest() != null) {
                responseResult.setCode(100);
                responseResult.setSuccess(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseResult;
    }

    /**
     * 处理返回码111的情况
     *
     * @param json 服务器返回的JSON数据
     */
    public void handleRedirect(JSONObject json) {
        // "go" is both checked by the interceptors and passed to navigate; "link" is used only by
        // the interceptors.
        String go = JsonUtils.getString("go", json);
        String link = JsonUtils.getString("link", json);
        // 优先使用Activity分发，否则使用Fragment分发
        boolean interceptDispatched = false;
        // The activity takes priority over the fragment, and with neither set no dispatch is
        // attempted and interceptDispatched stays false.
        if (getRequest().getActivity() != null) {
            interceptDispatched = InterceptDispatcher.dispatchForActivity(getRequest().getActivity(), json);
        } else if (getRequest().getFragment() != null) {
            interceptDispatched = InterceptDispatcher.dispatchForFragment(getRequest().getFragment(), json);
        }


        // Once the dispatcher has handled the response, only navigate(go) runs, and neither the
        // interceptors nor the page listener are consulted.
        if (interceptDispatched) {
            navigate(go);
            return;
        }

        // Unlike the 333 path, every interceptor is asked here, not only InterceptListenerBase
        // instances; the first one that accepts the response handles it, then onInterceptorHandled
        // runs and the method returns.
        for (int i = 0; i < interceptors.size(); i++) {
            if (interceptors.get(i).shouldIntercept(go, link, json)) {
                interceptors.get(i).onIntercepted(go, link, json);
                onInterceptorHandled();
                return;
            }
        }

        // As the last resort, the client's page listener handles the go link using the activity,
        // or the fragment's activity; if the request has neither, nothing happens and no hook is
        // called.
        if (getRequest().getActivity() != null) {
            LiveUiSdk.getInstance().getClientManager().getPageListener()
                .handleGoLink(getRequest().getActivity(), json);
            onFallbackHandled();
        } else if (getRequest().getFragment() != null) {
            LiveUiSdk.getInstance().getClientManager().getPageListener()
                .handleGoLink(getRequest().getFragment().getActivity(), json);
            onFallbackHandled();
        }
    }


    /**
     * The next four methods are empty hooks that subclasses override to react to the matching step
     * of parsing or redirect handling.
     */
    public void onInterceptorHandled() {
    }

    public void onFallbackHandled() {
    }

    public void navigate(String go) {
    }

    public void onOrderSourceReceived(String orderSource) {
    }


    public abstract void onDataReceived(LiveHttpRequest request, JSONArray data);

    @Override
    public void onError(final int error, final String message) {
        // The base handling runs first; the toast appears only when the request still has a
        // context.
        super.onError(error, message);

        LiveHttpRequest request = getRequest();
        Context context = request.getContext();

        if (context != null) {
            ToastUtils.show(Toast.makeText(context, message, Toast.LENGTH_SHORT));
        }
    }

    @Override
    public void onRefreshTokenFailed(int requestToken, String request) {
        super.onRefreshTokenFailed(requestToken, request);
    }

}
