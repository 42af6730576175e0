/*
 * Fetches a room's ranking list with fixed query values, parses the JSON array into user holders
 * and reports the outcome through the stored callback. The callback gets onUsersUpdated for a
 * non-empty list, onFinish when the field is missing, not an array or empty, and showError on a
 * parse failure or request error.
 */
package live.room.request;

import syvelio.framework.fragment.MageFragment;

import app.live.callback2.LiveRoomCallback;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.live.room.user.LiveUserHolder;
import app.live.util.LiveUserConverter;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomRankRequest {

    /**
     * 收礼面板回调
     */
    private LiveRoomCallback callback;

    /**
     * The callback is used on every response path, so it must be non-null.
     */
    public RoomRankRequest(LiveRoomCallback callback) {
        this.callback = callback;
    }

    /**
     * 解析排行榜
     *
     * @param response JSONObject
     */
    private void parseRankList(JSONObject response) {
        List<LiveUserHolder> rankList = new ArrayList<>();
        try {
            // A missing or non-array field is treated like an empty list and reported through
            // onFinish.
            if (JsonUtils.isJsonArrayField(response, "roomRankList")) {
                JSONArray jsonArray = response.getJSONArray("roomRankList");
                int arraySize = jsonArray.length();
                if (arraySize > 0) {
                    //json数据解析
                    for (int i = 0; i < arraySize; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LiveUserHolder holder =
                                LiveUserConverter.Factory.toLiveUserBean(jsonObject);
                        rankList.add(holder);
                    }
                    //数据回调
                    callback.onUsersUpdated(rankList);
                } else
                    callback.onFinish();
            } else
                callback.onFinish();
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure discards any holders already built and reports a fixed code and
            // message instead.
            callback.showError(10000000, "JSON数据异常！");
        }
    }

    /** The room's online users from the given url: the same request as requestRankList (the page is not sent). */
    public void loadOnlineUsers(MageFragment fragment, String url, String roomId, int page) {
        // The page argument is passed in the rankType position.
        requestRankList(fragment, url, roomId, page);
    }

    /**
     * 请求房间排行榜
     *
     * @param activity 页面
     * @param roomId   房间id
     * @param rankType 排行榜类型
     */
    public void requestRankList(MageFragment activity, String audienceUrl, String roomId, int rankType) {
        // rankType is not sent; every request carries the room id with fixed maxValue and
        // startRank of -1 and a limit of 50.
        RequestFactory.newPostAt(audienceUrl)
                .attachFragment(activity)
                .addParam("roomId", roomId)
                .addParam("maxValue", "-1")
                .addParam("startRank", "-1")
                .addParam("limit", "50")
                .setTag("直播间-排行榜")
                .execute(new LiveResponseHandler2() {
                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject response) {
                        parseRankList(response);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The superclass handling runs before the error is forwarded to the
                        // callback.
                        super.onError(code, message);
                        callback.showError(code, message);
                    }
                });
    }
}
