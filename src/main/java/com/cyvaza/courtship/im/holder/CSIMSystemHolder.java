/*
 * Renders a system message as rich text. The content is a JSON array held in the message's text
 * field and is drawn inside a themed bubble. Each rich item's click runs that item's own
 * performClick.
 */
package com.cyvaza.courtship.im.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.app.messageprotocol.richtextmessage.listener.RichTextEventListener;
import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;

import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.holder.tmpl.BaseTmplSystemHolder;
import com.cyvaza.courtship.im.util.ChatSKinIconFactory;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 聊天界面系统消息holder
 */
public class CSIMSystemHolder extends BaseTmplSystemHolder<CSChatActivity, CSEntityMessage> {
    public CSIMSystemHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (getActivity().getBaseHelper() != null) {
            getSystemContentView().setTextColor(getActivity().getBaseHelper().getTextColor());
        }
        // The themed background is set before parsing, so it appears even when the content fails
        // to parse.
        getSystemContentLayout().setBackgroundResource(ChatSKinIconFactory.getThemeIcon(ChatSKinIconFactory.IconEntity.ICON_MSG_SYSTEM_BG));
        try {
            // Invalid JSON throws JSONException here. The catch logs it, and no rich content is
            // set during this bind.
            JSONArray richContentArray = new JSONArray(getData().getTxtCont());
            getSystemContentView()
                    .setRichContent(richContentArray, new RichTextEventListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View target, RichTextItem item) {
                            item.performClick();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
