package com.cyvaza.courtship.lib.framework.listener;

/**
 * 用户操作请求的起止（CSFUserInteractionPresenter 在请求发出时调 onHookS，结束时调 onHookT）
 */
public interface StatisticalCache {

    void onHookS();

    void onHookT();
}
