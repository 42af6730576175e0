/*
 * Persists a single offline push message string in MmkvStore under a fixed store name and key, so
 * it survives app restarts.
 */
package app.push.storage;

import app.kv.MmkvStore;

/**
 * 推送缓存数据到本地持久化
 */
public class OfflineMsgStore {

    public static final String PREF_NAME = "push_offline";
    public static final String KEY_MSG_CONTENT = "push_offline_msg_content";

    /**
     * 获取离线消息内容
     */
    public static String getOfflineMsg() {

        final String offlineMsg = MmkvStore.getInstance().getString(PREF_NAME, KEY_MSG_CONTENT);
        return offlineMsg;
    }

    /**
     * 缓存离线信息
     *
     * @param msg 离线消息内容
     */
    public static void setOfflineMsg(String msg) {

        // Each call overwrites the previously cached message.
        MmkvStore.getInstance().putStringInStore(PREF_NAME, KEY_MSG_CONTENT, msg);
    }
}
