package com.cyvaza.live.sdk.hn.ui.liveroom.panel.model;

import com.cyvaza.live.sdk.hn.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guard levels of a room (1 bronze, 2 silver, 3 gold; a higher number is clamped to gold,
 * a lower one to bronze): the badge and the text colour of each, and the privileges a level
 * gives (GuardPrivilege: icon and name).
 * An instance is the guard information of one anchor as the guard panel shows it: the anchor,
 * the first guards, the privileges, whether this user guards the anchor (guardStatus 1) with
 * their own rank, the tips, the prices and the introduction page.
 */
public class GuardLevelHelper {

    private GuardUserInfo anchorInfo = new GuardUserInfo();
    private List<GuardUserInfo> guardUsers = new ArrayList<>();
    private List<GuardPrivilege> privileges = new ArrayList<>();
    private GuardRankUser rankInfo = new GuardRankUser();
    private int guardStatus;
    private String guardTip;
    private String privilegeTip;
    private String discountTip;
    private String discountPrice;
    private String originalPrice;
    private String introduceUrl;

    public GuardLevelHelper() {
    }

    /**
     * {"anchorInfo": {...}, "guardUsers": [...], "privileges": [...], "rankInfo": {...},
     * "guardStatus", "guardTip", "privilegeTip", "discountTip", "discountPrice", "originalPrice",
     * "introduceUrl"}
     */
    public GuardLevelHelper(JSONObject json) {
        JSONObject anchor = json.optJSONObject("anchorInfo");
        if (anchor != null) {
            anchorInfo = new GuardUserInfo(anchor);
        }
        JSONArray users = json.optJSONArray("guardUsers");
        if (users != null) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject o = users.optJSONObject(i);
                if (o != null) {
                    guardUsers.add(new GuardUserInfo(o));
                }
            }
        }
        JSONArray list = json.optJSONArray("privileges");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null) {
                    privileges.add(new GuardPrivilege(o));
                }
            }
        }
        JSONObject rank = json.optJSONObject("rankInfo");
        if (rank != null) {
            rankInfo = new GuardRankUser(rank);
        }
        guardStatus = json.optInt("guardStatus");
        guardTip = json.optString("guardTip");
        privilegeTip = json.optString("privilegeTip");
        discountTip = json.optString("discountTip");
        discountPrice = json.optString("discountPrice");
        originalPrice = json.optString("originalPrice");
        introduceUrl = json.optString("introduceUrl");
    }

    public GuardUserInfo getAnchorInfo() {
        return anchorInfo;
    }

    public List<GuardUserInfo> getGuardUsers() {
        return guardUsers;
    }

    public List<GuardPrivilege> getPrivileges() {
        return privileges;
    }

    public GuardRankUser getRankInfo() {
        return rankInfo;
    }

    public int getGuardStatus() {
        return guardStatus;
    }

    public String getGuardTip() {
        return guardTip;
    }

    public String getPrivilegeTip() {
        return privilegeTip;
    }

    public String getDiscountTip() {
        return discountTip;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    private static final int[] LEVEL_ICONS = {
            R.drawable.hn_live_guard_level_1,
            R.drawable.hn_live_guard_level_2,
            R.drawable.hn_live_guard_level_3
    };

    private static final int[] LEVEL_COLORS = {
            R.color.hn_live_guard_level_1,
            R.color.hn_live_guard_level_2,
            R.color.hn_live_guard_level_3
    };

    private static int index(int level) {
        if (level < 1) {
            return 0;
        }
        return Math.min(level, LEVEL_ICONS.length) - 1;
    }

    public static int getLevelIconRes(int level) {
        return LEVEL_ICONS[index(level)];
    }

    public static int getLevelIcon(int level) {
        return getLevelIconRes(level);
    }

    public static int getLevelColorRes(int level) {
        return LEVEL_COLORS[index(level)];
    }

    public static int getLevelColor(int level) {
        return getLevelColorRes(level);
    }

    /** One privilege of a guard level: {"iconUrl", "name"}. */
    public static class GuardPrivilege {
        private String iconUrl;
        private String name;

        public GuardPrivilege() {
        }

        public GuardPrivilege(String iconUrl, String name) {
            this.iconUrl = iconUrl;
            this.name = name;
        }

        public GuardPrivilege(JSONObject json) {
            this(json.optString("iconUrl", json.optString("icon")), json.optString("name"));
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }
    }
}
