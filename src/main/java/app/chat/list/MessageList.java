package app.chat.list;

import androidx.annotation.NonNull;

import app.base.AbstractBuilder;
import app.base.config.CacheDefaults;

import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 消息列表
 */
public class MessageList<T extends EntityBaseMessage>
        extends AbstractBuilder<T, MessageList> {

    /**
     * Returned by indexOfMsgId when no message has the given ID.
     */
    public static final int NO_INDEX = -1;

    /**
     * 只过滤接受到的消息
     */
    public static final int FILTER_RECEIVED = 5;

    /**
     * 只过滤发送出的消息
     */
    public static final int FILTER_SENT = 6;

    /**
     * 过滤所有需要刷新会话的消息
     */
    public static final int FILTER_ANY = 7;

    @Override
    public CacheDefaults createDefaultConfig() {
        CacheDefaults config = new CacheDefaults();
        config.setMessagePreLoadCount(10);
        return config;
    }

    /**
     * The list is re-sorted right after inserting, so index only matters until the sort. The final
     * position comes from the comparator of item's chat, so getChat() must not return null.
     */
    @Override
    public MessageList add(int index, @NonNull T item) {
        super.add(index, item);

        // 把列表中的元素根据创建时间，重新排序
        Collections.sort(getItems(), item.getChat().getMessageComparator());

        return this;
    }

    /**
     * Same as add: the appended item is moved to its sorted place by its chat's comparator.
     */
    @Override
    public MessageList<T> addLast(@NonNull T item) {
        super.addLast(item);

        // 把列表中的元素根据创建时间，重新排序
        Collections.sort(getItems(), item.getChat().getMessageComparator());

        return this;
    }

    /**
     * 在元素列表的前面插入列表
     */
    public MessageList prependAll(ArrayList<T> items) {
        // Nothing is re-sorted here. The given items must already be in order and sort before
        // every existing item, or the list stays out of order until the next add.
        getItems().addAll(0, items);
        return this;
    }

    /**
     * 根据消息 ID，取到聊天列表里对应的消息
     */
    public T findByMsgId(String msgId) {
        // Returns the first match, or null. Every stored message needs a non-null msgId.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMsgId().equals(msgId)) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * 根据位置，找到该位置之前最近一个符合类型的消息
     */
    public T findLastMatching(int position, int filterType) {
        // Only looks before position, nearest first, and only at messages that need a conversation
        // update. Position 0, a position outside the list, or an unknown filterType gives null.
        // For position 3 the checks run on 2, 1, 0.
        if (position <= 0 || position >= size()) { return null;}

        T ret = null;

        for (int i = position - 1; i >= 0; i--) {
            if (get(i).isNeedUpdateConvr()) {
                if (filterType == FILTER_RECEIVED) {
                    if (get(i).isReceived()) {
                        ret = (get(i));
                        break;
                    }
                } else if (filterType == FILTER_SENT) {
                    if (!get(i).isReceived()) {
                        ret = (get(i));
                        break;
                    }
                } else if (filterType == FILTER_ANY) {
                    ret = (get(i));
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * 根据消息 ID，找到对应的下标
     */
    public int indexOfMsgId(String msgId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return NO_INDEX;
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < size();
    }

    /**
     * Out-of-range positions give null instead of failing, so callers must check the result.
     */
    @Override
    public T get(int position) {
        return isValidPosition(position) ? super.get(position) : null;
    }

    // The same under the names the chat pages use.

    /** The message of this id, or null (see findByMsgId). */
    public T findMessage(String msgId) {
        return findByMsgId(msgId);
    }

    /** The messages, oldest first (see getItems). */
    public java.util.List<T> getList() {
        return getItems();
    }

    /** Adds the message at the end (see addLast). */
    public MessageList<T> addMessage(@NonNull T item) {
        return addLast(item);
    }

    /** Whether pulling the list down may load older messages (kept as the list's enabled flag). */
    public MessageList setRefreshEnabled(boolean refreshEnabled) {
        return setEnabled(refreshEnabled);
    }

    /** Whether older messages may still be loaded (the flowers pages' name for the enabled flag). */
    public MessageList setHasMore(boolean hasMore) {
        return setRefreshEnabled(hasMore);
    }

    /** The message id at a position of the list; null when there is no message there. */
    public String getMessageIdAt(int position) {
        return position >= 0 && position < size() && get(position) != null ? get(position).getMsgId() : null;
    }

    /** Drops the cached messages when the page showing them closes. */
    public void release() {
        clear();
    }

    /**
     * Where the unread part starts, counted from 1 (the row after the last read message): the
     * position of the first message not yet read, plus one; 0 when every message has been read.
     */
    public int getUnreadPosition() {
        for (int i = 0; i < size(); i++) {
            if (!getItems().get(i).isHasRead()) {
                return i + 1;
            }
        }
        return 0;
    }
}
