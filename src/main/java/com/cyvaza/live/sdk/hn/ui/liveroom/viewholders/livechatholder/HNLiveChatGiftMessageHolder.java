/*
 * Renders a gift chat event as one line of styled, clickable text built from the event's rich-text
 * JSON array. findViews looks up the single TextView. Each time loadData runs, it resets that
 * view's background, text color, link handling and highlight before filling the text, so no
 * styling from an earlier item carries over. A tap on a rich-text item opens its action through
 * the SDK URL handler when the action is a valid URL. Otherwise the action is parsed as a JSON
 * object and handed to ActionDispatcher together with the fragment.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.viewholders.livechatholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;
import syvelio.app.messageprotocol.richtextmessage.parser.RichTextParser;
import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.protocol.events.GiftChatMessage;
import com.cyvaza.live.protocol.events.LiveChatEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间礼物消息
 * 需要富文本支持
 */

public class HNLiveChatGiftMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveChatEvent> {

    /**
     * Points at the system message item layout, so this holder and the system message holder share
     * one layout and its view ids.
     */
    public static final int LAYOUT_ID = com.cyvaza.live.sdk.hn.ui.R.layout.live_ui_hn_live_chat_system_message_item;

    private TextView tvChatMessageSpan;

    public HNLiveChatGiftMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = (TextView) findViewById(R.id.live_ui_chat_message_span);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(R.drawable.live_ui_hn_chat_message_common_bg);
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_system_default_textColor));
        // Clickable spans only receive taps when the TextView uses LinkMovementMethod. The
        // transparent highlight stops a tapped span from being painted with a press color.
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // 设置消息气泡背景
        BubbleStyler.apply(tvChatMessageSpan,
                getFragment().getContext(),
                false,
                android.R.color.transparent);

        // The cast assumes this holder is only bound to GiftChatMessage data; any other event
        // type throws ClassCastException.
        GiftChatMessage data = (GiftChatMessage) getData();


        // When rich text is empty or is not a valid JSON array, the text stays cleared.
        tvChatMessageSpan.setText("");
        // TextUtils.isEmpty is true for both null and the empty string, so either one skips
        // parsing.
        if (!TextUtils.isEmpty(data.getRichText())) {
            try {
                // new JSONArray throws JSONException when the text is not a JSON array. That
                // exception is caught below and leaves the cleared text in place.
                MPSpanUtils spanUtils = RichTextParser.parse(new JSONArray(data.getRichText()), new RichTextParser.OnRichTextClickListener() {
                    @Override
                    public void onClick(View view, RichTextItem richText) {
                        if (URLUtil.isValidUrl(richText.getClickAction())) {
                            LiveSdkManager.getInstance().getUrlHandler().openUrl(getFragment().getContext(), richText.getClickAction());
                        } else {
                            // An action that is neither a valid URL nor a JSON object only prints
                            // a stack trace, and the tap has no other effect.
                            try {
                                ActionDispatcher.dispatch(getFragment(), new JSONObject(richText.getClickAction()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, -1);

                // The text is set only after the whole array has parsed, so a parse failure never
                // shows a partial line.
                tvChatMessageSpan.setText(spanUtils.create());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
