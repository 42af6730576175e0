/*
 * Reads and writes two MMKV values: a global first-publish flag that defaults to true until it is
 * set, and an unread count kept per user by suffixing the key with the current uid. With no
 * current user the count reads as 0 and writes are dropped.
 */
package flowers.dynamic.util;

import live.userinfo.cache.UserInfoCache;
import app.kv.MmkvStore;

/**
 * 动态通知偏好设置工具类
 * 管理未读消息数量和首次发布标记
 */
public class DynamicNoticePrefs {

    /**
     * 首次发布偏好文件名
     */
    public static final String FIRST_PUBLISH_PREF_NAME = "fs_dynamic_first_publish";

    /**
     * 首次发布标记键
     */
    public static final String FIRST_PUBLISH_TAG_KEY = "fs_dynamic_first_publish_tag";

    /**
     * 通知偏好文件名
     */
    public static final String NOTICE_PREF_NAME = "fs_dynamic_notice";

    /**
     * 未读数量键（使用用户ID隔离数据）
     */
    public static final String UNREAD_COUNT_KEY = "unread_count";

    /**
     * 检查是否是首次发布
     *
     * @return 是否是首次发布
     */
    public static boolean isFirstPublish() {
        // The default of true makes a fresh install count as a first publish until
        // setFirstPublish(false) is stored.
        return MmkvStore.getInstance().getBooleanInStore(FIRST_PUBLISH_PREF_NAME, FIRST_PUBLISH_TAG_KEY, true);
    }

    /**
     * 获取未读消息数量
     *
     * @return 未读消息数量
     */
    public static int getUnreadCount() {
        if (UserInfoCache.getInstance().getCurrentUser() != null) {
            // The key is e.g. "unread_count_42" for uid 42, so each account on the device keeps
            // its own count; a missing entry reads as 0.
            return MmkvStore.getInstance().getIntInStore(NOTICE_PREF_NAME, UNREAD_COUNT_KEY + "_" + UserInfoCache.getInstance().getCurrentUser().getUid(), 0);
        } else {
            return 0;
        }
    }

    /**
     * 设置首次发布标记
     *
     * @param isFirst 是否是首次发布
     */
    public static void setFirstPublish(boolean isFirst) {
        // This flag is not keyed by user, so it carries across account switches.
        MmkvStore.getInstance().putBooleanInStore(FIRST_PUBLISH_PREF_NAME, FIRST_PUBLISH_TAG_KEY, isFirst);
    }

    /**
     * 设置未读消息数量
     *
     * @param count 未读消息数量
     */
    public static void setUnreadCount(int count) {
        if (UserInfoCache.getInstance().getCurrentUser() != null) {
            MmkvStore.getInstance().putIntInStore(NOTICE_PREF_NAME, UNREAD_COUNT_KEY + "_" + UserInfoCache.getInstance().getCurrentUser().getUid(), count);
        }
    }
}
