/*
 * Comparator that returns 1 for every pair, so it never looks at the conversations' fields.
 */
package app.chat.list;

import syvelio.chat.bean.fields.EntityBaseConversation;

import java.util.Comparator;

/**
 * 最基础的会话排序算法
 */
public class BaseConversationComparator<ConType extends EntityBaseConversation>
        implements Comparator<ConType> {
    @Override
    public int compare(ConType lhs, ConType rhs) {
        return 1;
    }
}
