package app.usercenter.callback;

import app.usercenter.model.UserProfile;

import java.util.List;

/**
 * 列表监听
 */
public interface OnListResultListener {

    /**
     * 加载成功
     * @param list      列表
     * @param subtitle  副标题
     */
    void onResult(List<UserProfile> list, String subtitle);

    /**
     * 加载失败
     * @param error error
     */
    void onError(String error);

}
