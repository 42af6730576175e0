/*
 * Binds a received group-chat text message from another user to its item views. findViews first
 * lets the superclass cache its views, then stores this layout's children in fields; the load
 * callbacks then fill the time label, the avatar and the rich-text body, so findViews must run
 * before them. The body is a JSON span array drawn by the expression-aware text view, and span
 * taps go to the hosting activity as a GroupChatTemplate. A null or empty array is swapped for a
 * fixed one-span notice. The source, bubble, click and long-click hooks do nothing, and the
 * getters expose the cached views to callers and subclasses.
 */
package com.cyvaza.courtship.im.holder.group.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cyvaza.courtship.im.holder.group.received.GroupBase_ReceivedTextHolder;
import com.cyvaza.courtship.im.util.ChatTimeFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊接受文本消息基类（接其它用户的消息）
 */
public class GroupBaseTmplTextReceiveHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage>
        extends GroupBase_ReceivedTextHolder<Template, FieldType, TextMessage> {

    /**
     * Layout resource published for whoever inflates this holder's item view.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_text_receive;

    /**
     * 聊天时间
     */
    private TextView receTextTimeView;

    /**
     * 头像
     */
    private CircleImageView receTextAvatarView;

    /**
     * 昵称
     */
    private TextView receTextNameView;

    /**
     * 所有文本条目
     */
    private RelativeLayout receTextMsgAllContainerView;

    /**
     * 文本消息容器
     */
    private LinearLayout receTextMsgContainerView;

    /***
     * 文本消息内容
     */
    private AEExpressionSpanTextView receTextContentView;

    /**
     * 礼物图标
     */
    private ImageView receTextFlowerIconView;

    /**
     * 礼物数量
     */
    private TextView receTextFlowerValueView;

    /***
     * 礼物容器
     */
    private LinearLayout receTextFlowerContainerView;

    /**
     * 等级
     */
    private LinearLayout receiveTextLevelParentView;

    public GroupBaseTmplTextReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }


    @Override
    public TextMessage createMessage() {
        // Wraps the bound record in a TextMessage; the cast hands the constructor an
        // EntityBaseMessage.
        return new TextMessage((EntityBaseMessage) getData());
    }

    @Override
    public void findViews() {

        super.findViews();

        receTextTimeView = (TextView) findViewById(R.id.im_chat_receive_text_tv_time);

        receTextAvatarView = (CircleImageView) findViewById(R.id.im_chat_receive_text_iv_avatar);

        receTextNameView = (TextView) findViewById(R.id.im_chat_receive_text_tv_name);

        receTextMsgAllContainerView = (RelativeLayout) findViewById(R.id.im_chat_receive_text_msg_parent_container);

        receTextMsgContainerView = (LinearLayout) findViewById(R.id.im_chat_receive_text_msg_layout);

        receTextContentView = (AEExpressionSpanTextView) findViewById(R.id.im_chat_receive_tv_msg);
        // Expression spans in the body are drawn at 24 dp; set once here rather than on each bind.
        receTextContentView.setSpanSizeDP(24);

        receTextFlowerContainerView = (LinearLayout) findViewById(R.id.im_chat_receive_text_flower_layout);
        receTextFlowerValueView = (TextView) findViewById(R.id.im_chat_receive_tv_flower_value);
        receTextFlowerIconView = (ImageView) findViewById(R.id.im_chat_receive_iv_flower_icon);
        receiveTextLevelParentView = (LinearLayout) findViewById(R.id.im_chat_receive_text_level_parent);
    }

    @Override
    public void loadMsgTime(long msgTimeInMillis, String msgTimeDivider) {
        // Time shows only when both conditions hold: a non-empty divider and isShowTime() on the
        // record. For example, an empty divider hides the label even when isShowTime() is true.
        // Every branch sets visibility explicitly, so no state from an earlier bind lingers.
        if (StringUtils.isEmpty(msgTimeDivider)) {
            receTextTimeView.setVisibility(View.GONE);
        } else {

            if (getData().isShowTime()) {
                receTextTimeView.setVisibility(View.VISIBLE);
                receTextTimeView.setText(ChatTimeFormat.format(msgTimeInMillis));
            } else
                receTextTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadAvatar(String avatarUrl) {

        // An empty URL falls back to the bundled default avatar; otherwise the inherited loadImage
        // fetches it into the circle view.
        if (StringUtils.isEmpty(avatarUrl))
            receTextAvatarView.setImageResource(R.drawable.template_icon_default_avatar);
        else {
            loadImage(receTextAvatarView, avatarUrl);
        }
    }

    @Override
    public void loadMsgSource(JSONObject msgSource) {

    }

    @Override
    public void loadBkgBubble(JSONObject bkgBubble) {

    }

    @Override
    public void loadTextContent(JSONArray textContent) {
        // A null or zero-length array would render nothing, so a constant one-element span array
        // holding a notice text is parsed and shown instead.
        if (null == textContent || textContent.length() <= 0) {
            try {
                String cannotSupportMsgText = "[{\"span\":0,\"text\":\"当前版本不支持此类型消息，请升级至最新版本查看\",\"type\":1}]";
                JSONArray noBodyContent = new JSONArray(cannotSupportMsgText);
                // The notice has no target to open, so its span listener is a no-op.
                receTextContentView.setRichText(noBodyContent, new RichTextRender.OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View tv, RichTextSpan span) {

                    }
                });
            } catch (JSONException e1) {
                // The constant is valid JSON, so this only covers the checked exception; on
                // failure the view keeps its previous text.
                e1.printStackTrace();
            }
        } else {
            try {

                // Each tapped span's data is passed to the host activity; the cast throws
                // ClassCastException if the host is not a GroupChatTemplate.
                receTextContentView.setRichText(textContent, new RichTextRender.OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View tv, RichTextSpan span) {
                        if (getActivity() != null) {
                            GroupChatTemplate chatTemplate = (GroupChatTemplate) getActivity();
                            chatTemplate.onSpanClicked(span.getSpanData());
                        }
                    }
                });
                // Clickable spans only receive taps when the TextView uses LinkMovementMethod. The
                // fallback branch skips this because its listener does nothing.
                receTextContentView.setMovementMethod(new LinkMovementMethod());

            } catch (JSONException e) {
                // A malformed span array leaves the content view unchanged.
                e.printStackTrace();
            }
        }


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
     * The getters return the views cached in findViews; they are null until it has run.
     */
    public TextView getReceTextTimeView() {
        return receTextTimeView;
    }

    public TextView getReceTextNameView() {
        return receTextNameView;
    }

    public CircleImageView getReceTextAvatarView() {
        return receTextAvatarView;
    }

    public LinearLayout getReceTextMsgContainerView() {
        return receTextMsgContainerView;
    }

    public AEExpressionSpanTextView getReceTextContentView() {
        return receTextContentView;
    }

    public TextView getReceTextFlowerValueView() {
        return receTextFlowerValueView;
    }

    public ImageView getReceTextFlowerIconView() {
        return receTextFlowerIconView;
    }

    public LinearLayout getReceTextFlowerContainerView() {
        return receTextFlowerContainerView;
    }

    public RelativeLayout getReceTextMsgAllContainerView() {
        return receTextMsgAllContainerView;
    }

    public LinearLayout getReceiveTextLevelParentView() {
        return receiveTextLevelParentView;
    }
}
