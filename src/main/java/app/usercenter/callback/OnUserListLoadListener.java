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
    // The loader and the pages name these two calls differently; every name leads to the same call.
    void onUserListLoaded(List<UserProfile> list);

    void onUserListLoadFailed(String error);

    default void onLoadSuccess(List<UserProfile> list) { onUserListLoaded(list); }

    default void onLoaded(List<UserProfile> list) { onUserListLoaded(list); }

    /**
     * 加载失败
     * @param error error
     */
    default void onLoadFailed(String error) { onUserListLoadFailed(error); }

    default void onError(String error) { onUserListLoadFailed(error); }

}
