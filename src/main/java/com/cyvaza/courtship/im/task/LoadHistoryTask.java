package com.cyvaza.courtship.im.task;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.im.activity.group.GroupChatListActivity;

/**
 * Redraws the whole list after a page of history was put in front of it (the visible rows stay where they are).
 */
public class LoadHistoryTask extends ChatTask {

    public LoadHistoryTask(GroupChatListActivity activity) {
        super(activity);
    }

    @Override
    public void execute() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
