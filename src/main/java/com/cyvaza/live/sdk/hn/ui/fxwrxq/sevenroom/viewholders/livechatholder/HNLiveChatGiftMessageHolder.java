/*
 * Shows a gift chat message as clickable rich text in a single TextView. findViews must run first
 * to look up the TextView. loadData then restyles it, parses the message's rich-text JSON array
 * through RichTextParser and sets the resulting spans. Tapping a span opens its link through the
 * SDK router when the link is a valid URL, and otherwise dispatches it as a JSON action.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.viewholders.livechatholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.app.messageprotocol.richtextmessage.model.MessageProtocolSpan;
import syvelio.app.messageprotocol.richtextmessage.parser.RichTextParser;
import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.protocol.events.GiftChatMessage;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HNLiveChatGiftMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    /**
     * Uses the same item layout resource as HNLiveChatSystemMessageHolder.
     */
    public static final int LAYOUT_ID = R.layout.live_ui_hn_live_chat_system_message_item;

    private TextView tvChatMessageSpan;

    public HNLiveChatGiftMessageHolder(@NonNull Fragment itemFragment, @NonNull View convertView) {
        super(itemFragment, convertView);
    }

    @Override
    public void loadData() {
        // Background, text colour, movement method and highlight are set on every load, so the
        // view does not carry styling over from an earlier message.
        tvChatMessageSpan.setBackgroundResource(R.drawable.live_ui_hn_chat_message_common_bg);
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_system_default_textColor));
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // colour hides the tap highlight.
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        BubbleStyler.apply(tvChatMessageSpan, getFragment().getContext(), false, android.R.color.transparent);

        // The bound event must be a GiftChatMessage, or this cast throws ClassCastException.
        GiftChatMessage msg = (GiftChatMessage) getData();

        // If the rich text is empty, the text stays cleared. Malformed JSON is logged and also leaves
        // the text cleared.
        tvChatMessageSpan.setText("");
        if (!TextUtils.isEmpty(msg.getRichText())) {
            try {
                JSONArray jaSpans = new JSONArray(msg.getRichText());
                MPSpanUtils spanUtils = RichTextParser.parse(jaSpans, new RichTextParser.OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View v, MessageProtocolSpan messageProtocolSpan) {
                        // The URL is opened exactly as given; unlike the system message holder, no
                        // uid parameter is appended.
                        if (URLUtil.isValidUrl(messageProtocolSpan.getLink())) {
                            LiveSdkManager.getInstance().getRouter().openUrl(getFragment().getContext(), messageProtocolSpan.getLink());
                        } else {
                            try {
                                // A link that is neither a valid URL nor a JSON object raises
                                // JSONException, which is only logged, so the tap does nothing.
                                ActionDispatcher.dispatch(getFragment(), new JSONObject(messageProtocolSpan.getLink()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, -1);

                tvChatMessageSpan.setText(spanUtils.create());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = findViewById(R.id.live_ui_chat_message_span);
    }
}
