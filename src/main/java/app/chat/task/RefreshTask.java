package app.chat.task;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.callback.MessageListCallback;

/**
 * Redraws the message list and scrolls to its last message (a message was added).
 */
public class RefreshTask extends ChatTask {

    public RefreshTask(MessageListCallback host) {
        super(host);
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        int last = adapter.getItemCount() - 1;
        if (last >= 0) {
            getHost().getRecyclerView().scrollToPosition(last);
        }
    }
}
