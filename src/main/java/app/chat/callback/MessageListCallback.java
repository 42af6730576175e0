package app.chat.callback;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.task.ChatTask;

/**
 * What a chat screen's message list offers to its list tasks: the list view, its layout manager and
 * the task queue.
 */
public interface MessageListCallback {

    RecyclerView getRecyclerView();

    LinearLayoutManager getLayoutManager();

    void addTask(ChatTask task);
}
