package app.chat.task;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.callback.MessageListCallback;

/**
 * One queued update of a chat message list; the list runs the tasks one after another.
 */
public abstract class ChatTask implements Runnable {

    private final MessageListCallback host;

    protected ChatTask(MessageListCallback host) {
        this.host = host;
    }

    public MessageListCallback getHost() {
        return host;
    }

    /** The list's adapter, or null before the list is set up. */
    protected RecyclerView.Adapter getAdapter() {
        RecyclerView list = host == null ? null : host.getRecyclerView();
        return list == null ? null : list.getAdapter();
    }

    @Override
    public abstract void run();
}
