/*
 * Result of a QR-code request: the bean on success or a message on failure.
 */
package com.cyvaza.courtship.user.callback;

import com.cyvaza.courtship.user.bean.InvitationQRCodeBean;

/**
 * 描述：邀请二维码的结果
 */
public interface InvitationCallback {

    void onSuccess(InvitationQRCodeBean bean);

    void onFailure(String msg);
}
