/*
 * Sends four mission-center requests and hands each result to the listener the caller set for that
 * request. requestMissionList feeds parseUserMissions and rewardListener, and requestUserMissions
 * feeds parseMissions and taskListener. requestMomentsGift reports to receiveListener, and
 * requestMissionReward reports to giftListener. Both parse methods turn each taskList entry into a
 * UserProfile whose fields are reused to carry task data. Each listener is called without a null
 * check, so the matching setter must run before its request is sent.
 */
package app.profile.edit;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.template.universal.ABUniversalActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.usercenter.callback.OnErrorMessageListener;
import app.usercenter.callback.OnInputResultListener;
import app.usercenter.callback.OnListResultListener;
import app.usercenter.callback.OnUserListLoadListener;
import app.usercenter.model.UserProfile;
import app.util.lifecycle.NetRequest;
import app.util.JsonUtils;

/**
 * 加载任务中心数据。包括：
 * 1.任务中心列表(刷动态得随机红包)
 * 2.任务中心列表
 * 3.动态随机红包领取
 * 4.领取任务奖励
 *
 */
public class MissionCenterLoader {

    /**
     * Gets the list and the errors of requestMissionList.
     */
    private OnUserListLoadListener rewardListener;

    /**
     * Gets the outcome of requestMomentsGift.
     */
    private OnInputResultListener receiveListener;

    /**
     * Gets the outcome of requestMissionReward.
     */
    private OnErrorMessageListener giftListener;

    /**
     * Gets the list, the ad string and the errors of requestUserMissions.
     */
    private OnListResultListener taskListener;

    /**
     * Construction does no work; listeners are attached through the setters.
     */
    public MissionCenterLoader() {

    }

