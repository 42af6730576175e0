/*
 * Sent-side web-link base that is also a send-status callback. After the web parent loads the link
 * JSON, each bind lets the dispatcher decide whether to pass the message to the activity for
 * sending.
 */
package syvelio.chat.holder.messages.sent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_WebHolder;

import chat.bean.wrapper.WebMessage;
import chat.message.status.MessageSendCallback;
import chat.message.status.SendStatusDispatcher;

public abstract class CIM_SentWebHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends WebMessage> extends CIM_WebHolder<Template, FieldType, MsgHelper> implements MessageSendCallback {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_SentWebHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void loadData() {
        super.loadData();

        // 开始发送
        int dispatchResult = SendStatusDispatcher.dispatchSendStatus(this, this);

        // Only a result of 1 calls sendMessage, with the bound data and this row's adapter
        // position; other values send nothing from here. The check repeats on every bind, so the
        // dispatcher must not return 1 again for an already-sent message.
        if (dispatchResult == 1) {
            getActivity().sendMessage(getData(), getAdapterPosition());
        }
    }
}
