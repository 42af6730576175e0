/*
 * Fetches one page of the user's follow list, keyed by the last uid of the previous page, and
 * turns each JSON user into an entity. The page reaches the view as a failure, an empty page, or a
 * loaded page together with its last entity. bindActivity must be called before
 * requestFollowedList, because the Activity passed to ApiClient.create comes only from it.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.bean.CSMFollowedListEntity;
import com.cyvaza.courtship.match.view.FollowedListView;

/**
 * 描述：我关注的人：按页取关注列表（游标为上一页最后一个用户的 uid），交给列表页显示
 */
public class FollowedListPresenter {

    public static final String FOLLOW_LIST_PATH = "/hnlive/user/followList";

    /**
     * Required at construction and used without a null check; every outcome is delivered to it.
     */
    private final FollowedListView view;

    private Activity activity;

    public FollowedListPresenter(FollowedListView view) {
        this.view = view;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param pageSize   每页条数
     * @param lastCursor 上一页最后一个用户的 uid，空为第一页
     * @param type       列表类型（"0" 我关注的）
     */
    public void requestFollowedList(int pageSize, String lastCursor, String type, final CSFListHttpRequestOperationEnum operation) {
        // A null cursor is sent as an empty string, which the method's own doc treats as the first
        // page.
        ApiClient.create(activity, FOLLOW_LIST_PATH)
                .withCommonParams()
                .addParam("size", String.valueOf(pageSize))
                .addParam("prefixUid", lastCursor == null ? "" : lastCursor)
                .addParam("type", type)
                .setRequestDesc("我关注的人")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        List<CSMFollowedListEntity> list;
                        try {
                            // A missing list parses to an empty list and reaches
                            // onFollowedListEmpty rather than a failure.
                            list = parse(new JSONObject(data).optJSONArray("list"));
                        } catch (JSONException e) {
                            // Malformed JSON, or any list element that is not an object, fails the
                            // whole page.
                            view.onFollowedListFailed("数据解析失败", operation);
                            return;
                        }
                        if (list.isEmpty()) {
                            view.onFollowedListEmpty(operation);
                        } else {
                            view.onFollowedListLoaded(list, list.get(list.size() - 1), operation);
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            view.onFollowedListFailed(error, operation);
                        }
                    }
                });
    }

    /**
     * Builds entities in response order. Fields use optString, so absent keys become "", and an
     * age of "30" becomes "30岁".
     */
    static List<CSMFollowedListEntity> parse(JSONArray array) throws JSONException {
        List<CSMFollowedListEntity> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            CSMFollowedListEntity e = new CSMFollowedListEntity();
            e.setMarriage(o.optString("uid"));
            e.setAge(o.optString("avatarUrl"));
            e.setHeight(o.optString("nickname"));
            e.setSignature(o.optString("provinceName"));
            e.setAvatar(o.optString("cityName"));
            String age = o.optString("age");
            e.setDistance(TextUtils.isEmpty(age) ? "" : age + "岁");
            e.setEducation(o.optString("loveTypeDetails"));
            e.setCity(o.optString("sex"));
            // A missing isFollow defaults to "1", and only an exact "0" gives 0: "0"→0, "1"→1,
            // absent→1, "2"→1.
            e.setStatus("0".equals(o.optString("isFollow", "1")) ? 0 : 1);
            JSONObject room = roomOf(o);
            // A live room is attached only when roomInfo yields a non-empty roomId. In that case
            // the follow flag is set to 1; otherwise it is left untouched.
            if (room != null && !TextUtils.isEmpty(room.optString("roomId"))) {
                CSMFollowedListEntity.LiveRoom liveRoom = new CSMFollowedListEntity.LiveRoom();
                liveRoom.setRoomId(room.optString("roomId"));
                // Absent numeric room fields default to 0.
                liveRoom.setHostModeType(room.optInt("hostModeType", 0));
                liveRoom.setPlayMode(room.optInt("playMode", 0));
                liveRoom.setLiveTag(room.optInt("liveTag", 0));
                e.setLiveRoom(liveRoom);
                e.setFollowFlag(1);
            }
            list.add(e);
        }
        return list;
    }

    /** roomInfo：直播中的用户才有；可能是对象，也可能是对象的 JSON 文本 */
    private static JSONObject roomOf(JSONObject user) {
        // Returns a JSONObject for an object value, or for text that starts with "{" and parses.
        // Leading spaces, other text, bad JSON and a missing key all give null.
        Object room = user.opt("roomInfo");
        if (room instanceof JSONObject) {
            return (JSONObject) room;
        }
        if (room instanceof String && ((String) room).startsWith("{")) {
            try {
                return new JSONObject((String) room);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }
}
