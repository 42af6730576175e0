/*
 * Holds the replies under one comment as a vertical stack. setReplies stores the list and the
 * parent's adapter position, then rebuildViews removes every child and creates and binds a new
 * CommentReplyItemLayout for each reply in list order.
 */
package com.cyvaza.live.flowers.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.dynamic.bean.DynamicReplyBean;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyLayout extends LinearLayout
{

    // 所有的回复
    private List<DynamicReplyBean> replyList = new ArrayList<>();

    // 当前列表所属的父 item 在列表中的位置
    private int adapterPosition;

    public CommentReplyLayout(Context context)
    {
        super(context);
        // Each constructor sets vertical orientation, so the reply rows stack from top to bottom.
        setOrientation(VERTICAL);
    }

    public CommentReplyLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CommentReplyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * 构造子视图
     */
    private void rebuildViews()
    {
        // 清除所有子视图
        removeAllViews();

        // 遍历 replyList，然后创建对应的子视图
        for (int i = 0; i < replyList.size(); i++)
        {
            // 创建该视图
            CommentReplyItemLayout itemLayout = new CommentReplyItemLayout(getContext());
            // Full width with wrapped height, so each reply row is as tall as its own content.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row gets the same position, that of the parent comment, not its own index in
            // the list.
            itemLayout.bind(replyList.get(i), adapterPosition);
            itemLayout.setLayoutParams(params);

            // 添加到当前父容器中
            addView(itemLayout);
        }
    }

    /**
     * 设置所有回复评论列表，并重构子视图
     *
     * @param replyList       所有回复评论
     * @param adapterPosition 当前视图所属的父 Item 在列表中的位置
     */
    public void setReplies(List<DynamicReplyBean> replyList, int adapterPosition)
    {
        // The list is kept by reference and rebuildViews calls size() on it, so a null list throws
        // and an empty one leaves no children; later changes to the list show only after another
        // setReplies.
        this.replyList = replyList;

        this.adapterPosition = adapterPosition;

        // 重构子视图
        rebuildViews();
    }
}
