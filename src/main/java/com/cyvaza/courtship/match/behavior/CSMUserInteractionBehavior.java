package com.cyvaza.courtship.match.behavior;

import com.cyvaza.courtship.match.callback.FollowOperationCallback;

/**
 * 描述：关注 / 取消关注（CSMUserInteractionPresenter）的结果：onFollowOperationSuccess、onFollowOperationFailure
 */
public interface CSMUserInteractionBehavior extends FollowOperationCallback {
}
