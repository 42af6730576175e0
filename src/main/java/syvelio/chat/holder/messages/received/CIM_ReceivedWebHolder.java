/*
 * Received-side web-link base with no members of its own. It inherits the web parent's binding
 * and, unlike the sent web holder, never asks the activity to send on bind.
 */
package syvelio.chat.holder.messages.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_WebHolder;

import chat.bean.wrapper.WebMessage;

public abstract class CIM_ReceivedWebHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends WebMessage> extends CIM_WebHolder<Template, FieldType, MsgHelper> {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_ReceivedWebHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }
}
