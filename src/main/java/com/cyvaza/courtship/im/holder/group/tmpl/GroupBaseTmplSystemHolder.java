/*
 * Renders a system notice in the group chat, with a time label and a content layout holding a logo
 * and a text view, but no avatar or sender name. findViews caches these views and loadMsgTime
 * shows or hides the time. The content views are only exposed through getters, so this class sets
 * no content itself.
 */
package com.cyvaza.courtship.im.holder.group.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.bean.messages.SystemMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.util.TextUtil;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.base.GroupBase_BaseChatHolder;
import com.cyvaza.courtship.im.util.ChatTimeFormat;

/**
 * 本模板适用于【系统消息】的显示
 */
public class GroupBaseTmplSystemHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage>
        extends GroupBase_BaseChatHolder<Template, FieldType, SystemMessage> {

    /**
     * Layout holding the im_chat_receive_system ids used in findViews.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_system_msg;

    private TextView systemTimeView;
    private LinearLayout systemContentLayout;
    private ImageView systemLogo;
    private AEExpressionSpanTextView systemContentView;

    public GroupBaseTmplSystemHolder(@NonNull Activity context, @NonNull View view) {
        super(context, view);
    }

    @Override
    public SystemMessage createMessage() {
        // Wraps the bound data as a SystemMessage.
        return new SystemMessage((EntityBaseMessage) getData());
    }

    @Override
    public void findViews() {
        // Parent views are found first; the casts assume these ids have the listed widget types in
        // this layout.
        super.findViews();
        systemTimeView = (TextView) findViewById(R.id.im_chat_receive_system_tv_time);
        systemContentLayout = (LinearLayout) findViewById(R.id.im_chat_receive_system_content_layout);
        systemLogo = (ImageView) findViewById(R.id.im_chat_receive_system_iv_logo);
        systemContentView = (AEExpressionSpanTextView) findViewById(R.id.im_chat_receive_system_tv_content);
    }

    @Override
    public void loadMsgTime(long timestamp, String timeText) {
        // Same rule as the chat templates: an empty timeText hides the label, otherwise isShowTime
        // decides. The text is formatted from timestamp.
        if (TextUtil.isEmpty(timeText)) {
            systemTimeView.setVisibility(View.GONE);
        } else {
            if (((EntityBaseMessage) getData()).isShowTime()) {
                systemTimeView.setVisibility(View.VISIBLE);
                systemTimeView.setText(ChatTimeFormat.format(timestamp));
            } else {
                systemTimeView.setVisibility(View.GONE);
            }
        }
    }

    public LinearLayout getSystemContentLayout() {
        return systemContentLayout;
    }

    public ImageView getSystemLogo() {
        return systemLogo;
    }

    public AEExpressionSpanTextView getSystemContentView() {
        return systemContentView;
    }

}
