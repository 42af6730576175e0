/*
 * Root of the chat message holders; it owns the typed message wrapper and the time display. When
 * data is set, onSetDataFinish builds the wrapper with createMessage. loadData, which subclasses
 * chain through super, then checks for a stored formatted time. If there is none, it formats the
 * creation time with the configured pattern, stores and saves the result, and passes both values
 * to loadMsgTime. A stored time is reused, so later binds skip the formatting and the save.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import chat.bean.wrapper.BaseMessage;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holder基类
 */
public abstract class CIM_BaseChatHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends BaseMessage>
        extends MageViewHolderForActivity<Template, FieldType> {

    // 聊天Holder使用的日志标签
    public static final String CIM_HOLDER_TAG = "CIM_ChatKit";
    /**
     * Null until onSetDataFinish runs, so getMessage() returns null before that and loadData must
     * only run after data has been set.
     */
    private MsgHelper message;

    public CIM_BaseChatHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    public MsgHelper getMessage() {
        return message;
    }

    @Override
    public void findViews() {

    }

    // 加载基础数据
    @Override
    public void loadData() {

        // region 消息时间逻辑

        String msgTime = getMessage().getFormatTime();

        // 如果消息的格式化时间为空
        if (StringUtils.isEmptyOrNull(msgTime)) {

            // 输出格式
            String format = getActivity().getChatConfig().getTimeConfig().getPattern();

            // 计算时间
            msgTime = new SimpleDateFormat(format).format(new Date(getMessage().getCreateTime()));

            // 设置到msgHelper实例里
            getMessage().setFormatTime(msgTime);

            // 保存
            saveMessage();
        }

        // endregion

        loadMsgTime(getMessage().getCreateTime(), msgTime);

    }

    /**
     * 根据设置的数据创建消息字段实例
     */
    public abstract MsgHelper createMessage();

    /**
     * The wrapper is rebuilt from the newly set data each time, so a recycled holder drops the
     * previous row's message.
     */
    @Override
    public void onSetDataFinish() {
        super.onSetDataFinish();

        // 根据设置的数据，创建消息字段的实例
        message = createMessage();
    }

    /**
     * 保存message
     */
    public void saveMessage() {
        // Does nothing while no wrapper exists.
        if (message != null) {
            message.save();
        }
    }

    // ===========================================================
    //            需要被重写的方法
    // ===========================================================

    public abstract void loadMsgTime(long createTime, String msgTimeStr);


}
