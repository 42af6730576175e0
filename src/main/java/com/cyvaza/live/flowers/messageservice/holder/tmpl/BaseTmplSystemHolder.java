/*
 * Base for a chat row that shows a system notice made only of a timestamp and a rich-text body,
 * with no sender views. findViews binds the three views. loadData then parses the message's text
 * content as a JSON array and hands it to the expression text view, whose tapped elements are
 * forwarded to the hosting chat activity. createMessage wraps the same data as a TextSenderMessage
 * for the base holder.
 */
package com.cyvaza.live.flowers.messageservice.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_BaseChatHolder;

import com.cyvaza.live.flowers.messageservice.bean.MiddleBaseEntityMessage;

import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;
import chat.bean.wrapper.TextSenderMessage;
import app.util.StringUtils;

import app.live.messageservice.util.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseTmplSystemHolder<Template extends CIM_ChatTemplate, FieldType extends MiddleBaseEntityMessage> extends CIM_BaseChatHolder<Template, FieldType, TextSenderMessage> {
    public static final int LAYOUT_ID = R.layout.message_service_item_sys_msg_send;

    private TextView systemTimeView;
    private LinearLayout systemContentLayout;
    private AEExpressionSpanTextView systemContentView;

    public BaseTmplSystemHolder(@NonNull Activity activity, @NonNull View root) {
        super(activity, root);
    }

    @Override
    public void findViews() {
        super.findViews();
        systemTimeView = findViewById(R.id.system_time_view);
        systemContentLayout = findViewById(R.id.system_content_layout);
        systemContentView = findViewById(R.id.system_content_view);
    }

    @Override
    public void loadData() {
        super.loadData();
        try {
            // getTxtCont must hold a JSON array string. If parsing fails, the exception is only
            // printed, and this call leaves the content view untouched.
            JSONArray txtContentArray = new JSONArray(getData().getTxtCont());
            systemContentView.loadExpressions(txtContentArray, new RichTextParser.ElementClickListener() {
                @Override
                public void onElementClick(View clickView, BaseElement clickElement) {
                    // The cast assumes the hosting activity is a CIM_ChatTemplate. Each tap passes
                    // the element's jump string to dispatchJsonString, and the null check drops
                    // taps once the holder has no activity.
                    if(getActivity() != null)
                        ((CIM_ChatTemplate)getActivity()).dispatchJsonString(clickElement.getJump());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMsgTime(long msgTime, String timeDisplay) {
        // The timestamp appears only with a non-empty timeDisplay and the data's show-time flag
        // set; its text comes from msgTime, not from timeDisplay.
        if (StringUtils.isEmptyOrNull(timeDisplay)) {
            systemTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                systemTimeView.setVisibility(View.VISIBLE);
                systemTimeView.setText(TimeFormatter.formatMessageTime(msgTime));
            } else {
                systemTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public TextSenderMessage createMessage() {
        // The cast requires FieldType to also be an EntityBaseMessage, otherwise
        // ClassCastException is thrown.
        return new TextSenderMessage((EntityBaseMessage) getData());
    }

    public TextView getSystemTimeView() {
        return systemTimeView;
    }

    public LinearLayout getSystemContentLayout() {
        return systemContentLayout;
    }

    public AEExpressionSpanTextView getSystemContentView() {
        return systemContentView;
    }
}
