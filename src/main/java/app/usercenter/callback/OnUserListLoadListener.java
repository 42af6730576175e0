package app.usercenter.callback;

import app.usercenter.model.UserProfile;

import java.util.List;

/**
 * 列表监听
 */
public interface OnUserListLoadListener {

    /**
     * 加载成功
     * @param list 列表
     */
    void onLoadSuccess(List<UserProfile> list);

    /**
     * 加载失败
     * @param error error
     */
    void onLoadFailed(String error);

}
