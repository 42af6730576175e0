/*
 * Base for a chat row that shows a text message received from another user. findViews binds the
 * row's views and sets the rich-text span size once. loadTextContent renders a JSON array of
 * rich-text elements and forwards element taps to the hosting chat activity. When the array is
 * null or empty, it renders a built-in notice instead. The timestamp needs both a non-empty
 * display string and the data's show-time flag. Avatar, name, container and level views are bound
 * here but left to subclasses through the getters.
 */
package com.cyvaza.live.flowers.messageservice.holder.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.holder.messages.received.CIM_ReceivedTextHolder;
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

public abstract class BaseTmplTextReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends MiddleBaseEntityMessage> extends CIM_ReceivedTextHolder<Template, FieldType, SenderRoleMessage> {
    public static final int LAYOUT_ID = R.layout.message_service_item_txt_msg_receive;

    private TextView receTextTimeView;
    private CircleImageView receTextAvatarView;
    private TextView receTextNameView;
    private LinearLayout receTextMsgContainerView;
    private AEExpressionSpanTextView receTextContentView;
    private LinearLayout receiveTextLevelParentView;// 等级

    public BaseTmplTextReceiveHolder(@NonNull Activity activity, @NonNull View root) {
        super(activity, root);
    }

    @Override
    public void findViews() {
        super.findViews();
        receTextTimeView = findViewById(R.id.rece_text_time_view);
        receTextAvatarView = findViewById(R.id.rece_text_avatar_view);
        receTextNameView = findViewById(R.id.rece_text_name_view);
        receTextMsgContainerView = findViewById(R.id.rece_text_msg_container_view);

        receTextContentView = findViewById(R.id.rece_text_content_view);
        // Set once at bind time, so every later loadExpressions on this view renders expression
        // spans at 24 dp.
        receTextContentView.setSpanSizeDP(24);

        receiveTextLevelParentView = findViewById(R.id.receive_text_level_parent_view);
    }

    @Override
    public SenderRoleMessage createMessage() {
        // Unlike the sent holders, the data is passed to SenderRoleMessage without a cast.
        return new SenderRoleMessage(getData());
    }

    @Override
    public void loadMsgTime(long msgTime, String timeDisplay) {
        // Both conditions must hold for the time to show; for example, a non-empty timeDisplay
        // with isShowTime false still hides it.
        if (StringUtils.isEmptyOrNull(timeDisplay)) {
            receTextTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                receTextTimeView.setVisibility(View.VISIBLE);
                receTextTimeView.setText(TimeFormatter.formatMessageTime(msgTime));
            } else {
                receTextTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadTextContent(JSONArray textContentArray) {
        // A null or zero-length array is treated as an unsupported message type: a fixed
        // one-element array holding an upgrade notice is rendered instead, and its listener
        // ignores taps.
        if (textContentArray == null || textContentArray.length() <= 0) {
            try {
                // The literal is well-formed, so this catch only satisfies the checked
                // JSONException.
                JSONArray unknowExpressionArray = new JSONArray("[{\"span\":0,\"text\":\"当前版本不支持此类型消息，请升级至最新版本查看\",\"type\":1}]");
                receTextContentView.loadExpressions(unknowExpressionArray, new RichTextParser.ElementClickListener() {
                    @Override
                    public void onElementClick(View clickView, BaseElement clickElement) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            try {
                receTextContentView.loadExpressions(textContentArray, new RichTextParser.ElementClickListener() {
                    @Override
                    public void onElementClick(View clickView, BaseElement clickElement) {
                        // Taps go to the activity's dispatchJsonString with the element's jump
                        // string, which requires the activity to be a CIM_ChatTemplate; with no
                        // activity the tap is dropped.
                        if(getActivity() != null){
                            ((CIM_ChatTemplate)getActivity()).dispatchJsonString(clickElement.getJump());
                        }
                    }
                });
                // LinkMovementMethod lets clickable spans in the text receive touches. It is set
                // only in this branch, so the fallback notice keeps whatever movement method the
                // view already had.
                receTextContentView.setMovementMethod(new LinkMovementMethod());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadMsgSource(JSONObject extraInfo) {

    }

    @Override
    public void loadBkgBubble(JSONObject extraInfo) {

    }

    public CircleImageView getReceTextAvatarView() {
        return receTextAvatarView;
    }

    public AEExpressionSpanTextView getReceTextContentView() {
        return receTextContentView;
    }

    public LinearLayout getReceTextMsgContainerView() {
        return receTextMsgContainerView;
    }

    public TextView getReceTextNameView() {
        return receTextNameView;
    }

    public TextView getReceTextTimeView() {
        return receTextTimeView;
    }

    public LinearLayout getReceiveTextLevelParentView() {
        return receiveTextLevelParentView;
    }
}
