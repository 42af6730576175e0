/*
 * Passes the operation a user picks on another user, such as follow or block, to an
 * OnUserInteractionListener. choose forwards the uid and the type, and does nothing if no listener
 * has been set.
 */
package com.cyvaza.courtship.match.utils.manager;

import android.app.Activity;

import com.cyvaza.courtship.lib.framework.listener.StatisticalCache;
import com.cyvaza.courtship.lib.framework.utils.CSFUserInteractionEnum;

/**
 * 描述：对另一位用户的操作（关注、拉黑……）的对话框管理；用户选定操作后交给 OnUserInteractionListener
 */
public class CSMUserInteractionDialogManager {

    /**
     * 选定的操作；请求的起止（onHookS / onHookT，见 StatisticalCache）也告诉它
     */
    public interface OnUserInteractionListener extends StatisticalCache {
        /**
         * The listener also extends StatisticalCache, so an implementer must provide those methods
         * as well.
         */
        void onUserInteraction(String uid, CSFUserInteractionEnum type);
    }

    private final Activity activity;

    private OnUserInteractionListener listener;

    public CSMUserInteractionDialogManager(Activity activity) {
        this.activity = activity;
    }

    public void setOnUserInteractionListener(OnUserInteractionListener listener) {
        this.listener = listener;
    }

    /** 用户选定了对 uid 的操作 */
    public void choose(String uid, CSFUserInteractionEnum type) {
        // With no listener set, the choice is dropped.
        if (listener != null) {
            listener.onUserInteraction(uid, type);
        }
    }
}
