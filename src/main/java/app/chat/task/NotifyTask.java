package app.chat.task;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.callback.MessageListCallback;

/**
 * Redraws the whole message list in place (messages changed, none added at the end).
 */
public class NotifyTask extends ChatTask {

    public NotifyTask(MessageListCallback host) {
        super(host);
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
