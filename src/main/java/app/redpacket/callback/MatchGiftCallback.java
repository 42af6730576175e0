/*
 * Delivers a RecordInfo result or an error message; onSuccess forwards to onResult.
 */
package app.redpacket.callback;

import flower.model.RecordInfo;

/**
 * 类说明：匹配礼物请求回调
 **/
public interface MatchGiftCallback {
    void onResult(RecordInfo recordInfo);

    default void onSuccess(RecordInfo recordInfo) { onResult(recordInfo); }

    void onError(String message);
}
