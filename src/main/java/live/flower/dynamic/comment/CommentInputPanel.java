/*
 * Runs the comment box on a dynamic detail page. It limits and filters input, enables the send
 * button only when there is text, and submits through CommentPresenter either a top-level comment
 * on the dynamic or a reply to one comment. setReplyTarget switches to reply mode and
 * clearReplyTarget switches back; isReplying decides which target the next send uses. As the
 * presenter's ActionCallback, onRequestEnd leaves reply mode, empties the box, broadcasts the
 * comment action and reloads the detail fragment.
 */
package live.flower.dynamic.comment;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.effect.expressions.widget.AEExpressionSpanEditText;

import com.cyvaza.live.flowers.dynamic.activity.dynamic.DynamicDetailActivity;

import app.dynamic.callback.ActionCallback;
import app.dynamic2.CommentPresenter;
import app.ui.click.ClickListener;
import app.ui.keyboard.KeyboardUtils;
import app.util.ActivityUtils;
import app.util.StringUtils;
import expression.text.InputLimitWatcher;

public class CommentInputPanel implements ActionCallback {

    /**
     * Tags for the expression button; only MODE_COMMENT is set in this class.
     */
    public static final int MODE_COMMENT = 1;//评论
    public static final int MODE_REPLY = 2;//回复
    public ImageView expressionButton;//表情按钮
    public AEExpressionSpanEditText inputEditText;//输入框
    /**
     * True from setReplyTarget until clearReplyTarget or the next onRequestEnd; sendComment uses
     * it to choose the reply fields over the publisher.
     */
    private boolean isReplying = false;
    /**
     * Last text read by getContent; reset to empty when a request ends.
     */
    private String content;
    private TextView sendButton;//发送按钮
    private String replyToUid;//操作对象ID
    private String replyNickname;//操作对象的昵称
    /**
     * Kept by clearReplyTarget, but only read while isReplying is true.
     */
    private String replyCommentId;//操作对象的评论ID
    private DynamicDetailActivity activity;

