/*
 * Sends a POST to the intercept endpoint and hands the reply to a LiveResponseHandler that carries
 * the caller's InterceptListeners. Each request is bound to the given Activity or Fragment before
 * it is sent. The two open methods copy every top-level key of a JSON object into request
 * parameters, while openWithLoading sends four fixed parameters instead. The handlers'
 * onDataReceived bodies are empty, so whatever the reply causes comes from the attached
 * interceptors and from LiveResponseHandler itself. openWithLoading can also show a loading dialog
 * after sending and hides it when the reply reaches dataConversion.
 */
package app.live.intercept.jump;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import syvelio.app.base.activities.ABActivity;

import app.live.intercept.listener.InterceptListener;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler;
import app.live.net.RequestFactory;
import app.util.JsonUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>类描述：请求拦截层</p>
 */
public class InterceptJumper {
    /**
     * 直接打开
     *
     * @param activity  上下文参数
     * @param json      参数
     * @param listeners 拦截回调监听器
     */
    public void openFromActivity(Activity activity, JSONObject json, InterceptListener... listeners) {
        LiveHttpRequest request = RequestFactory.newPostAt("hwroom/api/current/intercept")
                .bindActivity(activity)
                .setRequestDesc("获取拦截层");

        // A null json sends the request with no extra parameters; otherwise each key becomes one
        // parameter whose value is read back through JsonUtils.getString.
        if (json != null && json.keys() != null) {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next().toString();
                request.addParam(key, JsonUtils.getString(key, json));
            }
        }

        // The JSONArray payload is ignored here on purpose of the empty body; any reaction to the
        // reply depends on the listeners added through addInterceptors.
        request.send(new LiveResponseHandler() {
            @Override
            public void onDataReceived(LiveHttpRequest request, JSONArray json) {
            }
        }.addInterceptors(listeners));
    }

    /**
     * 直接打开
     *
     * @param fragment  上下文参数
     * @param json      参数
     * @param listeners 拦截回调监听器
     */
    public void openFromFragment(Fragment fragment, JSONObject json, InterceptListener... listeners) {
        LiveHttpRequest request = RequestFactory.newPostAt("hwroom/api/current/intercept")
                .bindFragment(fragment)
                .setRequestDesc("获取拦截层");

        if (json != null && json.keys() != null) {
            Iterator<String> it = json.keys();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next().toString();
                    request.addParam(key, JsonUtils.getString(key, json));
                }
            }
        }

        request.send(new LiveResponseHandler() {
            @Override
            public void onDataReceived(LiveHttpRequest request, JSONArray json) {
            }
        }.addInterceptors(listeners));
    }

    /**
     * 直接打开（可选显示加载框，收到响应后关闭）
     *
     * @param fragment  上下文参数
     * @param type      类型
     * @param propId    道具id
     * @param roomId    房间id
     * @param listeners 拦截回调监听器
     */
    public void openWithLoading(boolean showLoading, final Fragment fragment, String type,
                                String propId,
                                String roomId,
                                String otherParams,
                                InterceptListener... listeners) {
        // All four values are added as given, with none of the null checks the JSON variants do.
        LiveHttpRequest request = RequestFactory.newPostAt("hwroom/api/current/intercept")
                .bindFragment(fragment)
                .setRequestDesc("获取拦截层")
                .addParam("type", type)
                .addParam("propId", propId)
                .addParam("roomId", roomId)
                .addParam("otherParams", otherParams);

        request.send(new LiveResponseHandler() {
            // The loading dialog is hidden before super.dataConversion runs, so it is already gone
            // when the normal reply handling and interceptors start.
            @Override
            public void dataConversion(LiveHttpRequest request, String entity) {
                // 隐藏Loading框的方法
                if (fragment != null && fragment.getActivity() != null) {
                    // Only an ABActivity host has showLoading and dismissLoading; any other host
                    // gets no loading dialog at either end.
                    if (fragment.getActivity() instanceof ABActivity) {
                        ABActivity activity = (ABActivity) fragment.getActivity();
                        activity.dismissLoading();
                    }
                }
                // The super call must stay, or the reply never reaches the normal handling and the
                // interceptors.
                super.dataConversion(request, entity);
            }

            @Override
            public void onDataReceived(LiveHttpRequest request, JSONArray json) {
            }
        }.addInterceptors(listeners));

        // Loading is shown only after send has been called, while dismissLoading in dataConversion
        // runs whatever showLoading was, which with false is just a dismiss of nothing shown here.
        if (showLoading && fragment != null && fragment.getActivity() != null) {
            if (fragment.getActivity() instanceof ABActivity) {
                ABActivity activity = (ABActivity) fragment.getActivity();
                activity.showLoading();
            }
        }
    }
}
