/*
 * Parses the recommend-list data object into a tree of RecommendResponse instances. The outer
 * instance holds list and pageInfo, and each list element wraps one RecommendUser in user, with
 * its own list left empty. parse walks list, passes each user object to RecommendUser.parse, then
 * derives the paging cursor either from pageInfo or, when that is absent, from the last parsed
 * user. RecommendUser.parse accepts several key spellings per field through first. It resolves the
 * user's live room from liveInfo or from roomInfo.
 */
package com.cyvaza.courtship.match.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：推荐列表接口的数据。整个应答和其中的每一项都用这个类：
 * 应答带 list（各项）和 pageInfo（下一页游标），每一项带 user（被推荐的用户）。
 */
public class RecommendResponse implements Serializable {

    private RecommendUser user;

    private PageInfo pageInfo;

    /**
     * Initialised so getList never returns null, even for item instances or a null data object.
     */
    private List<RecommendResponse> list = new ArrayList<>();

    public RecommendUser getUser() {
        return user;
    }

    public void setUser(RecommendUser user) {
        this.user = user;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<RecommendResponse> getList() {
        return list;
    }

    /**
     * 解析接口的 data：{"list":[{"user":{...}} 或用户对象本身, ...], "pageInfo":{"prefixUid":..}}。
     * 没有 pageInfo 时，游标取最后一个用户的 uid。
     */
    public static RecommendResponse parse(JSONObject data) {
        RecommendResponse response = new RecommendResponse();
        // Null data returns an empty response whose pageInfo is still null, so callers must check
        // getPageInfo.
        if (data == null) return response;
        JSONArray array = data.optJSONArray("list");
        // A missing list array ends the loop at once and leaves list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject itemJson = array.optJSONObject(i);
            // Entries that are not objects are skipped, so list can be shorter than the array.
            if (itemJson == null) continue;
            JSONObject userJson = itemJson.optJSONObject("user");
            RecommendResponse item = new RecommendResponse();
            // An item may wrap the user under a user key or be the user object itself; both shapes
            // parse the same way.
            item.user = RecommendUser.parse(userJson != null ? userJson : itemJson);
            response.list.add(item);
        }
        PageInfo pageInfo = new PageInfo();
        JSONObject pageJson = data.optJSONObject("pageInfo");
        if (pageJson != null) {
            pageInfo.prefixUid = pageJson.optString("prefixUid", "");
            // hasMore defaults to whether this page had any users. For example, 3 users and no
            // hasMore key give true, and an empty page gives false.
            pageInfo.hasMore = pageJson.optBoolean("hasMore", !response.list.isEmpty());
        } else {
            // Without pageInfo, the cursor is the last user's prefixUid. For example, users with
            // uids 5, 8 and 9 give "9"; an empty page gives "" and hasMore false.
            pageInfo.prefixUid = response.list.isEmpty() ? "" : response.list.get(response.list.size() - 1).user.getPrefixUid();
            pageInfo.hasMore = !response.list.isEmpty();
        }
        response.pageInfo = pageInfo;
        return response;
    }

    /**
     * 分页信息
     */
    public static class PageInfo implements Serializable {

        private String prefixUid = "";

        private boolean hasMore;

        public String getPrefixUid() {
            return prefixUid;
        }

        public boolean isHasMore() {
            return hasMore;
        }
    }

    /**
     * 被推荐的用户
     */
    public static class RecommendUser implements Serializable {

        private String prefixUid = "";
        private String nickName = "";
        private String avatarUrl = "";
        private String city = "";
        private String area = "";
        private String description = "";
        /**
         * Parsed from text, so it is 0 when the value is missing or not a plain number.
         */
        private int age;
        private String sex = "";

        /** 交友状态：0 未在交友，1 交友中（在直播间里） */
        private int talkStatus;

        /** 本地状态：已发起通话请求（右侧按钮变成私聊） */
        private boolean talking;

        /**
         * Created up front so getLiveInfo never returns null. An empty roomId then marks a user
         * with no room.
         */
        private LiveInfo liveInfo = new LiveInfo();

        static RecommendUser parse(JSONObject json) {
            RecommendUser u = new RecommendUser();
            // Keys are tried in order, and the first non-empty value other than "null" wins. For
            // example, {"uid":"7","userId":"9"} gives "7".
            u.prefixUid = first(json, "prefixUid", "uid", "userId");
            u.nickName = first(json, "nickName", "nickname");
            u.avatarUrl = first(json, "avatarUrl", "avatar");
            u.city = first(json, "city", "cityName");
            u.area = first(json, "area", "province");
            u.description = first(json, "description", "desc", "signature");
            // Has no alternative key and defaults to "".
            u.sex = json.optString("sex", "");
            try {
                // Read as text and trimmed, so both 26 and " 26 " parse. A value like "26岁" throws
                // and falls back to 0.
                u.age = Integer.parseInt(json.optString("age", "0").trim());
            } catch (NumberFormatException e) {
                u.age = 0;
            }
            JSONObject live = json.optJSONObject("liveInfo");
            // liveInfo takes precedence. roomInfo is consulted only when liveInfo is missing or
            // not an object.
            if (live == null) {
                // roomInfo 可能是 JSON 字符串
                String roomInfo = json.optString("roomInfo", "");
                if (roomInfo.startsWith("{")) {
                    try {
                        live = new JSONObject(roomInfo);
                    } catch (Exception ignored) {
                    }
                } else {
                    live = json.optJSONObject("roomInfo");
                }
            }
            if (live != null) {
                u.liveInfo.roomId = live.optString("roomId", "");
                // Defaults to 4 when the room data has no liveTag, the same as the field default.
                u.liveInfo.liveTag = live.optInt("liveTag", 4);
                u.liveInfo.hostModeType = live.optInt("hostModeType", 0);
                u.liveInfo.playMode = live.optInt("playMode", 0);
            }
            boolean inRoom = u.liveInfo.roomId != null && u.liveInfo.roomId.length() > 0;
            // inRoom only supplies the default: an explicit talkStatus in the JSON overrides it.
            // For example, a roomId with talkStatus 0 still reads 0.
            u.talkStatus = json.optInt("talkStatus", inRoom ? 1 : 0);
            // Read only at parse time; after that it changes only through setTalking.
            u.talking = json.optBoolean("isTalking", false);
            return u;
        }

        private static String first(JSONObject json, String... keys) {
            for (String key : keys) {
                String v = json.optString(key, "");
                // The literal "null" is rejected because optString renders a JSON null as that
                // text.
                if (v.length() > 0 && !"null".equals(v)) return v;
            }
            return "";
        }

        public String getPrefixUid() {
            return prefixUid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getDescription() {
            return description;
        }

        public int getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public int getTalkStatus() {
            return talkStatus;
        }

        public boolean isTalking() {
            return talking;
        }

        public void setTalking(boolean talking) {
            this.talking = talking;
        }

        public LiveInfo getLiveInfo() {
            return liveInfo;
        }
    }

    /**
     * 用户所在直播间
     */
    public static class LiveInfo implements Serializable {

        private String roomId = "";
        /**
         * Matches the default parse uses, so a user without room data reads the same tag either
         * way.
         */
        private int liveTag = 4;
        private int hostModeType;
        private int playMode;

        public String getRoomId() {
            return roomId;
        }

        public int getLiveTag() {
            return liveTag;
        }

        public int getHostModeType() {
            return hostModeType;
        }

        public int getPlayMode() {
            return playMode;
        }
    }
}