    /**
     * inputPanel must contain the expression button, the edit text and the send button. The send
     * button starts disabled until the watcher counts text.
     */
    public CommentInputPanel(final DynamicDetailActivity target, View inputPanel) {
        this.activity = target;
        expressionButton = (ImageView) inputPanel.findViewById(R.id.iv_expression);
        expressionButton.setTag(MODE_COMMENT);
        expressionButton.setImageResource(R.drawable.bt_dynamic_expression);
        inputEditText = (AEExpressionSpanEditText) inputPanel.findViewById(R.id.et_comment_detail_bubble_pop_input);
        sendButton = (TextView) inputPanel.findViewById(R.id.btn_chat_normal_bubble_pop_send);
        // 设置表情大小
        inputEditText.setSpanSizeDP(20);
        // 绑定点击事件
        bindClickListeners();
        // 更新发送按钮
        updateSendButton(false);
        // 输入长度与行数限制
        InputLimitWatcher inputLimitWatcher = new InputLimitWatcher() {
            @Override
            public void onCountChanged(int currentCount, int maxCount) {
                // Any positive count enables send; a count of 0 disables it again.
                if (currentCount > 0) {
                    updateSendButton(true);
                } else {
                    updateSendButton(false);
                }
            }

            @Override
            public void onLinesExceeded(int maxLines) {
                super.onLinesExceeded(maxLines);
                activity.showToast("不要频繁换行哦~", 0);
            }
        };
        inputLimitWatcher.setFilterEnabled(true);
        inputLimitWatcher.setSpanCounting(true);
        // Limits are 140 characters, with expression spans counted by the watcher, and 2 lines;
        // going past the line limit shows a toast.
        inputLimitWatcher.setMaxLength(140);
        inputLimitWatcher.setMaxLines(2);
        inputEditText.setSpanLengthWatcher(inputLimitWatcher);


        //细过滤空格和换行输入
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //过滤掉空格和换行
                if (!TextUtils.equals(source, " ") && !source.toString().contentEquals("\n")) {
                    return null;
                }
                return "";
            }
        };
        //添加过滤规则
        InputFilter[] filters = {new InputFilter.LengthFilter(140), spaceFilter};
        // setFilters replaces any filters the view had, so this 140-character LengthFilter works
        // alongside the watcher's own limit.
        inputEditText.setFilters(filters);
    }

    /**
     * 切换为回复模式并拉起键盘
     *
     * @param replyToUid 被回复人的uid
     * @param commentId  被回复的评论ID
     * @param nickname   被回复人的昵称
     */
    public void setReplyTarget(String replyToUid, String commentId, String nickname) {
        // The text is cleared before the hint changes, so a half-typed comment is discarded when
        // switching to reply.
        isReplying = true;
        replyNickname = nickname;
        this.replyToUid = replyToUid;
        this.replyCommentId = commentId;
        inputEditText.setText("");
        inputEditText.setHint("回复" + nickname);
        focusInput();
    }

    public void clearReplyTarget() {
        // Resets the uid and nickname to empty and restores the default hint; any typed text
        // stays.
        isReplying = false;
        replyToUid = "";
        replyNickname = "";
        inputEditText.setHint(activity.getString2(R.string.dynamic_comment_detail_comment_edit_hint));
    }

    /**
     * 绑定按钮的点击事件监听器
     */
    private void bindClickListeners() {

        // 发送按钮
        ClickListener sendClickListener = new ClickListener() {
            @Override
            public void onThrottledClick(View view) {
                sendComment();
            }
        };
        sendClickListener.setClickInterval(1000L);
        sendButton.setOnClickListener(sendClickListener);

        // 输入框
        inputEditText.setOnClickListener(new ClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Tapping the input returns the expression button to comment mode, resetting both
                // its tag and its icon.
                expressionButton.setTag(MODE_COMMENT);
                expressionButton.setImageResource(R.drawable.bt_dynamic_expression);
            }
        });
    }

    public void focusInput() {
        //开始拉起键盘
        if (activity != null && !ActivityUtils.isActivityInvalid(activity) && !activity.keyboardShowing) {
            KeyboardUtils.showKeyboard(inputEditText);
        }
    }

    /**
     * 刷新发送按钮的状态
     *
     * @param enabled 是否可发送
     */
    private void updateSendButton(boolean enabled) {
        // The disabled state uses the banned background and grey text; the enabled state uses the
        // normal background and white text.
        sendButton.setEnabled(enabled);
        if (enabled) {
            sendButton.setBackgroundResource(R.drawable.shape_edit_send_btn);
            sendButton.setTextColor(Color.WHITE);
        } else {
            sendButton.setBackgroundResource(R.drawable.shape_edit_send_btn_ban);
            sendButton.setTextColor(Color.parseColor("#A8A8A8"));
        }
    }

    public String getContent() {
        if (inputEditText != null) {
            // Reads the edit text on every call and caches it in content.
            content = inputEditText.getText().toString();
        } else {
            content = "";
        }
        return content;
    }

    /**
     * 发送评论或回复
     */
    private void sendComment() {
        //没内容不请求
        if (StringUtils.isEmptyOrNull(getContent())) {
            return;
        }
        if (activity.getDetailFragment() == null) {
            return;
        }
        //关闭键盘
        activity.hideInputPanels();
        //发送内容
        if (isReplying) {
            // A reply targets the stored uid, comment ID and nickname. The else branch targets the
            // dynamic's publisher, with an empty comment ID and nickname.
            new CommentPresenter(this).submitComment(
                    activity,
                    activity.getDynamicId(),
                    replyToUid,
                    getContent(),
                    replyCommentId,
                    replyNickname);
        } else {
            new CommentPresenter(this).submitComment(
                    activity,
                    activity.getDynamicId(),
                    activity.getDetailFragment().publishUserId(),
                    getContent(),
                    "",
                    "");
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestEnd() {

        if (activity == null) {
            return;
        }

        // Leaves reply mode without clearing replyToUid or replyNickname; the next setReplyTarget
        // overwrites them.
        if (isReplying) {
            isReplying = false;
        }
        // 输入框清空
        content = "";
        inputEditText.setHint(activity.getString2(R.string.dynamic_comment_detail_comment_edit_hint));
        inputEditText.setText("");

        //评论发送成功，通知动态更新评论数
        if (!StringUtils.isEmptyOrNull(activity.getDynamicId())) {
            Intent intent = new Intent("com.cyvaza.flower.dynamic.action.comment");
            intent.putExtra("dynamicId", activity.getDynamicId());
            intent.putExtra("add", true);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        // 通知动态详情刷新评论数据
        if (activity.getDetailFragment() != null) {
            // Reloads the detail fragment with true after the broadcast, and only when the
            // fragment is present.
            activity.getDetailFragment().loadData(true);
        }
    }

}
