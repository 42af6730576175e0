/*
 * Parses a system message's JSON text into a JSONArray and hands it to the subclass, once the time
 * and bubble are loaded.
 */
package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.SysMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * UI 交互： GroupChat
 * <p>
 * 系统消息Holder基类，把系统消息内容解析为JSONArray后交给子类显示
 */

public abstract class GroupBase_SysMsgHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SysMessage>
        extends GroupBase_BubbleHolder<Template, FieldType, MsgHelper> {

    public GroupBase_SysMsgHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }


    @Override
    public void loadData() {
        super.loadData();

        // If the text is not a valid JSON array, the exception is only printed and loadSystemMsg
        // is not called, so the row keeps whatever its system-message views last showed.
        try {
            JSONArray sysArray = new JSONArray(getMessage().getSystemMsgJson());
            loadSystemMsg(sysArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示系统消息
     */
    public abstract void loadSystemMsg(JSONArray systemMsgJSON);

}
