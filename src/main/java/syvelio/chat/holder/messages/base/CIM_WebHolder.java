/*
 * Base for web-link rows. After the avatar parent binds, it fetches the message's web JSON object
 * and passes it to the subclass's loadWebMsg.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.WebMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CIM_WebHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends WebMessage> extends CIM_AvatarHolder<Template, FieldType, MsgHelper> {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_WebHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void loadData() {
        super.loadData();
        try {
            // The JSONException can only come from getWebJson(), since loadWebMsg declares none.
            // On failure the hook is not called and the trace is printed.
            loadWebMsg(getMessage().getWebJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载H5链接内容
     *
     * @param webJson
     */
    public abstract void loadWebMsg(JSONObject webJson);
}