    /**
     * Builds the list for taskListener. Each taskList item becomes a UserProfile with userType 1,
     * task_id stored in height, the record id in income, and the goLink entry split into company
     * and extraData. A null data object produces no callback at all. The ad string stays empty
     * when its key is absent.
     */
    private void parseMissions(JSONObject data) {
        List<UserProfile> user = new ArrayList<>();
        if (data != null) {
            String ad = "";

            if (data.has("ad")) {
                ad = JsonUtils.getString("ad", data);
            }

            // When taskList is absent or empty, onResult below still fires, with an empty list.
            if (data.has("taskList")) {
                try {
                    JSONArray array = data.getJSONArray("taskList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); ++ i) {
                            UserProfile task = new UserProfile();
                            JSONObject item = array.getJSONObject(i);

                            task.setNickName(JsonUtils.getString("task_name", item));
                            task.setAvatarUrl(JsonUtils.getString("task_pic", item));
                            task.setAge(JsonUtils.getInt("buttonStatus", item));
                            task.setCity(JsonUtils.getString("insert_time", item));
                            task.setHeight(JsonUtils.getInt("task_id", item)); // 存放任务ID
                            task.setOccupation(JsonUtils.getString("task_desc", item)); // 存放任务描述
                            task.setIncome(JsonUtils.getInt("id", item)); // 存放记录ID
                            task.setSchool(JsonUtils.getString("task_info", item));
                            task.setHometown(JsonUtils.getString("source", item));
                            task.setConstellation(JsonUtils.getString("task_rewrad_pic", item));
                            task.setMarriageStatus(JsonUtils.getInt("status", item));
                            task.setTag(JsonUtils.getString("progress", item));

                            // parseUserMissions sets 0 here, so entries from the two parse methods
                            // differ in userType.
                            task.setUserType(1);

                            if (item.has("goLink")) {
                                JSONObject extra = JsonUtils.getJsonObject(item, "goLink");
                                task.setCompany(JsonUtils.getString("go", extra));
                                // getJSONObject throws when goLink has no link object; the catch
                                // below then reports the error, and the loop stops with the items
                                // parsed so far.
                                task.setExtraData(extra.getJSONObject("link"));
                            }
                            user.add(task);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // After onError the method carries on to onResult, so the listener gets both
                    // an error and a partial list; for example, a bad third item yields onError
                    // and then onResult with two entries.
                    taskListener.onError(e.getMessage());
                }
            }

            taskListener.onResult(user, ad);
        }
    }

    /**
     * Uses the same mapping as parseMissions but reports to rewardListener, with no ad string, no
     * link object in extraData, and userType 0. As there, a null data object produces no callback.
     */
    private void parseUserMissions(JSONObject data) {
        List<UserProfile> user = new ArrayList<>();
        if (data != null) {
            if (data.has("taskList")) {
                try {
                    JSONArray array = data.getJSONArray("taskList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); ++ i) {
                            UserProfile task = new UserProfile();
                            JSONObject item = array.getJSONObject(i);

                            task.setNickName(JsonUtils.getString("task_name", item));
                            task.setAvatarUrl(JsonUtils.getString("task_pic", item));
                            task.setAge(JsonUtils.getInt("buttonStatus", item));
                            task.setCity(JsonUtils.getString("insert_time", item));
                            task.setHeight(JsonUtils.getInt("task_id", item)); // 存放任务ID
                            task.setOccupation(JsonUtils.getString("task_desc", item)); // 存放任务描述
                            task.setIncome(JsonUtils.getInt("id", item)); // 存放记录ID
                            task.setSchool(JsonUtils.getString("task_info", item));
                            task.setHometown(JsonUtils.getString("source", item));
                            task.setConstellation(JsonUtils.getString("task_rewrad_pic", item));
                            task.setMarriageStatus(JsonUtils.getInt("status", item));
                            task.setTag(JsonUtils.getString("progress", item));

                            task.setUserType(0);

                            if (item.has("goLink")) {
                                JSONObject extra = JsonUtils.getJsonObject(item, "goLink");
                                task.setCompany(JsonUtils.getString("go", extra));
                            }
                            user.add(task);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As in parseMissions, onLoaded below still runs after this, with the items
                    // added before the failure.
                    rewardListener.onError(e.getMessage());
                }
            }

            rewardListener.onLoaded(user);
        }
    }

    /**
     * 任务中心列表(刷动态得随机红包)
     */
    public void requestMissionList(ABActivity activity) {
        // A successful response body goes to parseUserMissions; every failure path passes its
        // message to rewardListener.onError.
        ApiClient.postRequest("server-center/api-huacong/api/moments/missionCenter/list")
                .setDescription("任务中心列表(刷动态得随机红包)")
                .bindActivity(activity)
                .addTokenParam() // the server answers the signed-in user's missions
                .build()
                .execute(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int status, String msg, JSONObject extra, JSONObject debug) {
                        parseUserMissions(extra);
                    }

                    @Override
                    public void onRequestError(String errMsg) {
                        rewardListener.onError(errMsg);
                    }

                    @Override
                    public void onNetworkError(String errMsg) {
                        rewardListener.onError(errMsg);
                    }

                    @Override
                    public void onOtherResponse(int statusCode, String msg, JSONObject debug) {
                        // For other responses the server's msg is reported, not the status code.
                        rewardListener.onError(msg);
                    }

                    @Override
                    public void onUnknownError(String errMsg) {
                        rewardListener.onError(errMsg);
                    }
                });
    }

