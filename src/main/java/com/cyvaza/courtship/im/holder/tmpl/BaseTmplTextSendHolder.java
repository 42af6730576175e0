/*
 * Binds a message the current user sent as rich text to its row views and shows its send state.
 * findViews stores the time, name, avatar, container, content, progress, error and read views,
 * configures the content view, and hides the error icon. The load and status methods write into
 * those fields afterwards. loadTextContent clears the error icon, then renders a JSON array of
 * span items and forwards link taps to the hosting chat activity. The status callbacks change only
 * the progress bar and the error icon, and the avatar prefers the signed-in user's own URL.
 */
package com.cyvaza.courtship.im.holder.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.app.messageprotocol.richtextmessage.beans.SpanItem;
import syvelio.app.messageprotocol.richtextmessage.callbacks.SpanClickCallbacks;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.messages.StatisticalCache;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentTextHolder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.ChatTimeFormat;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送文本消息基类布局控件包装类
 */

public class BaseTmplTextSendHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_SentTextHolder<Template, FieldType, StatisticalCache> {

    /**
     * Layout resource for this row; the item view needs every id looked up in findViews.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_text_send;

    /**
     * 时间显示栏
     */
    private TextView sendTextTimeView;

    /**
     * 名字显示栏
     */
    private TextView sendTextNameView;

    /**
     * 发送者头像
     */
    private CircleImageView sendTextAvatarView;

    /**
     * 包裹文本消息内容显示栏的容器
     */
    private LinearLayout sendTextMsgContainerView;

    /**
     * 文本消息的内容显示栏
     */
    private AEExpressionSpanTextView sendTextContentView;

    /**
     * 文本消息发送中的进度
     */
    private ProgressBar sendTextPbView;

    /**
     * 文本消息发送失败的报错图标
     */
    private ImageView sendTextErrorView;

    /**
     * 文本消息对方是否已读的提示栏
     */
    private TextView sendTextReadedView;

