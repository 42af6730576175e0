/*
 * Shared constants for matching: keys for the heartbeat, matching barrage and home barrage
 * countdowns, a request code and a cancel code, single and group type values, and a member key.
 */
package live.fs.match.constant;

public class MatchConstants {

    // 匹配倒计时
    public static final String HEARTBEAT_COUNTDOWN_KEY = "fs_matching_heart_beat_count_down";

    // 匹配弹幕倒计时
    public static final String BARRAGE_COUNTDOWN_KEY = "fs_matching_barrage_count_down";

    // 主页弹幕倒计时
    public static final String HOME_BARRAGE_COUNTDOWN_KEY = "fs_match_home_barrage_count_down";

    public static final int MATCH_REQUEST_CODE = 5001;

    public static final int MATCH_CANCEL_CODE = 5003;

    public static final int TYPE_SINGLE = 1;

    public static final int TYPE_GROUP = 2;


    // 会员身份 key
    public static final String MEMBER_VIP_KEY = "member_1000";
}
