/*
 * Base for text message rows: after the time and bubble are bound through super.loadData, it
 * passes the wrapper's text to loadDescText for subclasses to display. findViews only defers to
 * the parent.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.TextMessage;

/**
 * 【文本Holder基类】
 */
public abstract class CIM_DescHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends TextMessage>
        extends CIM_BubbleHolder<Template, FieldType, MsgHelper>
        implements View.OnClickListener, View.OnLongClickListener {

    // ===========================================================
    //             构造函数
    // ===========================================================

    public CIM_DescHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void loadData() {
        super.loadData();

        // The text comes from the TextMessage wrapper and is passed on unchanged, whether it is
        // empty or null.
        loadDescText(getMessage().getText());
    }

    public abstract void loadDescText(String text);

}
