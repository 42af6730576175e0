/*
 * Built with a null callback; setBehavior hands the behavior to the parent's setCallback, so it
 * should be set before any interaction is requested.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

import com.cyvaza.courtship.match.behavior.CSMUserInteractionBehavior;

/**
 * 描述：对一个用户的操作（关注、取消关注、拉黑、移出黑名单，requestUserInteraction），结果交给 CSMUserInteractionBehavior
 */
public class CSMUserInteractionPresenter extends UserInteractionPresenter {

    public CSMUserInteractionPresenter(Activity activity) {
        super(activity, null);
    }

    public void setBehavior(CSMUserInteractionBehavior behavior) {
        setCallback(behavior);
    }
}
