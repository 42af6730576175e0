/*
 * Wraps the account endpoints: invitation checks and invite codes, petal and coin balances,
 * exclusive identity badges, call duration, profile query and edit, and the sign-in list. Each
 * public method builds one POST through ApiClient, binds it to the given activity, adds the token
 * parameter and sends it. It then turns the asynchronous JsonResponseHandler reply into a typed
 * callback. The four failure routes of every handler report through the callback's onError, with
 * or without a message. Only queryUserInfo, and the two wrappers that call it, read or write
 * UserInfoCache.
 */
package f.l.c.c.g.k.api;

import syvelio.app.base.activities.ABActivity;

import app.util.ActivityUtils;
import app.util.DeviceUtil;
import app.util.JsonUtils;

import flower.model.ItemInfo;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;

import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.RegionInfo;
import live.userinfo.bean.UserInfo;
import f.l.c.c.g.k.callback.AccountBalanceCallback;
import f.l.c.c.g.k.callback.CallDurationCallback;
import f.l.c.c.g.k.callback.ExclusiveLogoCallback;
import f.l.c.c.g.k.callback.InvitationCheckCallback;
import f.l.c.c.g.k.callback.InviteRecordCallback;
import f.l.c.c.g.k.callback.ModifyUserInfoCallback;
import f.l.c.c.g.k.callback.SignListCallback;
import f.l.c.c.g.k.callback.UserInfoCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds nothing but two constants, so instances are interchangeable. Every method checks its
 * callback for null before each call on it.
 */
public class HuacongApi {

