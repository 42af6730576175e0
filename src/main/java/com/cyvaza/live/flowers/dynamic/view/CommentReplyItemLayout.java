/*
 * Renders one reply under a comment on the dynamic detail screen. bind stores the reply and its
 * parent's list position, finds the host activity, and fills the avatar, a shortened name, the
 * content and the time. Tapping the row asks DynamicDetailActivity to start a reply, tapping the
 * avatar opens the author's profile, and a long press on the user's own reply offers deletion
 * through CommentDeleter. The deleter calls back into OnDeleteCommentSuccess, which has the
 * activity remove the reply locally. Every handler checks the fields set in bind, so before bind
 * they do nothing.
 */
package com.cyvaza.live.flowers.dynamic.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.activity.dynamic.DynamicDetailActivity;
import com.cyvaza.live.flowers.dynamic.bean.DynamicReplyBean;

import app.util.ActivityUtils;
import app.util.StringUtils;

import com.bumptech.glide.Glide;

import app.dynamic.callback.DeleteCommentCallback;
import app.dynamic2.CommentDeleter;
import app.dialog.factory.DialogFactory;

import app.ui.listener.ClickListener;

import flowers.dynamic.util.UserNavigator;

public class CommentReplyItemLayout extends LinearLayout implements DeleteCommentCallback
{

    // UI控件

    // 头像
    private CircleImageView avatarView;

    // 名字
    private TextView nameView;

    private LinearLayout replyContainer;

    // 评论内容
    private AEExpressionSpanTextView contentView;

    // 副标题（评论时间）
    private TextView subtitleView;

    // 所属的 Activity
    private Activity activity;

    // 当前回复的评论信息
    private DynamicReplyBean replyBean;

    // 当前回复所属的父评论在列表中的位置
    private int position;

    public CommentReplyItemLayout(Context context)
    {
        super(context);
        initViews();
    }

    public CommentReplyItemLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public CommentReplyItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        // Inflates with this view as the root, so the cell's views become children of this
        // LinearLayout and the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.jy_user_dynamic_layout_comment_reply_item_cell, this);

        avatarView = findViewById(R.id.avatar_view);
        nameView = findViewById(R.id.nick_name_view);
        replyContainer = findViewById(R.id.reply_container);
        contentView = findViewById(R.id.content_view);
        subtitleView = findViewById(R.id.subtitle_view);

        // The content view's span size is set once, before any text is bound.
        contentView.setSpanSizeDP(20);

