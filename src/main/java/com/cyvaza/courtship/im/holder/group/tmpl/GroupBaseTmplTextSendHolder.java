/*
 * Binds a text message sent by the current user in a group chat. findViews caches the child views
 * and starts the error icon hidden; loadTextContent renders the JSON span array and forwards span
 * taps to the host activity. The avatar prefers the signed-in user's own URL, then the URL passed
 * in, then a default chosen by the user's sex. The send-state callbacks share the progress bar and
 * the error icon: sending shows the bar, success hides both, and an unknown status hides only the
 * icon. The read, delivered, source, bubble and click hooks do nothing.
 */
package com.cyvaza.courtship.im.holder.group.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.app.messageprotocol.richtextmessage.bean.RichTextSpan;
import syvelio.app.messageprotocol.richtextmessage.render.RichTextRender;
import syvelio.chat.bean.message.TextMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.sent.GroupBase_SentTextHolder;
import com.cyvaza.courtship.im.util.ChatTimeFormat;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBaseTmplTextSendHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage>
        extends GroupBase_SentTextHolder<Template, FieldType, TextMessage> {

    /**
     * Layout resource published for whoever inflates this holder's item view.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_text_send;

    /**
     * 时间
     */
    private TextView sendTextTimeView;

    /**
     * 昵称
     */
    private TextView sendTextNameView;

    /**
     * 头像
     */
    private CircleImageView sendTextAvatarView;

    /**
     * 内容
     */
    private LinearLayout sendTextMsgContainerView;

    /**
     * 内容
     */
    private AEExpressionSpanTextView sendTextContentView;

    /**
     * 加载动画
     */
    private ProgressBar sendTextPbView;

    /**
     * 错误
     */
    private ImageView sendTextErrorView;

    /**
     * 已读状态
     */
    private TextView sendTextReadedView;

    /**
     * 等级
     */
    private LinearLayout sendTextLevelParentView;

    public GroupBaseTmplTextSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }


    @Override
    public TextMessage createMessage() {
        // Wraps the bound record in a TextMessage without a cast.
        return new TextMessage(getData());
    }

    @Override
    public void findViews() {
        // Lets the superclass cache its own views before this layout's lookups.
        super.findViews();

        sendTextTimeView = (TextView) findViewById(R.id.im_chat_send_text_tv_time);

        sendTextNameView = (TextView) findViewById(R.id.im_chat_send_text_tv_name);

        sendTextAvatarView = (CircleImageView) findViewById(R.id.im_chat_send_text_iv_avatar);

        sendTextMsgContainerView = (LinearLayout) findViewById(R.id.im_chat_send_text_msg_layout);

        sendTextContentView = (AEExpressionSpanTextView) findViewById(R.id.im_chat_send_text_tv_msg);
        // Expression spans in the body are drawn at 24 dp; set once here rather than on each bind.
        sendTextContentView.setSpanSizeDP(24);

        sendTextPbView = (ProgressBar) findViewById(R.id.im_chat_send_text_pb_send_status);

        sendTextErrorView = (ImageView) findViewById(R.id.im_chat_send_text_iv_send_error);
        // INVISIBLE rather than GONE, so the icon keeps its space in the row while hidden.
        sendTextErrorView.setVisibility(View.INVISIBLE);

        sendTextReadedView = (TextView) findViewById(R.id.im_chat_send_text_tv_read_status);
        sendTextLevelParentView = (LinearLayout) findViewById(R.id.im_chat_send_text_level_parent);
    }

    @Override
    public void loadTextContent(JSONArray textContent) {
        // Each bind resets the error icon before rendering. A null or empty array skips rendering,
        // so the content view keeps whatever text it already held.
        sendTextErrorView.setVisibility(View.INVISIBLE);
        if (null != textContent && textContent.length() > 0) {
            try {
                // Each tapped span's data is handed to the host activity, cast to
                // GroupChatTemplate; a host of another type makes the cast throw.
                sendTextContentView.setRichText(textContent, new RichTextRender.OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View tv, RichTextSpan span) {
                        if (getActivity() != null) {
                            GroupChatTemplate chatTemplate = (GroupChatTemplate) getActivity();
                            chatTemplate.onSpanClicked(span.getSpanData());
                        }
                    }
                });
                // Clickable spans only receive taps when the TextView uses LinkMovementMethod.
                sendTextContentView.setMovementMethod(new LinkMovementMethod());
            } catch (JSONException e) {
                // A malformed span array leaves the content view unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadMsgTime(long msgTimeInMillis, String msgTimeDivider) {
        // Time shows only with a non-empty divider and isShowTime() true on the record. Every
        // branch sets visibility, so a recycled label never keeps an old state.
        if (StringUtils.isEmpty(msgTimeDivider)) {
            sendTextTimeView.setVisibility(View.GONE);
        } else {

            if (getData().isShowTime()) {
                sendTextTimeView.setVisibility(View.VISIBLE);
                sendTextTimeView.setText(ChatTimeFormat.format(msgTimeInMillis));
            } else
                sendTextTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        // The signed-in user's own avatar URL wins over the one passed in. For example, own URL
        // "a.png" with message URL "b.png" loads a.png; the passed URL is used only when there is
        // no current user or their URL is empty.
        if (CurrentUserManager.getInstance().getCurrentUser() != null) {
            if (StringUtils.isEmpty(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl()))
                loadSelfAvatar(avatarUrl);
            else
                loadSelfAvatar(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
        } else {
            loadSelfAvatar(avatarUrl);
        }
    }

    private void loadSelfAvatar(String url) {
        // With no URL, the default depends on the current user. Sex "f" (any case) gives the
        // female icon, and any other value, null included, gives the male icon. With no user at
        // all, the generic template default is used.
        if (StringUtils.isEmpty(url)) {
            if (CurrentUserManager.getInstance().getCurrentUser() != null) {
                if ("f".equalsIgnoreCase(CurrentUserManager.getInstance().getCurrentUser().getSex())) {
                    sendTextAvatarView.setImageResource(R.drawable.cs_icon_default_avatar_female);
                } else {
                    sendTextAvatarView.setImageResource(R.drawable.cs_icon_default_avatar_man);
                }
            } else {
                sendTextAvatarView.setImageResource(R.drawable.template_icon_default_avatar);
            }
        } else {
            // A non-empty URL is fetched into the circle view by the inherited loadImage.
            loadImage(sendTextAvatarView, url);
        }
    }

    @Override
    public void loadMsgSource(JSONObject msgSource) {

    }

    @Override
    public void loadBkgBubble(JSONObject bkgBubble) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }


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

    public LinearLayout getSendTextLevelParentView() {
        return sendTextLevelParentView;
    }

    @Override
    public void onMsgSending() {
        // Only the progress bar is shown; the error icon keeps its current visibility.
        sendTextPbView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendSuccess() {
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendFailed() {
        // Failure shows the error icon and hides the progress bar.
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        // The progress bar is left as it was; only the error icon is hidden.
        sendTextErrorView.setVisibility(View.GONE);
    }

    /**
     * The read-status label found in findViews is not touched by this callback.
     */
    @Override
    public void onSentMsgRead(boolean isRead) {

    }

    @Override
    public void onSentMsgDelivered(boolean isDelivered) {

    }
}
