/*
 * Fetches one page of messages of one type and delivers them to the MsgListView as
 * CoupleCertificationMessage objects. The constructor fixes a default msgType, and each loadData
 * call may override it for that request only. parse maps each element of the answer's "list" array
 * to a message with optional nested user info; it is static and package-visible, so it needs no
 * presenter instance. When the request fails, the view still receives an empty list so its refresh
 * or load-more state can end. A parse failure only shows a toast.
 */
package com.cyvaza.courtship.message.presenter;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.message.behavior.MsgListView;
import com.cyvaza.courtship.message.bean.CoupleCertificationMessage;
import com.cyvaza.courtship.message.enum_.LoadDataType;

/**
 * 描述：消息列表：按页取某一类消息（msgType：1030 官方通知、1031 系统消息、1032 情侣认证申请……）
 */
public class MsgListPresenter {

    public static final String MSG_LIST_PATH = "/hnlive/message/list";

    public static final int PAGE_SIZE = 20;

    private final Activity activity;

    private final MsgListView view;

    /**
     * Default message type, used whenever loadData is given a null msgType.
     */
    private final String msgType;

    public MsgListPresenter(Activity activity, MsgListView view, String msgType) {
        this.activity = activity;
        this.view = view;
        this.msgType = msgType;
    }

    /**
     * @param page 页码，从 1 开始
     */
    public void loadData(final LoadDataType type, String page, String msgType) {
        ApiClient.create(activity, MSG_LIST_PATH)
                .withCommonParams()
                .addParam("msgType", msgType == null ? this.msgType : msgType)
                .addParam("page", page)
                .addParam("size", String.valueOf(PAGE_SIZE))
                .setRequestDesc("消息列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // An answer without a "list" array reaches parse as null and is
                            // delivered as an empty list, not as an error.
                            view.onDataLoaded(type, parse(new JSONObject(data).optJSONArray("list")));
                        } catch (JSONException e) {
                            ToastUtil.show(activity, "消息解析失败");
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            ToastUtil.show(activity, error);
                            // 出错时按没有数据处理，结束刷新 / 加载
                            view.onDataLoaded(type, new ArrayList<CoupleCertificationMessage>());
                        }
                    }
                });
    }

    /**
     * Only getJSONObject can throw, when an element is not an object. Missing string fields become
     * "", buttonStatus defaults to "0" and hasChangeSomeOne defaults to false.
     */
    static ArrayList<CoupleCertificationMessage> parse(JSONArray array) throws JSONException {
        ArrayList<CoupleCertificationMessage> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            CoupleCertificationMessage m = new CoupleCertificationMessage();
            m.setMsgId(o.optString("msgId"));
            m.setMsgType(o.optString("msgType"));
            m.setTime(o.optString("time"));
            m.setContent(o.optString("content"));
            m.setExt(o.optString("ext"));
            m.setButtonStatus(o.optString("buttonStatus", "0"));
            m.setHasChangeSomeOne(o.optBoolean("hasChangeSomeOne", false));
            // When "userInfo" is absent or is not an object, setUserInfo is not called, and the
            // message keeps whatever user info the bean starts with.
            JSONObject user = o.optJSONObject("userInfo");
            if (user != null) {
                CoupleCertificationMessage.UserInfo u = new CoupleCertificationMessage.UserInfo();
                u.setUid(user.optString("uid"));
                u.setUserName(user.optString("userName"));
                u.setAvatar(user.optString("avatar"));
                m.setUserInfo(u);
            }
            list.add(m);
        }
        return list;
    }
}
