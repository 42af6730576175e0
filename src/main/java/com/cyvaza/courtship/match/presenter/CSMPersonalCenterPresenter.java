/*
 * Loads another user's profile for the personal center and answers that user's couple request.
 * loadData parses the response into a bean, keeps it as itemData and copies its follow state into
 * followStatus; setFollowStatus later keeps the two in step. handleCoupleRequest takes the request
 * and room IDs from the message's extra JSON and reports the outcome to the action listener. Both
 * listeners are optional and are null-checked before every call.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiPath;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;
import com.cyvaza.courtship.match.bean.CSMPersonalCenterDataBean;
import com.cyvaza.courtship.match.listener.CSMPersonalCenterActionListener;
import com.cyvaza.courtship.match.listener.CSMPersonalCenterDataListener;

/**
 * 描述：个人主页：取对方的资料（含我是否关注了对方），处理对方发来的情侣申请（同意 / 拒绝）
 */
public class CSMPersonalCenterPresenter {

    public static final String INFO_PATH = "/hnlive/user/info";

    private final Activity activity;

    private CSMPersonalCenterDataListener dataListener;

    private CSMPersonalCenterActionListener actionListener;

    private CSMPersonalCenterDataBean itemData;

    /**
     * Mirrors itemData's follow state; parse yields 1 when isFollow is "1" and 0 otherwise.
     */
    private int followStatus;

    public CSMPersonalCenterPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setDataListener(CSMPersonalCenterDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setActionListener(CSMPersonalCenterActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * Also writes into itemData once a profile is loaded, so the bean returned by getItemData
     * carries the new state.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
        if (itemData != null) {
            itemData.setFollowStatus(followStatus);
        }
    }

    /** 对方的资料（关注状态变化时随广播交给列表页） */
    public CSMPersonalCenterDataBean getItemData() {
        return itemData;
    }

    public void loadData(String forUid) {
        ApiClient.create(activity, INFO_PATH)
                .withCommonParams()
                .addParam("forUid", forUid)
                .setRequestDesc("个人主页")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // Only a successful parse replaces itemData; on a JSON error the
                            // previous bean and followStatus stay as they were.
                            itemData = parse(new JSONObject(data));
                        } catch (JSONException e) {
                            if (dataListener != null) {
                                dataListener.showMessage("资料解析失败");
                            }
                            return;
                        }
                        // Set before the listener runs, so getFollowStatus already matches the
                        // freshly loaded bean inside onPersonalCenterLoaded.
                        followStatus = itemData.getFollowStatus();
                        if (dataListener != null) {
                            dataListener.onPersonalCenterLoaded(itemData);
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        // Only non-null errors are shown to the page.
                        if (error != null && dataListener != null) {
                            dataListener.showMessage(error);
                        }
                    }
                });
    }

    /**
     * Reads every field with optString, so missing keys become "" rather than throwing. Example:
     * with account absent and uid "123" the ID text is "ID: 123"; age "25" becomes "25岁" while an
     * empty age stays "", and height gets "cm" the same way.
     */
    static CSMPersonalCenterDataBean parse(JSONObject o) {
        CSMPersonalCenterDataBean bean = new CSMPersonalCenterDataBean();
        bean.setUid(o.optString("uid"));
        bean.setZodiac("ID: " + o.optString("account", o.optString("uid")));
        bean.setSignature(o.optString("avatarUrl"));
        bean.setNickname(o.optString("nickname"));
        String age = o.optString("age");
        bean.setAvatar(TextUtils.isEmpty(age) ? "" : age + "岁");
        bean.setTagLine(o.optString("provinceName"));
        bean.setCity(o.optString("cityName"));
        String height = o.optString("height");
        bean.setConstellation(TextUtils.isEmpty(height) ? "" : height + "cm");
        bean.setEmotion(o.optString("sex"));
        bean.setPhotoUrl(o.optString("loveTypeDetails"));
        // The protected phone is used only when phoneVerified is exactly "1"; otherwise both
        // targets receive "".
        String phone = "1".equals(o.optString("phoneVerified")) ? o.optString("protectPhone") : "";
        bean.setMarriage(phone);
        bean.setHobby(phone);
        // Flags are strict string matches: "1" gives 1, and anything else, including a missing key
        // or "true", gives 0.
        bean.setVipLevel("1".equals(o.optString("isAvatarAuth")) ? 1 : 0);
        bean.setFollowStatus("1".equals(o.optString("isFollow")) ? 1 : 0);
        return bean;
    }

    /**
     * 处理情侣申请
     *
     * @param status "0" 同意，"1" 拒绝
     * @param ext    申请消息的附加信息（reId：申请号，roomId：直播间）
     */
    public void handleCoupleRequest(final String status, String ext, String forUid) {
        String reId = "";
        String roomId = "";
        // Missing or malformed ext leaves both IDs empty, and the request is still sent with only
        // type and uid.
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject json = new JSONObject(ext);
                reId = json.optString("reId");
                roomId = json.optString("roomId");
            } catch (JSONException ignored) {
            }
        }
        ApiRequest request = ApiClient.create(activity, ApiPath.BECOME_LOVERS)
                .withCommonParams()
                .addParam("type", status)
                .addParam("uid", forUid);
        // 没有申请号时按申请人找申请
        if (!TextUtils.isEmpty(reId)) {
            // Optional parameters are added only when present, so no empty reId or roomId is sent.
            request.addParam("reId", reId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            request.addParam("roomId", roomId);
        }
        request.setRequestDesc("处理情侣申请")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        if (actionListener != null) {
                            // Echoes the submitted status ("0" or "1") so the page knows which
                            // choice went through.
                            actionListener.onAuthResult(status);
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        // Every reported error is treated as an expired request, whatever its
                        // cause.
                        if (error != null && actionListener != null) {
                            actionListener.onRequestExpired();
                        }
                    }
                });
    }
}
