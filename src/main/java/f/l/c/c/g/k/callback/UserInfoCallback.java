/*
 * Delivers the UserInfo parsed by queryUserInfo, or an error message.
 */
package f.l.c.c.g.k.callback;

import live.userinfo.bean.UserInfo;

public interface UserInfoCallback {

    void onSuccess(UserInfo info);
    void onError(String errMsg);
}