    public BaseTmplTextSendHolder(@NonNull Activity activity,
                                  @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public StatisticalCache createMessage() {
        // Builds a new StatisticalCache around the currently bound data on each call.
        return new StatisticalCache(getData());
    }

    @Override
    public void findViews() {
        // The base lookup runs before this class fills its own fields, which every later method
        // reads.
        super.findViews();

        // 发送消息的时间
        sendTextTimeView = (TextView) findViewById(R.id.im_chat_send_text_tv_time);
        // 发送消息的昵称
        sendTextNameView = (TextView) findViewById(R.id.im_chat_send_text_tv_name);
        // 发送者头像
        sendTextAvatarView = (CircleImageView) findViewById(R.id.im_chat_send_text_iv_avatar);
        // 消息内容的大容器
        sendTextMsgContainerView = (LinearLayout) findViewById(R.id.im_chat_send_text_msg_layout);
        // 消息内容的内容显示栏
        sendTextContentView = (AEExpressionSpanTextView) findViewById(R.id.im_chat_send_text_tv_msg);
        // This is set once at lookup time rather than per load, so it applies to every span array
        // rendered into this view afterwards.
        sendTextContentView.setSpanSizeDP(24);
        // 消息发送中状态栏
        sendTextPbView = (ProgressBar) findViewById(R.id.im_chat_send_text_pb_send_status);
        // 消息发送失败状态栏
        sendTextErrorView = (ImageView) findViewById(R.id.im_chat_send_text_iv_send_error);
        // INVISIBLE hides the icon while keeping its space, so the row does not shift when a
        // failure later makes it VISIBLE.
        sendTextErrorView.setVisibility(View.INVISIBLE);
        // 对方是否已读
        sendTextReadedView = (TextView) findViewById(R.id.im_chat_send_text_tv_read_status);
    }

    /**
     * Delivery and read callbacks are empty, so this class never writes sendTextReadedView.
     */
    @Override
    public void onSentMsgDelivered(boolean isDelivered) {

    }

    @Override
    public void onSentMsgRead(boolean isReaded) {

    }

    @Override
    public void loadTextContent(JSONArray textArray) {
        // The error icon is cleared on every content load, even before the array is checked, so an
        // empty load clears it too; only onMsgSendFailed shows it again.
        sendTextErrorView.setVisibility(View.INVISIBLE);

        // There is no fallback notice here. With a null or empty array nothing is rendered, and
        // the content view is left as it was.
        if (textArray != null && textArray.length() > 0) {
            try {
                // A tap on a span sends its link to onSpanLinkClick on the hosting activity, cast
                // to Template. The tap is dropped when the holder has no activity.
                sendTextContentView.setSpanContent(textArray, new SpanClickCallbacks.OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View widget, SpanItem spanItem) {
                        // 交给聊天页面处理链接点击
                        if (getActivity() != null) ((Template) getActivity()).onSpanLinkClick(spanItem.getLink());
                    }
                });
                // A TextView needs a movement method such as LinkMovementMethod for clickable
                // spans in its text to react to touches.
                sendTextContentView.setMovementMethod(new LinkMovementMethod());
            } catch (JSONException e) {
                // A JSONException from setSpanContent is only printed, and nothing else on the row
                // changes.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadMsgTime(long textMsgTime, String textPreMsgTime) {
        // 加载时间
        if (StringUtils.isEmpty(textPreMsgTime)) {
            // An empty previous-time string hides the header whatever the show-time flag says.
            sendTextTimeView.setVisibility(View.GONE);
        } else {
            // When a previous time exists, the show-time flag decides, and ChatTimeFormat formats
            // the millisecond time only when it is set.
            if (getData().isShowTime()) {
                sendTextTimeView.setVisibility(View.VISIBLE);
                sendTextTimeView.setText(ChatTimeFormat.format(textMsgTime));
            } else {
                sendTextTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadAvatar(String imageUrl) {
        // A current user with a non-empty avatar URL wins. For example, if the signed-in user has
        // an avatar set, that image is shown even when imageUrl differs. With no current user, or
        // with an empty URL, the argument is used.
        if (CurrentUserManager.getInstance().getCurrentUser() != null) {
            if (StringUtils.isEmpty(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl())) {
                loadImage(sendTextAvatarView, imageUrl);
            } else {
                loadImage(sendTextAvatarView, CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
            }
        } else {
            loadImage(sendTextAvatarView, imageUrl);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject bubbleInfoObj) {

    }

    @Override
    public void loadMsgSource(JSONObject msgSourceObj) {

    }


    @Override
    public void onMsgSending() {
        // Only the progress bar is shown; the error icon keeps its current visibility.
        sendTextPbView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendSuccess() {
        // Both indicators become GONE and free their space, unlike the INVISIBLE used in findViews
        // and loadTextContent.
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendFailed() {
        // On failure the progress bar is removed and the error icon is shown.
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        // An unknown status hides the error icon but leaves the progress bar as it was, so a bar
        // shown by onMsgSending stays up.
        sendTextErrorView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * The name, container and read-status views are never written in this class; any content they
     * show has to come through these getters.
     */
    public TextView getSendTextTimeView() {
        return sendTextTimeView;
    }

    public TextView getSendTextNameView() {
        return sendTextNameView;
    }

    public CircleImageView getSendTextAvatarView() {
        return sendTextAvatarView;
    }

    public LinearLayout getSendTextMsgContainerView() {
        return sendTextMsgContainerView;
    }

    public AEExpressionSpanTextView getSendTextContentView() {
        return sendTextContentView;
    }

    public ProgressBar getSendTextPbView() {
        return sendTextPbView;
    }

    public ImageView getSendTextErrorView() {
        return sendTextErrorView;
    }

    public TextView getSendTextReadedView() {
        return sendTextReadedView;
    }
}