        avatarView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (replyBean != null && replyBean.userInfo != null) {
                    // The profile is opened by uid; with no reply bound yet or no user info, the
                    // tap is ignored.
                    UserNavigator.openUserInfo(ActivityUtils.findActivity(CommentReplyItemLayout.this), replyBean.userInfo.getUid());
                }
            }
        });

        // 点击整个条目，触发回复
        setOnClickListener(new ClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                triggerReply();
            }
        });

        // 长按删除
        setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Only the current user's own reply, and only after bind has found an activity,
                // gets the delete menu; any other long press goes straight to the false return
                // below.
                if (replyBean != null && replyBean.isSelf && activity != null)
                {
                    // 隐藏虚拟键盘
                    if (activity != null && activity instanceof DynamicDetailActivity)
                        ((DynamicDetailActivity) activity).hideKeyboardAndPanels();

                    // 弹出删除对话框
                    DialogFactory.newItemsDialog(getContext())
                            .setItems(new String[]{getContext().getString(R.string.jy_user_dynamic_str_delete_comment)}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The menu has a single entry, so index 0 is the delete
                                    // choice.
                                    if (which == 0) {
                                        // The moment id and the reply's own id identify what to
                                        // delete, and this layout receives the result; the
                                        // activity is cast to ABActivity, so a host of any other
                                        // type throws ClassCastException here.
                                        new CommentDeleter(CommentReplyItemLayout.this)
                                                .deleteComment((ABActivity) activity, replyBean.momentsId, replyBean.id);
                                    }
                                }
                            }).show(300);
                }

                // Returning false reports the long press as not consumed to the view system.
                return false;
            }
        });
    }

    public void onRebind()
    {
    }

    /**
     * 触发回复事件
     */
    private void triggerReply()
    {
        // 所属 Activity 为 DynamicDetailActivity 且有回复数据时才处理
        if (activity != null && replyBean != null && replyBean.userInfo != null && activity instanceof DynamicDetailActivity)
        {
            // 调用 DynamicDetailActivity 的回复方法
            ((DynamicDetailActivity) activity).replyToComment(replyBean.userInfo.getUid(), replyBean.id, replyBean.userInfo.getNickName(), position);
        }
    }

    /**
     * 当删除回复成功后唤醒
     *
     * @param oid 删除评论的oid
     */
    @Override
    public void OnDeleteCommentSuccess(String oid)
    {
        // Local removal is handed to the detail activity, with the parent comment's id and the oid
        // returned by the delete.
        if (replyBean != null && activity != null && activity instanceof DynamicDetailActivity)
        {
            // 本地删除
            ((DynamicDetailActivity) activity).locateComment(replyBean.parentCommentId, oid);
        }
    }

    /**
     * 绑定评论内容
     */
    public void bindContentText()
    {
        // 如果评论为空或者评论的内容是 "null" 字符串，隐藏控件，无需处理
        if (StringUtils.isEmptyOrNull(replyBean.content) || replyBean.content.equals("null"))
        {
            // This method reads replyBean directly, so it must run after bind has set it; empty or
            // null content, or the literal text "null", hides the view and stops here.
            contentView.setVisibility(GONE);
            return;
        }

        contentView.setVisibility(VISIBLE);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // 回复指定用户的样式：@被回复人名字：评论内容
        if (replyBean.isTargetOther)
        {
            // A reply aimed at another user gets "@", that user's name and a full-width colon
            // before the text; for example target "Ann" with content "hi" becomes "@Ann：hi".
            SpannableString spNickName = new SpannableString("@" + replyBean.targetUserName + "：");
            SpannableString spContent = new SpannableString(replyBean.content);

            stringBuilder.append(spNickName);
            stringBuilder.append(spContent);

        }
        // 直接回复文章样式：内容[评论内容]
        else
        {
            SpannableString spContent = new SpannableString(replyBean.content);
            stringBuilder.append(spContent);
        }

        // toString turns the builder into a plain String, so only the text, not any span, reaches
        // setExpressionText.
        contentView.setExpressionText(stringBuilder.toString());
    }

    /**
     * 绑定回复到视图上
     *
     * @param commentBean 对应回复的 DynamicReplyBean
     * @param position    当前回复所属的父评论在列表中的位置
     */
    public void bind(final DynamicReplyBean commentBean, int position)
    {
        // Both fields are read later by the click handlers and by the delete callback, so they are
        // set first.
        this.replyBean = commentBean;
        this.position = position;

        // 获取当前所属的父activity元素
        activity = ActivityUtils.findActivity(CommentReplyItemLayout.this);

        // 绑定数据到界面元素上
        if (commentBean.userInfo != null)
        {
            // 头像
            if (StringUtils.isEmptyOrNull(commentBean.userInfo.getAvatar()))
                avatarView.setImageResource(R.drawable.live_comm_default_user_avatar);
            else
                Glide.with(ActivityUtils.findActivity(CommentReplyItemLayout.this)).load(commentBean.userInfo.getAvatar()).into(avatarView);

            // 名字
            nameView.setText(app.ui.util.StringUtils.ellipsize(commentBean.userInfo.getNickName(), 20));

            // Together with bindContentText just after it, this runs only when user info is
            // present; a reply without user info leaves the name and content views as they were.
            onRebind();

            // 评论内容
            bindContentText();
        }

        // 副标题，显示评论时间

        // 时间为空时，直接隐藏控件
        if (StringUtils.isEmptyOrNull(commentBean.insertTime))
            subtitleView.setVisibility(GONE);

            // 非空时，显示控件并绑定文本数据
        else
        {
            // A non-empty time string is shown exactly as stored, with no formatting.
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(commentBean.insertTime);
        }
    }
}
