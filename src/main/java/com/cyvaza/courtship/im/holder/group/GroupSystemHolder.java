/*
 * Renders a group system notice. The message text holds a JSON array of rich-text segments, which
 * the content view draws, and tapping a segment runs that segment's own action.
 */
package com.cyvaza.courtship.im.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.app.messageprotocol.richtextmessage.model.RichTextSegment;
import syvelio.app.messageprotocol.richtextmessage.render.RichTextRenderer;

import com.cyvaza.courtship.im.activity.group.BaseSquareChatActivity;
import com.cyvaza.courtship.im.holder.group.tmpl.GroupBaseTmplSystemHolder;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * IM群聊系统消息的holder
 *
 */
public class GroupSystemHolder extends GroupBaseTmplSystemHolder<BaseSquareChatActivity, CSEntityMessage> {
    public GroupSystemHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void loadData() {
        super.loadData();
        try {
            // If the text is not a valid JSON array, the JSONException is caught and its stack
            // trace printed. In that case render is not called for this bind.
            JSONArray array = new JSONArray(getData().getTxtCont());
            getSystemContentView().render(array, new RichTextRenderer.OnSegmentClickListener() {
                @Override
                public void onSegmentClick(View operationView, RichTextSegment content) {
                    content.performAction();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
