/*
 * Follow results carry the list position they refer to plus the outcome enum; block and unblock
 * results carry the enum and a reason on failure.
 */
package com.cyvaza.courtship.lib.framework.listener;

import com.cyvaza.courtship.lib.framework.utils.CSFUserInteractionEnum;

/**
 * 对一个用户操作的结果：关注 / 取消关注，拉黑 / 移出黑名单
 */
public interface CSFUserInteractionListener {

    void onFollowOperationSuccess(int position, CSFUserInteractionEnum result);

    void onFollowOperationFailure(int position, CSFUserInteractionEnum result);

    /**
     * 拉黑 / 移出黑名单的结果
     *
     * @param content 失败时的原因；成功时为空
     */
    void onUserInteractionResult(CSFUserInteractionEnum type, String content);

    void showMessage(String msg);
}
