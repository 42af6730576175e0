/*
 * Receives either onResult with the first-launch flag or onError with a message.
 */
package com.cyvaza.courtship.listener;

/**
 * 描述：启动时初始化结果的回调
 */
public interface InitResultListener {

    /**
     * @param isFirstInstall 是否首次安装后的第一次启动
     */
    void onResult(boolean isFirstInstall);

    void onError(String errorMsg);
}
