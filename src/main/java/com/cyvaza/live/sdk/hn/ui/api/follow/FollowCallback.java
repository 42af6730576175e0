package com.cyvaza.live.sdk.hn.ui.api.follow;

/** The follow (or unfollow) of a user went through: id is that user's id. */
public interface FollowCallback {
    void onSuccess(String id);
}
