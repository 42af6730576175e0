/*
 * Orders conversations by getTimeForSortRule, larger first: 200 against 100 gives -1, so 200 sorts
 * ahead, and equal times give 0.
 */
package app.chat.list;

import syvelio.chat.bean.conversation.CIM_Conversation;

import java.util.Comparator;

/**
 * 简单的会话排序算法
 */
public class ConversationTimeComparator<ConType extends CIM_Conversation>
        implements Comparator<ConType> {
    @Override
    public int compare(ConType lhs, ConType rhs) {
        return lhs.getTimeForSortRule() > rhs.getTimeForSortRule() ? -1
                : (lhs.getTimeForSortRule() < rhs.getTimeForSortRule() ? 1 : 0);
    }
}
