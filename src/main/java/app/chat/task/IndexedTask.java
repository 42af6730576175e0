package app.chat.task;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.callback.MessageListCallback;

/**
 * Redraws one message of the list (its state changed, e.g. a resend started).
 */
public class IndexedTask extends ChatTask {

    private final int index;

    public IndexedTask(MessageListCallback host, int index) {
        super(host);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null && index >= 0 && index < adapter.getItemCount()) {
            adapter.notifyItemChanged(index);
        }
    }
}
