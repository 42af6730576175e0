/*
 * Redraws one row, by its adapter position, when the task's queued turn comes.
 */
package com.cyvaza.courtship.im.task;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.im.activity.group.GroupChatListActivity;

/**
 * Redraws one message of the list (its state changed: sent, failed, downloaded, playing).
 */
public class UpdateMessageTask extends ChatTask {

    private final int position;

    public UpdateMessageTask(GroupChatListActivity activity, int position) {
        super(activity);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void execute() {
        RecyclerView.Adapter adapter = getAdapter();
        // The position is taken at queue time; if the list has shrunk since, an out-of-range index
        // is skipped.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }
}
