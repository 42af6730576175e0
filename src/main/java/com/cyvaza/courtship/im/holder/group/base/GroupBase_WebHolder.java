package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.WebMessageHelper;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：网页消息的baseholder
 */
public abstract class GroupBase_WebHolder<Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends WebMessageHelper>
        extends GroupBase_AvatarHolder<Template, FieldType, MsgHelper> {

    public GroupBase_WebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only a JSONException is caught. When one is thrown, loadWebMsg is skipped and the row
        // keeps what the superclass loaded.
        try {
            loadWebMsg(getMessage().getWebContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the superclass has loaded its part.
     */
    public abstract void loadWebMsg(JSONObject msgContent);
}
