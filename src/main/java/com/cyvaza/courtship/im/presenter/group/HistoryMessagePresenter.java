/*
 * Sends one request per page: the roomUid from the behavior ("" when there is none), beforeTime as
 * createTime, and PAGE_SIZE as pageSize. A success passes the parsed list to onHistoryLoaded. Each
 * of the three failure callbacks goes through failed().
 */
package com.cyvaza.courtship.im.presenter.group;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.im.behavior.GroupChatBehavior;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

/**
 * Loads the square's older messages, a page at a time: those sent before the given time
 * ("yyyy-MM-dd HH:mm:ss", the oldest message the page shows).
 */
public class HistoryMessagePresenter {

    /**
     * Only sent to the server; the reply's list is passed on whatever its length.
     */
    public static final int PAGE_SIZE = 20;

    private final GroupChatBehavior behavior;

    public HistoryMessagePresenter(GroupChatBehavior behavior) {
        this.behavior = behavior;
    }

    public void loadHistory(Activity activity, String beforeTime) {
        ApiClient.createRequest()
                .bindActivity(activity)
                .setRequestDesc("广场历史消息")
                .setUrl(SquareMessages.PATH_HISTORY)
                .addCommonParams()
                .addParam("roomUid", behavior == null ? "" : behavior.getRoomUid())
                .addParam("createTime", beforeTime)
                .addParam("pageSize", String.valueOf(PAGE_SIZE))
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        if (behavior != null) {
                            // The list is empty when the reply has no readable "list" array.
                            behavior.onHistoryLoaded("", SquareMessages.parseList(data));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        failed();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        failed();
                    }

                    @Override
                    public void onError(String msg) {
                        failed();
                    }
                });
    }

    /**
     * The one place the three failure callbacks report to the behavior, skipped when it is null.
     */
    private void failed() {
        if (behavior != null) {
            behavior.onHistoryFailed();
        }
    }
}
