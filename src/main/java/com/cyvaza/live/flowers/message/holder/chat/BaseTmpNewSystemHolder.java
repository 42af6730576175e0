/*
 * Shows a system-style chat row whose body is a JSON array of rich-text elements, rendered as
 * clickable expression spans. findViews caches the icon, time, layout and content views and must
 * run before loadData. loadData reads getData().getTxtCont(), parses it and hands the array to the
 * content view. Tapping an element reports a fixed event and forwards that element's jump string
 * to the hosting chat activity. The loadMsgTime override is empty, and createMessage wraps the
 * bound data as a TextSenderMessage.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;
import app.util.StringUtils;
import app.live.util2.SpmReporter;
import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.holder.messages.base.CIM_BaseChatHolder;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.messageservice.bean.MiddleBaseEntityMessage;

import chat.bean.wrapper.TextSenderMessage;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseTmpNewSystemHolder<Template extends CIM_ChatTemplate, FieldType extends MiddleBaseEntityMessage> extends CIM_BaseChatHolder<Template, FieldType, TextSenderMessage> {

    public static final int LAYOUT_ID = R.layout.viewstub_layout_jy_message_chat_new_system;

    private ImageView systemImage;

    private TextView systemTimeView;

    private LinearLayout systemContentLayout;

    private AEExpressionSpanTextView systemContentView;

    public BaseTmpNewSystemHolder(@NonNull Activity context, @NonNull View viewStubRoot) {
        super(context, viewStubRoot);
    }

    @Override
    public void findViews() {
        super.findViews();
        systemImage = (ImageView) findViewById(R.id.jy_tmpl_system_left_icon);
        systemTimeView = (TextView) findViewById(R.id.jy_tmpl_system_time);
        systemContentLayout = (LinearLayout) findViewById(R.id.jy_tmpl_system_msg_layout);
        systemContentView = (AEExpressionSpanTextView) findViewById(R.id.jy_tmpl_system_content);
        // LinkMovementMethod lets the clickable spans built by loadExpressions receive taps;
        // without it the element click listener set in loadData would get no touch events.
        systemContentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public LinearLayout getSystemContentLayout() {
        return systemContentLayout;
    }

    public AEExpressionSpanTextView getSystemContentView() {
        return systemContentView;
    }

    public ImageView getSystemImage() {
        return systemImage;
    }

    public TextView getSystemTimeView() {
        return systemTimeView;
    }

    @Override
    public void loadMsgTime(long timestamp, String msgTime) {

    }

    @Override
    public void loadData() {
        // super.loadData() runs before the empty check, so the base binding still happens for rows
        // with no content.
        super.loadData();

        try {

            // 如果内容是空的，就不处理了。
            if (StringUtils.isEmptyOrNull(getData().getTxtCont())) {
                return;
            }

            // A string that is not a valid JSON array throws JSONException, which is caught below,
            // so loadExpressions is skipped and the content view is not updated.
            JSONArray contentList = new JSONArray(getData().getTxtCont());
            // 处理内容
            systemContentView.loadExpressions(contentList, new RichTextParser.ElementClickListener() {
                @Override
                public void onElementClick(View v, final BaseElement element) {
                    // If getActivity() returns null, the tap does nothing: no report and no
                    // dispatch. Otherwise the activity must be a CIM_ChatTemplate, or the cast
                    // throws ClassCastException.
                    if (getActivity() != null) {
                        SpmReporter.reportEvent3Packed(getActivity(), "聊天接口调用.对话框.充值引导充值|18.76.1108");
                        // 通知外部处理跳转
                        ((CIM_ChatTemplate) getActivity()).dispatchJsonString(element.getJump());
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TextSenderMessage createMessage() {
        return new TextSenderMessage<>(getData());
    }
}
