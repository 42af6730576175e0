/*
 * Root of the group-chat holder chain: it keeps the typed message helper built by createMessage
 * and shows the message time. Each subclass's loadData calls up to this one first, so the time is
 * loaded before bubbles, avatars or attachments.
 */
package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.BaseChatMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UI 交互： GroupChat
 * <p>
 * 带数据实体类的ViewHolder基类
 */

public abstract class GroupBase_BaseChatHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends BaseChatMessage>
        extends MageViewHolderForActivity<Template, FieldType> {

    public static final String CIM_HOLDER_TAG = "CIM_ChatKit";

    // 消息实体类
    private MsgHelper message;

    public GroupBase_BaseChatHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }


    @Override
    public void findViews() {
    }

    @Override
    public void onSetDataFinish() {
        // The helper is rebuilt after each data set, so getMessage() returns null until
        // onSetDataFinish has run and afterwards reflects the current data.
        super.onSetDataFinish();
        // 创建相应的消息处理实体类
        // 由具体的子类实现，因为不同的子类，消息实体类也不同
        message = createMessage();
    }

    @Override
    public void loadData() {

        // 把时间显示到UI上
        String show_time = getMessage().getMsgTime();
        // A missing display time is formatted once from the timestamp, using the pattern in the
        // style settings, and stored back into the message so later loads reuse it. saveMessage is
        // an empty hook here that subclasses can override to persist it.
        if (StringUtils.isEmpty(show_time)) {
            String timeFormat = ((GroupChatTemplate) getActivity()).getStyleSettings().getTimeSettings().getDateFormat();
            SimpleDateFormat format = new SimpleDateFormat(timeFormat);
            show_time = format.format(new Date(getMessage().getTimestamp()));
            getMessage().setMsgTime(show_time);
            saveMessage();
        }

        // 在界面上加载时间
        loadMsgTime(getMessage().getTimestamp(), show_time);
    }

    // 创建处理消息的实体类
    public abstract MsgHelper createMessage();

    public MsgHelper getMessage() {
        return message;
    }

    public void saveMessage() {

    }

    /**
     * Receives both the raw timestamp and the already formatted display text, which arrives in the
     * parameter named timeFormat.
     */
    public abstract void loadMsgTime(long timestamp, String timeFormat);

}
