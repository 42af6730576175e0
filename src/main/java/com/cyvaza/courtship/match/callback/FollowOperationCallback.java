/*
 * Result callback for follow-type operations. Both methods pass a code and the
 * CSMUserInteractionEnum that names the operation, so one listener can serve several operations.
 */
package com.cyvaza.courtship.match.callback;

import com.cyvaza.courtship.match.utils.CSMUserInteractionEnum;

/**
 * 关注 / 取消关注（及拉黑）操作的结果
 */
public interface FollowOperationCallback {

    void onFollowOperationSuccess(int code, CSMUserInteractionEnum interfaceType);

    void onFollowOperationFailure(int code, CSMUserInteractionEnum interfaceType);
}
