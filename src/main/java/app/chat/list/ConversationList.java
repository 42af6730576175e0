/*
 * Keeps the in-memory list of conversations on top of AbstractBuilder and sorts it with the
 * comparator supplied by the first item's chat whenever an item is appended or the top is read.
 * Lookups scan the list in order and return the first match, or null or -1 when there is none or
 * the ID is empty.
 */
package app.chat.list;

import androidx.annotation.NonNull;

import app.base.AbstractBuilder;
import app.base.config.CacheDefaults;
import app.core.log.Logger2;
import app.util.StringUtils;

import syvelio.chat.bean.conversation.CIM_Conversation;

import java.util.Collections;

/**
 * 聊天会话的列表
 */
public class ConversationList<T extends CIM_Conversation> extends AbstractBuilder<T, ConversationList> {

    @Override
    public CacheDefaults createDefaultConfig() {
        CacheDefaults config = new CacheDefaults();
        // Replaces the builder's defaults with a config whose conversation preload count is 1.
        config.setConversationPreLoadCount(1);
        return config;
    }

    @Override
    public ConversationList addLast(@NonNull T item) {
        super.addLast(item);

        if (getItems().size() > 0) {
            // The whole list is re-sorted on every append, using the comparator from item 0's
            // chat, so the new item may not stay last.
            Collections.sort(getItems(), getItems().get(0).getChat().getConversationComparator());
        }

        return this;
    }

    /**
     * 根据本地会话ID，在列表里面找到指定的聊天
     */
    public T findByLocalConvId(String lConvId) {
        T ret = null;
        if(!StringUtils.isEmptyOrNull(lConvId)) {
            for (int i = 0; i < items.size(); i++) {
                // IDs are compared with equals, so the match must be exact, and the first hit ends
                // the scan.
                if (items.get(i).getlConvId().equals(lConvId)) {
                    ret = (items.get(i));

                    Logger2.debug("\u7f13\u5b58\u4e2d\u67e5\u8be2\u4f1a\u8bdd--\u5b58\u5728");

                    break;
                }
            }
        }

        return ret;
    }

    /**
     * 根据服务器的会话ID，在里表里面找到指定的聊天
     */
    public int indexOfRemoteConvId(String serverConvId) {
        if(!StringUtils.isEmptyOrNull(serverConvId)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getrConvId().equals(serverConvId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 根据消息数据的表名，找到指定的聊天
     */
    public int indexOfTableName(String tableName) {
        if(!StringUtils.isEmptyOrNull(tableName)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getMessageTableName().equals(tableName)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 把指定的会话，排列到列表的顶部
     */
    public void moveToTop(int position) {
        // Moves the item to index 0 without sorting, so a later addLast or getTop re-sort can move
        // it again.
        T conversation = items.get(position);
        items.remove(position);
        items.add(0, conversation);
    }

    /**
     * 取到列表的第0个元素，但是取之前，要先排序
     */
    public T getTop() {
        if (getItems().size() > 0) {
            // Sorting before reading means the top follows the comparator even after moveToTop.
            Collections.sort(getItems(), getItems().get(0).getChat().getConversationComparator());
            return getItems().get(0);
        }

        return null;
    }

}
