package com.cyvaza.courtship.im.lifecycle;

import com.cyvaza.courtship.im.activity.group.GroupChatListActivity;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

/**
 * The way of one outgoing message of the group chat after it was put in the list: bound to the page
 * ({@link GroupChatListActivity#bindLifecycle}), it shows the message, hands it to the page to be uploaded and sent
 * (onMessageUpdated with its position), and hears when it was sent.
 */
public abstract class MessageLifecycle {

    private final GroupChatListActivity activity;

    private final CSEntityMessage message;

    public MessageLifecycle(GroupChatListActivity activity, CSEntityMessage message) {
        this.activity = activity;
        this.message = message;
    }

    public GroupChatListActivity getActivity() {
        return activity;
    }

    public CSEntityMessage getMessage() {
        return message;
    }

    /** Shows the message at the end of the list and starts sending it. */
    public void start() {
        if (activity == null || message == null || activity.isFinishing()) {
            return;
        }
        int position = activity.getDataSource().indexOf(message.getMsgId());
        if (position < 0) {
            return;
        }
        activity.enqueueRetryTask();
        activity.onMessageUpdated(message, position);
    }

    /** The message reached the server. */
    public abstract void onSent();
}
