/*
 * Result callback for cancelling a summon. The outcome arrives through one of three methods:
 * success, a local failure with a message, or a server rejection with its payload.
 */
package com.cyvaza.courtship.match.callback;

import org.json.JSONObject;

/**
 * 描述：取消召唤的结果回调
 */
public interface BaseCache {

    void onCancelSummonSuccess();

    /** 网络错误等，message 为提示 */
    void onCancelSummonFailed(String message);

    /** 服务端拒绝（召唤不存在或已结束），jsonObject 为服务端返回的内容 */
    void onCancelSummonError(JSONObject jsonObject);
}
