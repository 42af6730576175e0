package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.StatisticalCache;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;

import org.json.JSONArray;

/**
 * 群聊模板基本文本holder
 */

public abstract class GroupBase_TextHolder<
        Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends StatisticalCache>
        extends GroupBase_AvatarHolder<Template, FieldType, MsgHelper> {
    /**
     * Adds no fields of its own; all binding happens in loadData below.
     */
    public GroupBase_TextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void loadData() {
        super.loadData();

        // Runs only for non-empty text content, which must parse as a JSON array. Otherwise
        // loadTextContent is never called.
        if (!StringUtils.isEmpty(getMessage().getTextContent())) {
            try {
                // Any exception, from parsing or from loadTextContent, is printed and swallowed.
                // The row keeps what the superclass bound.
                JSONArray array = new JSONArray(getMessage().getTextContent());
                // 加载消息内容
                loadTextContent(array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void loadTextContent(JSONArray textContent);
}
