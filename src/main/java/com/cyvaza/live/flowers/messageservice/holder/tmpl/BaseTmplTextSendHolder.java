/*
 * Base for a chat row that shows a text message the local user sent. findViews binds the views,
 * sets the rich-text span size and starts the error icon INVISIBLE. loadTextContent renders a JSON
 * array of rich-text elements and routes element taps to the hosting chat activity. loadMsgTime
 * gates the timestamp, and the four send-state callbacks toggle the spinner and the error icon.
 * findViews has to run first, because every other method reads the fields it sets.
 */
package com.cyvaza.live.flowers.messageservice.holder.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentTextHolder;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.messageservice.bean.MiddleBaseEntityMessage;

import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;
import chat.bean.wrapper.SenderRoleMessage;
import app.util.StringUtils;

import app.live.messageservice.util.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTmplTextSendHolder<Template extends CIM_ChatTemplate, FieldType extends MiddleBaseEntityMessage> extends CIM_SentTextHolder<Template, FieldType, SenderRoleMessage> {
    public static final int LAYOUT_ID = R.layout.message_service_item_txt_msg_send;

    private TextView sendTextTimeView;
    private TextView sendTextNameView;
    private CircleImageView sendTextAvatarView;
    private LinearLayout sendTextMsgContainerView;
    private AEExpressionSpanTextView sendTextContentView;
    private ProgressBar sendTextPbView;
    private ImageView sendTextErrorView;
    private TextView sendTextReadedView;
    private LinearLayout sendTextLevelParentView;

    public BaseTmplTextSendHolder(@NonNull Activity activity, @NonNull View root) {
        super(activity, root);
    }

    @Override
    public void findViews() {
        super.findViews();
        sendTextTimeView = findViewById(R.id.send_tex_time_view);
        sendTextNameView = findViewById(R.id.send_tex_name_view);
        sendTextAvatarView = findViewById(R.id.send_tex_avatar_view);
        sendTextMsgContainerView = findViewById(R.id.send_tex_content_container_view);
        sendTextContentView = findViewById(R.id.send_tex_content_view);
        // Fixed at bind time, so all content loaded later renders expression spans at 24 dp.
        sendTextContentView.setSpanSizeDP(24);

        sendTextPbView = findViewById(R.id.send_tex_pb_view);
        sendTextErrorView = findViewById(R.id.send_tex_error_view);
        // INVISIBLE keeps the icon's space reserved until a send-state callback sets GONE or
        // VISIBLE.
        sendTextErrorView.setVisibility(View.INVISIBLE);
        sendTextReadedView = findViewById(R.id.send_tex_readed_view);
        sendTextLevelParentView = findViewById(R.id.send_text_level_parent_view);

    }

    @Override
    public SenderRoleMessage createMessage() {
        // The cast requires FieldType to also be an EntityBaseMessage; otherwise
        // ClassCastException is thrown.
        return new SenderRoleMessage((EntityBaseMessage) getData());
    }

    @Override
    public void loadMsgTime(long msgTime, String timeDisplay) {
        // The time shows only if timeDisplay is non-empty and isShowTime is true. For example, ""
        // hides it even with the flag set. The shown text is formatted from msgTime.
        if (!StringUtils.isEmptyOrNull(timeDisplay)) {
            if (getData().isShowTime()) {
                sendTextTimeView.setVisibility(View.VISIBLE);
                sendTextTimeView.setText(TimeFormatter.formatMessageTime(msgTime));
            } else {
                sendTextTimeView.setVisibility(View.GONE);
            }
        } else {
            sendTextTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadTextContent(JSONArray textContentArray) {
        // Every content load hides an error icon left VISIBLE by an earlier onMsgSendFailed. The
        // null check covers a call made before findViews has bound the icon.
        if (sendTextErrorView != null) {
            sendTextErrorView.setVisibility(View.INVISIBLE);
        }

        // Null or empty content is not rendered at all: the content view keeps its current text,
        // and no fallback notice is shown, unlike the received-text holder.
        if (textContentArray == null || textContentArray.length() <= 0) {
        } else {
            try {
                sendTextContentView.loadExpressions(textContentArray, new RichTextParser.ElementClickListener() {
                    @Override
                    public void onElementClick(View clickView, BaseElement clickElement) {
                        // The cast assumes a CIM_ChatTemplate host; each tap sends the element's
                        // jump string to dispatchJsonString, and taps are dropped when no activity
                        // is attached.
                        if(getActivity() != null)
                            ((CIM_ChatTemplate)getActivity()).dispatchJsonString(clickElement.getJump());
                    }
                });
                // LinkMovementMethod lets clickable spans receive touches; a new instance is set
                // on each successful load.
                sendTextContentView.setMovementMethod(new LinkMovementMethod());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed by this holder.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSentMsgDelivered(boolean isDelivered) {

    }

    @Override
    public void onSentMsgRead(boolean isRead) {

    }

    @Override
    public void loadMsgSource(JSONObject extraInfo) {

    }

    @Override
    public void loadBkgBubble(JSONObject extraInfo) {

    }

    @Override
    public void onMsgSendFailed() {
        // Each send-state callback sets both indicators, so whichever callback arrives last fully
        // decides what the row shows.
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        // An unknown status hides both indicators, leaving the row identical to a successful send.
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendSuccess() {
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSending() {
        // While sending, only the spinner shows; the error icon from a previous failure is hidden.
        sendTextPbView.setVisibility(View.VISIBLE);
        sendTextErrorView.setVisibility(View.GONE);
    }

    public CircleImageView getSendTextAvatarView() {
        return sendTextAvatarView;
    }

    public AEExpressionSpanTextView getSendTextContentView() {
        return sendTextContentView;
    }

    public ImageView getSendTextErrorView() {
        return sendTextErrorView;
    }

    public LinearLayout getSendTextLevelParentView() {
        return sendTextLevelParentView;
    }

    public LinearLayout getSendTextMsgContainerView() {
        return sendTextMsgContainerView;
    }

    public TextView getSendTextNameView() {
        return sendTextNameView;
    }

    public ProgressBar getSendTextPbView() {
        return sendTextPbView;
    }

    public TextView getSendTextReadedView() {
        return sendTextReadedView;
    }

    public TextView getSendTextTimeView() {
        return sendTextTimeView;
    }
}
