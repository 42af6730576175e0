/*
 * Looks up per-vendor push ids, keys, secrets and business ids by a channel string. Every getter
 * has the same shape: null gives an empty string or 0L, "hw" gives the first set, "hn" and "hc"
 * share the second set, and any other value gives the empty result. The match is case-sensitive,
 * so "HW" returns the empty result. The business-id getters also check appId, case-insensitively,
 * but only under "hw".
 */
package live.push.vendor;

/**
 * 各厂商推送的配置，按渠道 "hw" 或 "hn"/"hc" 区分
 */
public class PushVendorKeys {

    /**
     * Huawei app id; for example, "hc" and "hn" return the same string.
     */
    public static String getHuaweiAppId(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_HUAWEI_APP_ID";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_HUAWEI_APP_ID";
        } else {
            return "";
        }
    }

    /**
     * Huawei app secret, with the same branching as the app id.
     */
    public static String getHuaweiAppSecret(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_HUAWEI_APP_SECRET";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_HUAWEI_APP_SECRET";
        } else {
            return "";
        }
    }

    /**
     * Under "hw" the result depends on appId: the first listed app id gives 9763, the second gives
     * 14176, and anything else gives 0. "hn" or "hc" return 9703 whatever appId is.
     */
    public static long getHuaweiBusinessId(String channelName, String appId) {
        if (channelName == null) {
            return 0L;
        } else if (channelName.equals("hw")) {
            // Calling equalsIgnoreCase on the literal accepts a null appId without throwing and
            // returns false.
            if ("YOUR_IM_SDK_APP_ID_1".equalsIgnoreCase(appId)) {
                return 9763L;
            } else if ("YOUR_IM_SDK_APP_ID_2".equalsIgnoreCase(appId)) {
                return 14176L;
            }
            return 0L;
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return 9703L;
        } else {
            return 0L;
        }
    }

    /**
     * Meizu app id. register passes its appId argument here as the channel, so only "hw", "hn" or
     * "hc" yield a non-empty id.
     */
    public static String getMeizuAppId(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_MEIZU_APP_ID";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_MEIZU_APP_ID";
        } else {
            return "";
        }
    }

    /**
     * Meizu app key, used together with the app id in the Meizu registration.
     */
    public static String getMeizuAppKey(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_MEIZU_APP_KEY";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_MEIZU_APP_KEY";
        } else {
            return "";
        }
    }

    /**
     * Traced: ("hw", first listed app id) gives 9700, ("hw", second) gives 14177, ("hw", any
     * other) gives 0, and ("hn" or "hc", any) gives 9699.
     */
    public static long getMeizuBusinessId(String channelName, String appId) {
        if (channelName == null) {
            return 0L;
        } else if (channelName.equals("hw")) {
            if ("YOUR_IM_SDK_APP_ID_1".equalsIgnoreCase(appId)) {
                return 9700L;
            } else if ("YOUR_IM_SDK_APP_ID_2".equalsIgnoreCase(appId)) {
                return 14177L;
            }
            return 0L;
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return 9699L;
        } else {
            return 0L;
        }
    }

    /**
     * OPPO app id; register uses the key and secret getters instead.
     */
    public static String getOppoAppId(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_OPPO_APP_ID";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_OPPO_APP_ID";
        } else {
            return "";
        }
    }

    /**
     * OPPO app key, passed to HeytapPushManager.register.
     */
    public static String getOppoAppKey(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_OPPO_APP_KEY";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_OPPO_APP_KEY";
        } else {
            return "";
        }
    }

    /**
     * Business id: 9705 or 14179 under "hw" for the two listed app ids, 9704 for "hn" or "hc", and
     * 0 otherwise.
     */
    public static long getOppoBusinessId(String channelName, String appId) {
        if (channelName == null) {
            return 0L;
        } else if (channelName.equals("hw")) {
            if ("YOUR_IM_SDK_APP_ID_1".equalsIgnoreCase(appId)) {
                return 9705L;
            } else if ("YOUR_IM_SDK_APP_ID_2".equalsIgnoreCase(appId)) {
                return 14179L;
            }
            return 0L;
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return 9704L;
        } else {
            return 0L;
        }
    }

    /**
     * OPPO app secret, the second credential in the OPPO registration.
     */
    public static String getOppoAppSecret(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_OPPO_APP_SECRET";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_OPPO_APP_SECRET";
        } else {
            return "";
        }
    }

    /**
     * vivo app id, with the same channel branching as the others.
     */
    public static String getVivoAppId(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_VIVO_APP_ID";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_VIVO_APP_ID";
        } else {
            return "";
        }
    }

    /**
     * vivo app key, with the same branching.
     */
    public static String getVivoAppKey(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_VIVO_APP_KEY";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_VIVO_APP_KEY";
        } else {
            return "";
        }
    }

    /**
     * Business id: 9762 or 14180 under "hw" for the two listed app ids, 9698 for "hn" or "hc", and
     * 0 otherwise.
     */
    public static long getVivoBusinessId(String channelName, String appId) {
        if (channelName == null) {
            return 0L;
        } else if (channelName.equals("hw")) {
            if ("YOUR_IM_SDK_APP_ID_1".equalsIgnoreCase(appId)) {
                return 9762L;
            } else if ("YOUR_IM_SDK_APP_ID_2".equalsIgnoreCase(appId)) {
                return 14180L;
            }
            return 0L;
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return 9698L;
        } else {
            return 0L;
        }
    }

    /**
     * Xiaomi app id, passed by register to MiPushClient.registerPush.
     */
    public static String getXiaomiAppId(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_XIAOMI_APP_ID";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_XIAOMI_APP_ID";
        } else {
            return "";
        }
    }

    /**
     * Xiaomi app key, the third argument of MiPushClient.registerPush.
     */
    public static String getXiaomiAppKey(String channelName) {
        if (channelName == null) {
            return "";
        } else if (channelName.equals("hw")) {
            return "YOUR_HW_XIAOMI_APP_KEY";
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return "YOUR_HN_XIAOMI_APP_KEY";
        } else {
            return "";
        }
    }

    /**
     * Business id: 9686 or 14175 under "hw" for the two listed app ids, 9689 for "hn" or "hc", and
     * 0 otherwise. A null appId fails both equalsIgnoreCase checks and gives 0.
     */
    public static long getXiaomiBusinessId(String channelName, String appId) {
        if (channelName == null) {
            return 0L;
        } else if (channelName.equals("hw")) {
            if ("YOUR_IM_SDK_APP_ID_1".equalsIgnoreCase(appId)) {
                return 9686L;
            } else if ("YOUR_IM_SDK_APP_ID_2".equalsIgnoreCase(appId)) {
                return 14175L;
            }
            return 0L;
        } else if (channelName.equals("hn") || channelName
                .equals("hc")) {
            return 9689L;
        } else {
            return 0L;
        }
    }
}
