/*
 * Reports whether a call request succeeded or failed, without any detail.
 */
package com.cyvaza.courtship.match.listener;

/**
 * 描述：通话请求的结果
 */
public interface CallRequestListener {

    void onCallRequestSuccess();

    void onCallRequestError();
}
