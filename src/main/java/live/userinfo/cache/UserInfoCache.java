/*
 * Gives the generic user store one shared instance and a parse step that turns JSON text into a
 * fresh UserInfo through updateFromJson.
 */
package live.userinfo.cache;

import android.text.TextUtils;

import live.userinfo.bean.UserInfo;
import live.user.UserInfoStore;

public class UserInfoCache extends UserInfoStore<UserInfo> {

    private static UserInfoCache instance;

    public static UserInfoCache getInstance() {
        // Created on first use; the second null check inside the lock stops two threads that both
        // saw null from creating two caches.
        if (instance == null) {
            synchronized (UserInfoCache.class) {
                if (instance == null) {
                    instance = new UserInfoCache();
                }
            }
        }
        return instance;
    }

    @Override
    public UserInfo parse(String json) {
        // Null or empty text yields null instead of a blank user.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.updateFromJson(json);

        return userInfo;

    }
}
