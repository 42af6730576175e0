/*
 * A process-wide singleton that holds the square chat's group info and a rolling list of the
 * latest square messages for the session list's entry. load() fetches the info once from the
 * initial-data endpoint and stores it through setSquareInfo. Reads and writes of the info and the
 * message list go through the instance lock, so network callbacks and UI code can share them.
 * getCurrentUser reads the stored user and treats a user without a short token as logged out.
 */
package com.cyvaza.courtship.im.config;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.CSFApplication;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiConstants;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：聊天广场（公共群聊）的配置：广场的群号、名称和房间 uid（来自启动初始化数据的 squareInfo），
 * 以及会话列表入口轮播的最近几条广场消息。
 */
public class CSSquareChatConfig {

    /** 入口轮播保留的最近消息条数 */
    public static final int MAX_RECENT_MESSAGES = 20;

    private static final CSSquareChatConfig INSTANCE = new CSSquareChatConfig();

    private SquareInfo squareInfo;

    private final List<CSEntityMessage> recentMessages = new ArrayList<>();

    public static CSSquareChatConfig getInstance() {
        return INSTANCE;
    }

    /** 广场信息 */
    public static class SquareInfo {
        private final String groupId;
        private final String nickname;
        private final String roomUid;

        public SquareInfo(String groupId, String nickname, String roomUid) {
            this.groupId = groupId;
            this.nickname = nickname;
            this.roomUid = roomUid;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRoomUid() {
            return roomUid;
        }
    }

    public synchronized SquareInfo getSquareInfo() {
        return squareInfo;
    }

    public synchronized void setSquareInfo(SquareInfo info) {
        this.squareInfo = info;
    }

    /** 当前登录用户；未登录时为 null（不能在广场发言、举报） */
    public UserInfoBean getCurrentUser() {
        UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        // A stored user with a null short token counts as not logged in, so callers get null just
        // as when no user is stored.
        return user != null && user.getShortToken() != null ? user : null;
    }

    /** 最近的广场消息（0 为最早），越界时为 null */
    public synchronized CSEntityMessage getMessage(int index) {
        // Index 0 is the oldest message kept; any index outside the list gives null instead of
        // throwing.
        return index >= 0 && index < recentMessages.size() ? recentMessages.get(index) : null;
    }

    public synchronized int getMessageCount() {
        return recentMessages.size();
    }

    public synchronized void addMessage(CSEntityMessage message) {
        if (message == null) {
            return;
        }
        recentMessages.add(message);
        // Trims from the front, so the newest messages stay: with 20 kept, adding one makes 21,
        // index 0 is removed and 20 remain.
        while (recentMessages.size() > MAX_RECENT_MESSAGES) {
            recentMessages.remove(0);
        }
    }

    /** 从启动初始化数据中取广场信息（已取到时不再请求） */
    public void load() {
        // The info is already set, so no request is sent.
        if (getSquareInfo() != null) {
            return;
        }
        ApiClient.create(CSFApplication.getInstance(), ApiConstants.INITIAL_DATA)
                .withCommonParams()
                .setRequestDesc("广场信息")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            JSONObject info = new JSONObject(data).optJSONObject("squareInfo");
                            // Without a squareInfo object the info stays null, and the next load()
                            // sends the request again; a missing field becomes an empty string
                            // through optString.
                            if (info != null) {
                                setSquareInfo(new SquareInfo(info.optString("groupId"), info.optString("nickname"), info.optString("roomUid")));
                            }
                        } catch (JSONException e) {
                            // A malformed response leaves the info unset.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
