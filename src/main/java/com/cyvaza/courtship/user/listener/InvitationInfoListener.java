/*
 * Result of the invitation-info request: the share bean on success or an error text on failure.
 */
package com.cyvaza.courtship.user.listener;

import com.cyvaza.courtship.user.bean.InvitationQRCodeBean;

/**
 * 描述：邀请信息（分享用）的结果
 */
public interface InvitationInfoListener {

    void onInvitationInfoLoaded(InvitationQRCodeBean data);

    void onInvitationInfoFailed(String error);
}