    /**
     * Success goes to parseMissions, and each failure path hands its message to
     * taskListener.onError.
     */
    public void requestUserMissions(ABUniversalActivity activity) {
        ApiClient.postRequest("server-center/api-huacong/activity/api/missionCenter/getUserMission") // 任务中心列表
                .setDescription("任务中心列表")
                .bindActivity(activity)
                .addTokenParam() // the server answers the signed-in user's missions
                .build()
                .execute(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int status, String msg, JSONObject extra, JSONObject debug) {
                        parseMissions(extra);
                    }

                    @Override
                    public void onRequestError(String errMsg) {
                        taskListener.onError(errMsg);
                    }

                    @Override
                    public void onNetworkError(String errMsg) {
                        taskListener.onError(errMsg);
                    }

                    @Override
                    public void onOtherResponse(int statusCode, String msg, JSONObject debug) {
                        taskListener.onError(msg);
                    }

                    @Override
                    public void onUnknownError(String errMsg) {
                        taskListener.onError(errMsg);
                    }
                });
    }

    /**
     * 动态随机红包领取
     * @param activity
     */
    public void requestMomentsGift(ABActivity activity) {
        // Claims the moments gift while the activity shows a loading indicator; a success response
        // is then judged by its own code field.
        ApiClient.postRequest("server-center/api-huacong/api/moments/receiveMomentsGift") // 动态随机红包领取
                .setDescription("动态随机红包领取")
                .bindActivity(activity)
                .addTokenParam() // the server answers the signed-in user's missions
                .build()
                .execute(new JsonResponseHandler() {
                    // showLoading runs before the request and dismissLoading after it, whatever the outcome.
                    @Override
                    public void beforeRequest(NetRequest netRequest) {
                        // A null activity still sends the request; only the loading indicator is
                        // skipped.
                        if (activity != null) {
                            activity.showLoading();
                        }
                    }

                    @Override
                    public void afterRequest() {
                        // The base handler's afterRequest still runs before the indicator is
                        // hidden.
                        super.afterRequest();

                        if (activity != null) {
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    public void onSuccess(int status, String msg, JSONObject extra, JSONObject debug) {
                        // code stays 0 and content stays empty when the body lacks those keys.
                        int code = 0;
                        String content = "";

                        if (extra.has("code")) {
                            code = JsonUtils.getInt("code", extra);
                        }

                        if (extra.has("momentsReceiveInfo")) {
                            JSONObject gift = JsonUtils.getJsonObject(extra, "momentsReceiveInfo");
                            content = JsonUtils.getString("receiveDescription", gift);
                        }

                        // Only code 10 counts as a claimed gift. With code 10 the listener gets
                        // the receiveDescription text. Any other value, including a missing code,
                        // sends the server message to onError even though the request itself
                        // succeeded.
                        if (code == 10) {
                            receiveListener.onSuccess(content);
                        } else {
                            receiveListener.onError(msg);
                        }
                    }

                    @Override
                    public void onRequestError(String errMsg) {
                        receiveListener.onError(errMsg);
                    }

                    @Override
                    public void onNetworkError(String errMsg) {
                        receiveListener.onError(errMsg);
                    }

                    @Override
                    public void onOtherResponse(int statusCode, String msg, JSONObject debug) {
                        receiveListener.onError(msg);
                    }

                    @Override
                    public void onUnknownError(String errMsg) {
                        receiveListener.onError(errMsg);
                    }
                });
    }

    /**
     * Claims the reward for one task. item must be non-null and must come from a parse method,
     * since its height holds the task_id. The success body is not read, and giftListener.onSuccess
     * takes no data.
     */
    public void requestMissionReward(ABUniversalActivity activity, UserProfile item) {
        ApiClient.postRequest("server-center/api-huacong/activity/api/missionCenter/getUserMissionReward") // 领取任务奖励
                .setDescription("领取任务奖励")
                .bindActivity(activity)
                .addTokenParam() // the server answers the signed-in user's missions
                .put("taskId", String.valueOf(item.getHeight())) // 任务ID存放在height字段中
                .build()
                .execute(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int status, String msg, JSONObject extra, JSONObject debug) {
                        giftListener.onSuccess();
                    }

                    @Override
                    public void onRequestError(String errMsg) {
                        giftListener.onError(errMsg);
                    }

                    @Override
                    public void onNetworkError(String errMsg) {
                        giftListener.onError(errMsg);
                    }

                    @Override
                    public void onOtherResponse(int statusCode, String msg, JSONObject debug) {
                        giftListener.onError(msg);
                    }

                    @Override
                    public void onUnknownError(String errMsg) {
                        giftListener.onError(errMsg);
                    }
                });
    }

    /**
     * Each setter replaces the listener used by later responses of its request.
     */
    public void setReceiveListener(OnInputResultListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public void setGiftListener(OnErrorMessageListener giftListener) {
        this.giftListener = giftListener;
    }

    public void setTaskListener(OnListResultListener taskListener) {
        this.taskListener = taskListener;
    }

    public void setRewardListener(OnUserListLoadListener rewardListener) {
        this.rewardListener = rewardListener;
    }
}
