/*
 * Binds system-notice rows. After the bubble parent loads, the message's second text field is
 * parsed as a JSON array and given to the subclass's loadSystemMsg.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.TextSenderMessage;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CIM_SysMsgHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends TextSenderMessage> extends CIM_BubbleHolder<Template, FieldType, MsgHelper> {


    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_SysMsgHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void loadData() {
        super.loadData();
        try {
            // Only a JSONException from parsing is caught. On failure the stack trace is printed
            // and loadSystemMsg is skipped, so the row keeps only what the parent bound. Unlike
            // the text holder, no empty check runs before the parse.
            loadSystemMsg(new JSONArray(getMessage().getTxtCont2()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载文本内容
     *
     * @param items
     */
    public abstract void loadSystemMsg(JSONArray items);
}
