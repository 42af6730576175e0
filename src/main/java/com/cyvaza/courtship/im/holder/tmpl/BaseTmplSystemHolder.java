/*
 * Binds a system message row. findViews stores the time, content layout, logo and content views,
 * and loadMsgTime shows or hides the time header. There is no avatar, image or send-state
 * handling. This class never writes the content, logo or layout views and only exposes them
 * through getters.
 */
package com.cyvaza.courtship.im.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.messages.SystemMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_BaseChatHolder;
import syvelio.chat.utils.BaseCache;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;

/**
 * 系统消息基类的布局控件包装类
 */

public class BaseTmplSystemHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_BaseChatHolder<Template, FieldType, SystemMessage> {

    /**
     * Layout resource for this row; the item view needs the ids looked up in findViews.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_system_msg;

    /**
     * 系统消息的发送时间
     */
    private TextView systemTimeView;

    /**
     * 系统消息内容所在条目
     */
    private LinearLayout systemContentLayout;

    /**
     * 系统消息的logo
     */
    private ImageView systemLogo;

    /**
     * 系统消息的内容
     */
    private AEExpressionSpanTextView systemContentView;

    public BaseTmplSystemHolder(@NonNull Activity activity,
                                @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public SystemMessage createMessage() {
        // Wraps the currently bound data in a new SystemMessage on each call.
        return new SystemMessage(getData());
    }

    @Override
    public void findViews() {
        // The base lookup runs first; loadMsgTime depends on systemTimeView being set here.
        super.findViews();

        // 时间的显示栏
        systemTimeView = (TextView) findViewById(R.id.im_chat_receive_system_tv_time);
        // 内容布局
        systemContentLayout = (LinearLayout) findViewById(R.id.im_chat_receive_system_content_layout);
        // 内容左侧logo
        systemLogo = (ImageView) findViewById(R.id.im_chat_receive_system_iv_logo);
        // 内容显示栏
        systemContentView = (AEExpressionSpanTextView) findViewById(R.id.im_chat_receive_system_tv_content);
    }

    @Override
    public void loadMsgTime(long msgTime, String preMsgTime) {
        // 加载时间
        if (StringUtils.isEmpty(preMsgTime)) {
            // An empty previous-time string hides the time header, whatever the show-time flag
            // says.
            systemTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                systemTimeView.setVisibility(View.VISIBLE);
                // System rows format the time with BaseCache.formatTime rather than the
                // ChatTimeFormat used by the chat-bubble holders.
                systemTimeView.setText(BaseCache.formatTime(msgTime));
            } else {
                systemTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The time view has no getter, so only loadMsgTime controls it; this class never fills the
     * three views returned below.
     */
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
