/*
 * Marks the received side of image rows. It adds nothing to the image parent, so binding follows
 * that parent unchanged, and the abstract hooks it inherits are left to concrete subclasses.
 */
package syvelio.chat.holder.messages.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_ImageHolder;

import chat.bean.wrapper.ImageMessage;

public abstract class CIM_ReceiveImageHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends ImageMessage> extends CIM_ImageHolder<Template, FieldType, MsgHelper> {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_ReceiveImageHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

}