    /**
     * 检查用户是否需要显示填写邀请码入口
     * @param context
     * @param callback needShow true需要显示
     */
    public void checkInvitationRequired(ABActivity context, final InvitationCheckCallback callback) {

        // Only the token is sent; no user id or other parameter goes with this request.
        ApiClient.postRequest("server-center/api-huacong/share/noSign/inviteRecordNew/api/isHasInvitation")
                .bindActivity(context)
                .setRequestDesc("检查用户是否需要显示填写邀请码入口")
                .addTokenParam()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        if (data == null) {
                            return;
                        }
                        // The answer is read from the field flg, whereas verifyFollow reads flag.
                        // A null data object above ends the call with no callback at all.
                        boolean flg = JsonUtils.getBoolean("flg", data);
                        if (callback != null) {
                            callback.onResult(flg);
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            // InvitationCheckCallback.onError takes no argument, so the server
                            // message and the error text of all four failure routes are dropped
                            // here and in the handlers below.
                            callback.onError();
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * 查询账户花瓣和花币余额
     * @param context
     * @param callback
     */
    public void queryAccountBalance(ABActivity context, final AccountBalanceCallback callback) {

        // No user id is sent; the token is the only parameter.
        ApiClient.postRequest("server-center/api-huacong/api/special/current/account")
                .bindActivity(context)
                .setRequestDesc("查询花瓣和花币余额")
                .addTokenParam()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        if (data == null) {
                            // When a callback exists, a missing data object is reported with a
                            // fixed error text and parsing is skipped.
                            if (callback != null) {
                                callback.onError("数据出错。。。");
                                return;
                            }
                        }

                        // 花瓣余额
                        String arrowBalance = JsonUtils.getString("petalsScore", data);
                        // 花币余额
                        String haibiBalance = JsonUtils.getString("balance", data);
                        // Both balances are handed on as the raw strings read from petalsScore and
                        // balance, in that order. No number parsing happens here, so formatting
                        // and arithmetic are left to the caller.
                        if (callback != null) {
                            callback.onSuccess(arrowBalance, haibiBalance);
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }

    /**
     * 查询用户专属信息
     * @param context
     * @param type 专属身份类型
     */
    public void queryExclusiveLogo(ABActivity context, int type, final ExclusiveLogoCallback callback) {

        // type is sent as its decimal string; for example, 2 becomes "2".
        ApiClient.postRequest("server-center/api-huacong/api/special/current/getBaseExclusiveLogo")
                .bindActivity(context)
                .setRequestDesc("查询会员信息")
                .addParam("type", type + "")
                .addTokenParam()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        if (data == null) {
                            if (callback != null) {
                                callback.onError("数据出错。。。");
                                return;
                            }
                        }

                        // The badge fields are carried in RegionInfo as follows: status in
                        // regionId, uid in title, type in regionLevel, overdueTime in code and day
                        // in name. Any reader of onLogos results must use this same mapping.
                        RegionInfo regionInfo = new RegionInfo();
                        regionInfo.setRegionId(JsonUtils.getInt("status", data));
                        regionInfo.setTitle(JsonUtils.getString("uid", data));
                        regionInfo.setRegionLevel(JsonUtils.getInt("type", data));
                        regionInfo.setCode(JsonUtils.getString("overdueTime", data));
                        regionInfo.setName(JsonUtils.getString("day", data));
                        // The single object is wrapped in a one-element list so that this method
                        // shares ExclusiveLogoCallback.onLogos with queryBatchExclusiveLogo.
                        ArrayList<RegionInfo> regionInfos = new ArrayList<>();
                        regionInfos.add(regionInfo);
                        if (callback != null) {
                            callback.onLogos(regionInfos);
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }

    /**
     * 查询用户通话时长
     * @param context
     * @param uid
     */
    public void queryCallDuration(ABActivity context, String uid, final CallDurationCallback callback) {

        // This call goes to the base-room call service rather than api-huacong. Its uid is the one
        // passed in, not read from the cache.
        ApiClient.postRequest("server-center/base-room/call/core/api/user_call_msec")
                .bindActivity(context)
                .setRequestDesc("用户通话总时长")
                .addParam("uid", uid)
                .addTokenParam()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        // Without a data object the method ends, and the callback gets neither a
                        // duration nor an error.
                        if (data == null) {
                            return;
                        }

                        // callMsec is passed unchanged to onDuration as a long, with no unit
                        // conversion in between.
                        long callMsec = JsonUtils.getLong("callMsec", data);
                        if (callback != null) {
                            callback.onDuration(callMsec);
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }

    /**
     * The comma-separated field id list that queryUserInfoDefault sends as fieldIds. Adding or
     * removing an id changes which fields are requested for every default profile query.
     */
    public static final String FIELD_IDS = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,3005,3006";
    // 在 FIELD_IDS 的基础上多查询 3002
    public static final String FIELD_IDS_WITH_3002 = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,3002,3005,3006";

    /**
     * 查询用户信息
     * @param context 上下文
     * @param uid 查询的用户uid
     * @param doCache 是否更新缓存
     * @param fieldIds 查询的字段id，逗号分隔
     * @param callback
     */
    public void queryUserInfo(ABActivity context, String uid, final boolean doCache, String fieldIds, final UserInfoCallback callback) {
        // When ActivityUtils reports the context invalid, nothing is sent and the callback is
        // never called. Callers must not wait for an answer in that case.
        if (ActivityUtils.isInvalid(context)) {
            return;
        }

        // fieldIds selects which profile fields are requested, and uid may name any user. Only
        // doCache decides whether the result is written to the local cache.
        ApiClient.postRequest("server-center/api-huacong/api/user_info/query_user_info")
                .bindActivity(context)
                .setRequestDesc("查询用户信息")
                .addParam("uid", uid)
                .addParam("fieldIds", fieldIds)
                .addTokenParam()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        // The profile sits under data.userInfo. When it is absent, the callback
                        // gets the fixed error text instead of an empty UserInfo.
                        JSONObject userInfoJson = JsonUtils.getJsonObject(data, "userInfo");
                        if (userInfoJson != null) {

                            UserInfo info = null;
                            // With doCache, the UserInfo obtained from the cache becomes the
                            // object that parseJson fills. Without doCache, a fresh object is used
                            // and this method leaves the cache alone.
                            if (doCache) {
                                info = UserInfoCache.getInstance().getUserInfo();
                            }
                            // Also covers doCache with an empty cache: a new UserInfo is parsed
                            // and then saved, which seeds the cache.
                            if (info == null) {
                                info = new UserInfo();
                            }

                            info.parseJson(userInfoJson);

                            if (doCache) {
                                // Saving happens after parsing and before the callback, so
                                // saveUserInfo has already run when onSuccess is called.
                                UserInfoCache.getInstance().saveUserInfo(info);
                            }

                            if (callback != null) {
                                callback.onSuccess(info);
                            }
                        } else {
                            if (callback != null) {
                                // A fixed message is used here because the reply itself counted as
                                // a success and carries no error text.
                                callback.onError("用户信息获取失败！");
                            }
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }

    /**
     * 默认查询用户信息，会更新缓存
     * @param context
     * @param uid
     * @param callback
     */
    public void queryUserInfoDefault(ABActivity context, String uid, final UserInfoCallback callback) {
        // Always writes the result to the cache and asks for FIELD_IDS.
        queryUserInfo(context, uid, true, FIELD_IDS, callback);
    }

    /**
     * 查询用户信息，字段包含 3002
     * @param context
     * @param uid
     * @param doCache 是否缓存数据
     * @param callback
     */
    public void queryUserInfoWithFields(ABActivity context, String uid, boolean doCache, final UserInfoCallback callback) {
        // Asks for FIELD_IDS_WITH_3002; the caller decides whether the cache is updated.
        queryUserInfo(context, uid, doCache, FIELD_IDS_WITH_3002, callback);
    }

    /**
     * 查询签到列表
     *
     * @param context
     * @param callback
     */
    public void querySignList(final ABActivity context, final SignListCallback callback) {
        // Same silent early return as in queryUserInfo when the activity is invalid; no callback
        // follows.
        if (ActivityUtils.isInvalid(context)) {
            return;
        }
        ApiClient.postRequest("/server-center/api-huacong/api/userSign/missionCenterUserSignList")
                .setRequestDesc("用户签到情况列表")
                .bindActivity(context)
                .addTokenParam()
                .send(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {

                        if (data == null) {
                            if (callback != null) {
                                callback.onError();
                            }
                            return;
                        }

                        // signStatus falls back to 0 when the key is absent, so a received 0
                        // cannot tell a missing field from a real 0.
                        int signStatus = data.has("signStatus") ? JsonUtils.getInt("signStatus", data) : 0;
                        // The list must exist, must be a JSON array and must hold at least one
                        // entry. Each failed check ends with onError() and no list is delivered.
                        if (!data.has("missionSignList") || !JsonUtils.isJsonArrayField(data, "missionSignList")) {
                            if (callback != null) {
                                callback.onError();
                            }
                            return;
                        }

                        JSONArray applyJsonArray = JsonUtils.getJsonArray(data, "missionSignList");
                        if (applyJsonArray.length() <=0) {
                            if (callback != null) {
                                callback.onError();
                            }
                            return;
                        }

                        // selectPos starts at 0 and is overwritten by each entry whose colorStatus
                        // is 1, so the last such entry wins. For example, statuses 0,1,1,0 give 2,
                        // and a list with no 1 gives 0.
                        int selectPos = 0;
                        List<ItemInfo> mExtensionList = new ArrayList<>();
                        for (int i = 0; i < applyJsonArray.length(); i++) {
                            // optJSONObject returns null for a non-object element instead of
                            // throwing, and that null is passed on to the JsonUtils readers.
                            JSONObject extensionJson = applyJsonArray.optJSONObject(i);
                            String logoUrl = JsonUtils.getString("logoUrl", extensionJson);
                            String description = JsonUtils.getString("topDescription", extensionJson);
                            String text = JsonUtils.getString("bottomDescription", extensionJson);
                            int colorStatus = JsonUtils.getInt("colorStatus", extensionJson);

                            // Fields are carried in ItemInfo as follows: logoUrl in text,
                            // topDescription in label, bottomDescription in remark and colorStatus
                            // in rank. Adapters reading the list must use this mapping.
                            ItemInfo itemInfo = new ItemInfo();
                            itemInfo.setText(logoUrl);
                            itemInfo.setLabel(description);
                            itemInfo.setRemark(text);
                            itemInfo.setRank(colorStatus);

                            if (itemInfo.getRank() == 1) {
                                selectPos = i;
                            }
                            mExtensionList.add(itemInfo);
                        }

                        // Entries keep the server's order, so selectPos indexes directly into the
                        // delivered list.
                        if (callback != null) {
                            callback.onSignList(signStatus, mExtensionList, selectPos);
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * 批量查询用户专属信息
     * @param context
     * @param uids 多个用户uid
     * @param type 专属身份类型
     */
    public void queryBatchExclusiveLogo(ABActivity context, String uids, int type, ExclusiveLogoCallback callback) {

        // uids is one string sent unchanged, so any joining of several ids into it is done by the
        // caller.
        ApiClient.postRequest("server-center/api-huacong/api/special/current/getBatchBaseExclusiveLogo")
                .bindActivity(context)
                .setRequestDesc("批量查询会员信息")
                .addParam("uids", uids)
                .addParam("type", type + "")
                .addTokenParam()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        // As in queryExclusiveLogo, a missing data object is reported as an error
                        // when a callback exists.
                        if (data == null) {
                            if (callback != null) {
                                callback.onError("数据出错。。。");
                                return;
                            }
                        }

                        // Each element of batchExclusiveLogo becomes one RegionInfo with the same
                        // field mapping as queryExclusiveLogo. The list follows the server's array
                        // order, not the order of uids.
                        JSONArray jsonArray = JsonUtils.getJsonArray(data, "batchExclusiveLogo");
                        ArrayList<RegionInfo> regionList = new ArrayList<>();
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws JSONException for an element that is not an
                                // object. The catch below then prints the trace, neither onLogos
                                // nor onError is called, and entries already built are discarded.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                RegionInfo regionInfo = new RegionInfo();
                                regionInfo.setRegionId(JsonUtils.getInt("status", jsonObject));
                                regionInfo.setTitle(JsonUtils.getString("uid", jsonObject));
                                regionInfo.setRegionLevel(JsonUtils.getInt("type", jsonObject));
                                regionInfo.setCode(JsonUtils.getString("overdueTime", jsonObject));
                                regionInfo.setName(JsonUtils.getString("day", jsonObject));
                                regionList.add(regionInfo);
                            }
                            if (callback != null) {
                                callback.onLogos(regionList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }

    /**
     * 填写邀请码
     * @param context
     * @param account 输入的邀请码
     */
    public void saveInviteRecord(ABActivity context, String account, String source, final InviteRecordCallback callback) {

        // An invalid activity means no request and no callback, as in queryUserInfo. Besides the
        // code and source, the request carries a device id from DeviceUtil.getDeviceId2.
        if (ActivityUtils.isInvalid(context)) {
            return;
        }

        // Bound to the page as the other requests are (RequestValidator drops a request bound to none).
        ApiClient.postRequest("server-center/api-huacong/share/noSign/inviteRecordNew/api/inviteRewardSave")
                .bindActivity(context)
                .setRequestDesc("邀请记录")
                .setDescTitle("邀请码——邀请记录")
                .setLogEnabled(true)
                .addParam("account", account)
                .addParam("source", source)
                .addParam("deviceId", DeviceUtil.getDeviceId2(context))
                .addTokenParam()
                .send(new JsonResponseHandler() {

                    // Any success reply triggers onSuccess without reading data, so no server-side
                    // detail about the saved record reaches the caller.
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }

    /**
     * 修改用户信息
     * @param context
     * @param params 修改的参数
     */
    public void modifyUserInfo(ABActivity context, Map<String, String> params, final ModifyUserInfoCallback callback) {

        // An invalid activity means no request and no callback, as in queryUserInfo.
        if (ActivityUtils.isInvalid(context)) {
            return;
        }

        // The map's entries are added to the request by addParams, so its keys must be the names
        // the endpoint expects.
        ApiClient.postRequest("server-center/api-huacong/api/user_info/modify_user_info")
                .bindActivity(context)
                .setRequestDesc("修改用户信息")
                .addParams(params)
                .addTokenParam()
                .send(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        // The reply body is ignored and the local cache is not touched. Callers
                        // that need the new values must query again, for example through
                        // queryUserInfo with doCache true.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }
}
