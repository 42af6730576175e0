package com.cyvaza.courtship.im.task;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.im.activity.group.GroupChatListActivity;

/**
 * One queued update of the group chat's message list; GroupChatListActivity runs its tasks one after another,
 * 64 ms apart.
 */
public abstract class ChatTask {

    private final GroupChatListActivity activity;

    protected ChatTask(GroupChatListActivity activity) {
        this.activity = activity;
    }

    public GroupChatListActivity getActivity() {
        return activity;
    }

    /** The list's adapter, or null before the list is set up or after the page has gone. */
    protected RecyclerView.Adapter getAdapter() {
        if (activity == null || activity.isFinishing() || activity.getMessageList() == null) {
            return null;
        }
        return activity.getMessageList().getAdapter();
    }

    public abstract void execute();
}
