/*
 * Loads the summon order hall and feeds it to the listener, turning each list item into a
 * CSRobToChatBean whose message is set from its content. A success passes the whole parsed data
 * object first and then the list. A parse error reports only onRobFailed, and request errors come
 * through onRobError.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.summon.bean.CSRobToChatBean;
import com.cyvaza.courtship.match.listener.OnRobRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：加载接单大厅：还在等人应答的召唤，新的在前。
 * 返回 {"list":[{callID,content,free,income,orderTime,status,userInfo{...}}]}；
 * 带过滤键（callID）时只返回比它新的召唤
 */
public class RobPresenter {

    public static final String ORDER_HALL_PATH = "/hnlive/summon/orderHall";

    private final Activity activity;

    /**
     * Required at construction; the callbacks call it without a null check.
     */
    private final OnRobRefreshListener listener;

    public RobPresenter(Activity activity, OnRobRefreshListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param pageKey 过滤键：列表里最新一条的 callID；"" 取整个大厅
     */
    public void load(String pageKey) {
        // A null page key is sent as "", which the method doc describes as asking for the whole
        // hall.
        ApiClient.create(activity, ORDER_HALL_PATH)
                .withCommonParams()
                .addParam("callID", pageKey == null ? "" : pageKey)
                .setRequestDesc("接单大厅")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        List<CSRobToChatBean> list = new ArrayList<>();
                        JSONObject json;
                        try {
                            json = new JSONObject(data);
                            JSONArray array = json.optJSONArray("list");
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                if (item != null) {
                                    CSRobToChatBean bean = new CSRobToChatBean(item);
                                    // Copies content into the message field, so both fields hold
                                    // the same text.
                                    bean.setMessage(bean.getContent());
                                    list.add(bean);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while parsing drops the partial list, and neither
                            // onRobLoaded nor onRobListLoaded is called.
                            listener.onRobFailed("数据错误");
                            return;
                        }
                        // Listeners get the raw data before the list; an empty or missing list
                        // still arrives as an empty list.
                        listener.onRobLoaded(json);
                        listener.onRobListLoaded(list);
                    }

                    @Override
                    public void onFinish(String error) {
                        // Only non-null errors are forwarded.
                        if (error != null) {
                            listener.onRobError(error);
                        }
                    }
                });
    }
}
