/*
 * A single shared queue buffers chat messages and drains them into the current conversation's
 * message cache, then tells the list adapter to redraw. enqueue and enqueueAll add messages and
 * drain at once; because the enum has one instance, every caller shares the same queue.
 */
package syvelio.chat.cache;

import syvelio.chat.activity.CIM_ChatMessageListActivity;

import chat.bean.wrapper.BaseMessage;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 消息队列
 */
public enum CIM_MsgQueue {

    INSTANCE;

    private Queue<BaseMessage> pendingQueue = new LinkedList<>();

    /**
     * 将队列中的消息载入缓存并刷新列表，刷新期间新入队的消息会继续处理
     */
    private void flushQueue(CIM_ChatMessageListActivity activity) {

        // Each message is polled off and added to the cache; null entries are skipped.
        while (pendingQueue.size() > 0) {
            BaseMessage message = pendingQueue.poll();
            if (message != null) {
                activity.getConversation().getChatFieldsCache().addMessage(message.getMessage());
            }
        }
        activity.getAdapter().notifyDataSetChanged();
        // If messages were queued while the adapter was being notified, drain again so none wait
        // for the next enqueue.
        if (pendingQueue.size() > 0) {
            flushQueue(activity);
        }

    }

    /**
     * 将单个消息放入消息列表进行刷新
     */
    public <T extends BaseMessage> void enqueue(CIM_ChatMessageListActivity activity, T message) {
        // Without a conversation the message is dropped, not kept for a later flush.
        if (activity.getConversation() == null) {
            return;
        }

        pendingQueue.offer(message);
        flushQueue(activity);
    }

    // 将消息列表中的消息载入待刷新队列中
    public <T extends BaseMessage> void enqueueAll(CIM_ChatMessageListActivity activity, List<T> messageList) {

        if (activity.getConversation() == null) {
            return;
        }

        for (T message : messageList) {
            pendingQueue.offer(message);
        }

        flushQueue(activity);
    }


}
