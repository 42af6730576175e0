/*
 * Orders messages by createTime, smaller first: 100 against 200 gives -1, so older messages sort
 * ahead, and equal times give 0.
 */
package app.chat.list;

import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.Comparator;

/**
 * 简单的消息排序算法
 */
public class MessageTimeComparator<FieldType extends EntityBaseMessage>
        implements Comparator<FieldType> {
    @Override
    public int compare(FieldType lhs, FieldType rhs) {
        return lhs.getCreateTime() > rhs.getCreateTime() ? 1 : (lhs.getCreateTime() < rhs.getCreateTime() ? -1 : 0);
    }
}
