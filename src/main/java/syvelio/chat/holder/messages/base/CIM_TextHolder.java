/*
 * Base for text rows. After the avatar parent binds, a non-empty second text field is read as a
 * JSON array of composite text items and passed to loadTextContent for the subclass to render.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.SenderRoleMessage;
import app.util.StringUtils;

import org.json.JSONArray;

/**
 * [聊天消息Holder]文本消息的基类</br>
 */
public abstract class CIM_TextHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderRoleMessage> extends CIM_AvatarHolder<Template, FieldType, MsgHelper> {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_TextHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    /**
     * 此方法可以覆写
     */
    @Override
    public void findViews() {
        // This only delegates. A subclass that overrides findViews must still call it, or the
        // parent's views are never looked up.
        super.findViews();
    }

    @Override
    public void loadData() {
        super.loadData();
        // 应对复合文本
        if (!StringUtils.isEmptyOrNull(getMessage().getTxtCont2())) {
            // An empty or null field skips parsing entirely. The broad catch covers both the parse
            // and any runtime exception thrown inside the subclass's loadTextContent, and either
            // one is only printed.
            try {
                loadTextContent(new JSONArray(getMessage().getTxtCont2()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载文本内容
     *
     * @param items
     */
    public abstract void loadTextContent(JSONArray items);

}
