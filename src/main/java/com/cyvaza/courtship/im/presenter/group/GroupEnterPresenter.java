/*
 * enterGroup and exitGroup each send one request with the common params and the square's roomUid
 * to the paths in SquareMessages. The enter reply is read by SquareMessages.parseList and passed
 * to the behavior. All three failure callbacks report the same onEnterGroupFailed. The behavior
 * may be null, and every callback checks it before use.
 */
package com.cyvaza.courtship.im.presenter.group;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.im.behavior.GroupChatBehavior;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

/**
 * Enters and leaves the square on the CS server (after the live IM joined or quit its group). Entering answers
 * with the messages the square kept, which the page shows first.
 */
public class GroupEnterPresenter {

    /**
     * May be null; then requests are still sent but no one hears the result.
     */
    private final GroupChatBehavior behavior;

    public GroupEnterPresenter(GroupChatBehavior behavior) {
        this.behavior = behavior;
    }

    public void enterGroup(Activity activity, String roomUid) {
        ApiClient.createRequest()
                .bindActivity(activity)
                .setRequestDesc("进入广场")
                .setUrl(SquareMessages.PATH_ENTER)
                .addCommonParams()
                .addParam("roomUid", roomUid)
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        if (behavior != null) {
                            // parseList returns an empty list rather than throwing when the reply
                            // is unreadable, so a success may carry no messages.
                            behavior.onEnterGroupSuccess(SquareMessages.parseList(data));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (behavior != null) {
                            behavior.onEnterGroupFailed();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (behavior != null) {
                            behavior.onEnterGroupFailed();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (behavior != null) {
                            behavior.onEnterGroupFailed();
                        }
                    }
                });
    }

    /** Leaves the square; sent while the page closes, so nothing is told back. */
    public void exitGroup(Activity activity, String roomUid) {
        // Built without bindActivity, unlike enterGroup. Only onSuccess is overridden, with an
        // empty body.
        ApiClient.createRequest()
                .setRequestDesc("退出广场")
                .setUrl(SquareMessages.PATH_EXIT)
                .addCommonParams()
                .addParam("roomUid", roomUid)
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                    }
                });
    }
}
