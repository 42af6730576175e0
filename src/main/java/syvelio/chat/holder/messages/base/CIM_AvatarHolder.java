/*
 * Adds the sender's avatar and the message source to a bubble row. After the time and bubble are
 * bound through super.loadData, loadData picks an avatar URL and hands it, together with the
 * message's source JSON, to the two abstract methods for subclasses to display.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.SenderRoleMessage;
import app.util.StringUtils;

import org.json.JSONObject;

/**
 * 【涉及消息】
 *
 *  头像+消息来源
 */
public abstract class CIM_AvatarHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends SenderRoleMessage>
        extends CIM_BubbleHolder<Template, FieldType, MsgHelper> {

    // ===========================================================
    //             构造函数
    // ===========================================================
    public CIM_AvatarHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    // ===========================================================
    //            自定义方法
    // ===========================================================

    public abstract void loadAvatar(String avatarUrl);

    public abstract void loadMsgSource(JSONObject msgSource);

    // ===========================================================
    //             父类方法
    // ===========================================================

    @Override
    public void loadData() {
        super.loadData();

        // 加载信息发送者头像
        String senderAvatarUrl = "";

        // 如果消息是接收的
        if (getMessage().isReceived()){
            // For a received message in a one-to-one conversation, the conversation's avatar is
            // used; group chats and sent messages fall through to the per-message avatar.
            if (!getActivity().getConversation().isGroup()){
                senderAvatarUrl = getActivity().getConversation().getAvatar();
            }
        }

        // 如果会话头像为空，就使用消息里的发送者头像
        if (StringUtils.isEmptyOrNull(senderAvatarUrl)) {
            // This also covers a one-to-one conversation whose avatar is empty. The value passed
            // on may still be empty or null if the message has no avatar either.
            senderAvatarUrl = getMessage().getSenderAvatar2();
        }

        loadAvatar(senderAvatarUrl);

        // 加载消息来源
        loadMsgSource(getMessage().getMsgSource());

    }
}
