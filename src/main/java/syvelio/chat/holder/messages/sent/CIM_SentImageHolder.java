/*
 * Sent-side image base acting as its own send-status callback. Each bind first runs the image
 * parent's loadData, then asks the dispatcher whether to hand the message to the activity for
 * sending.
 */
package syvelio.chat.holder.messages.sent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_ImageHolder;

import chat.bean.wrapper.ImageMessage;
import chat.message.status.MessageSendCallback;
import chat.message.status.SendStatusDispatcher;

public abstract class CIM_SentImageHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends ImageMessage> extends CIM_ImageHolder<Template, FieldType, MsgHelper> implements MessageSendCallback {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_SentImageHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void loadData() {
        super.loadData();

        // 开始发送
        int dispatchResult = SendStatusDispatcher.dispatchSendStatus(this, this);

        // Only the value 1 triggers activity.sendMessage with this row's data and adapter
        // position; any other value sends nothing here. A rebind repeats the check, so the
        // dispatcher's answer is what keeps one image from being sent twice.
        if (dispatchResult == 1) {
            getActivity().sendMessage(getData(), getAdapterPosition());
        }
    }
}
