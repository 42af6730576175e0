package com.cyvaza.courtship.im.task;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.im.activity.group.GroupChatListActivity;

/**
 * Redraws the list and brings its last message into sight again (the page opened, the keyboard or a panel
 * came up and took room from the list).
 */
public class RetryTask extends ChatTask {

    public RetryTask(GroupChatListActivity activity) {
        super(activity);
    }

    @Override
    public void execute() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        int last = adapter.getItemCount() - 1;
        if (last >= 0) {
            getActivity().getMessageList().scrollToPosition(last);
        }
    }
}
