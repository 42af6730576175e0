/*
 * Binds one comment row on the dynamic detail list: avatar, nickname coloured by VIP status, user
 * tags, expression text, time and nested replies, each hidden or skipped when its data is missing.
 * Listeners are set once in findViews and call getData() when they fire, so they act on whichever
 * comment the holder shows at that moment. A row tap asks the host DynamicDetailActivity to start
 * a reply. A long press on the user's own comment confirms first, then runs a CommentDeleter,
 * whose success callback removes the comment through the fragment.
 */
package com.cyvaza.live.flowers.dynamic.holder.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.dynamic.activity.dynamic.DynamicDetailActivity;
import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicDetailFragment;
import com.cyvaza.live.flowers.dynamic.view.CommentReplyLayout;

import app.ui.listener.ClickListener;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import app.dynamic.callback.DeleteCommentCallback;
import app.dynamic2.CommentDeleter;
import flowers.dynamic.util.ConfirmDialogs;
import flowers.dynamic.util.UserNavigator;
import flowers.dynamic.util.UserTagsLayout;

public class DetailCommentViewHolder extends MageViewHolderForFragment<DynamicDetailFragment,
        DynamicDataBean> implements DeleteCommentCallback {
    public DetailCommentViewHolder(@NonNull Fragment activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    public static int LAYOUT_ID = R.layout.item_dynamic_detail_comment;


    private CircleImageView avatar;
    private TextView tvName;
    private LinearLayout userLevelLayout;
    private AEExpressionSpanTextView tvContent;
    private ConstraintLayout replyParentLayout;
    private CommentReplyLayout replyListLayout;
    private TextView tvTime;



    /**
     * Called back by the CommentDeleter created in the long-press handler. Removal is skipped when
     * the holder has no fragment.
     */
    @Override
    public void OnDeleteCommentSuccess(String commentId) {
        if (getFragment() != null) {
            getFragment().removeComment(commentId);
        }
    }

    @Override
    public void findViews() {
        avatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        userLevelLayout = findViewById(R.id.ll_user_level);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setSpanSizeDP(20);
        replyParentLayout = findViewById(R.id.cl_reply_parent);
        replyListLayout = findViewById(R.id.lay_reply_list);
        tvTime = findViewById(R.id.tv_time);
        avatar.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // A comment without userInfo has no uid to open, so the tap does nothing.
                if (getData().userInfo != null) {
                    UserNavigator.openUserInfoFromFragment(getFragment(), getData().userInfo.getUid());
                }
            }
        });
        getItemView().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The host activity is cast to DynamicDetailActivity, so this holder must only be
                // used there. The adapter position is passed along with the uid, comment id and
                // nickname.
                if(getFragment().getHostActivity()!=null && getData().userInfo!=null){
                    ((DynamicDetailActivity)getFragment().getHostActivity()).replyToComment(getData().userInfo.getUid(),getData().commentId,getData().userInfo.getNickName(),getAdapterPosition());
                }

            }
        });
        getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Only the user's own comments can be deleted. Keyboard and panels are closed
                // before the confirmation dialog opens.
                if (getData().isSelf) {
                    if (getFragment().getHostActivity() != null) {
                        ((DynamicDetailActivity) getFragment().getHostActivity()).hideKeyboardAndPanels();
                    }
                    ConfirmDialogs.showDeleteCommentDialog(getFragment().getContext(), new ConfirmDialogs.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // getData() is read when the user confirms, not when the dialog opens.
                            new CommentDeleter(DetailCommentViewHolder.this).deleteCommentFromFragment(getFragment(), getData().dynamicId, getData().commentId);

                        }
                    });
                }
                // Own comments consume the long press, so the row's click listener does not
                // fire when the finger lifts.
                return getData().isSelf;
            }
        });

    }

    @Override
    public void loadData() {
        // With no userInfo, the avatar and name views are left untouched.
        if (getData().userInfo != null) {
            Glide.with(getFragment())
                    .load(getData().userInfo.getAvatar()).placeholder(R.mipmap.r_hall_icon_avatar_default)
                    .error(R.mipmap.r_hall_icon_avatar_default)
                    .dontAnimate()
                    .into(avatar);
            // The nickname is shortened by ellipsize to a limit of 20.
            tvName.setText(app.live.util2.StringUtils.ellipsize(getData().userInfo.getNickName(), 20));

            // A getVipHas() value of 1 picks the VIP colour, and any other value picks the default
            // black.
            if (getData().userInfo.getVipHas() == 1) {
                tvName.setTextColor(getColor(R.color.flowers_color_vip_color));
            } else {
                tvName.setTextColor(getColor(R.color.flowers_color_black));
            }
        }


        // A null or empty insertTime hides the time view instead of showing blank text.
        if (StringUtils.isEmptyOrNull(getData().insertTime)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(getData().insertTime);
        }

        setAttribute();
        setContent();
        setReplyData();
    }

    /**
     * 用户等级+标签
     */
    public void setAttribute() {
        if (getData().userInfo == null) {
            return;
        }
        UserTagsLayout.fillUserTags(getFragment().getHostActivity(), userLevelLayout, getData().userInfo);
    }

    public void setContent() {
        // The literal string "null" is treated as missing content and hides the text view.
        if (!StringUtils.isEmptyOrNull(getData().content) && !getData().content.equals("null")) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setExpressionText(getData().content);
        } else {
            tvContent.setVisibility(View.GONE);
        }

    }

    public void setReplyData() {
        // The adapter position is passed along with the replies, and a null or empty reply list
        // hides the whole reply block.
        if (getData().replies != null && getData().replies.size() > 0) {
            replyParentLayout.setVisibility(View.VISIBLE);
            replyListLayout.setReplies(getData().replies, getAdapterPosition());
        } else {
            replyParentLayout.setVisibility(View.GONE);
        }
    }
}
