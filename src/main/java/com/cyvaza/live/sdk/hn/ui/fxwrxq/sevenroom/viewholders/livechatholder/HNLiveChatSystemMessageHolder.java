/*
 * Shows a system chat message as clickable rich text in a single TextView, in one of two formats.
 * When the message carries a rich-text JSON string, RichTextParser turns it into spans. Otherwise
 * parseOldSystemMsg builds the text from the legacy richTextMsgs list of text and image segments.
 * In both paths, a tapped link that is a valid URL is opened through the SDK router with the
 * current user's id added by appendUid, and any other link is dispatched as a JSON action.
 * findViews must run before loadData.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.viewholders.livechatholder;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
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
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.richtext.SystemChatMessage;
import com.cyvaza.live.protocol.model.RichTextMsg;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.spans.UserNameSpan;
import com.cyvaza.live.sdk.base.ui.utils.ImageResourceUtils;
import com.cyvaza.live.sdk.hn.ui.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HNLiveChatSystemMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    public static final int LAYOUT_ID = R.layout.live_ui_hn_live_chat_system_message_item;
    /**
     * Segment type codes in the legacy RichTextMsg list; parseOldSystemMsg skips segments of any
     * other type.
     */
    public static final int RICH_TYPE_TEXT = 1;
    public static final int RICH_TYPE_IMG = 2;
    /**
     * Value of RichTextMsg.underline that turns underlining on.
     */
    public static final int RICHTEXT_HAS_UNDERLINE = 1;

    private TextView tvChatMessageSpan;

    public HNLiveChatSystemMessageHolder(@NonNull Fragment itemFragment, @NonNull View convertView) {
        super(itemFragment, convertView);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(R.drawable.live_ui_hn_chat_message_common_bg);
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_system_default_textColor));
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        BubbleStyler.apply(tvChatMessageSpan, getFragment().getContext(), false, android.R.color.transparent);

        SystemChatMessage msg = (SystemChatMessage) getData();

        // An empty richText string selects the legacy richTextMsgs list; otherwise the string is
        // parsed as a JSON array of spans.
        if (StringUtils.isEmpty(msg.getRichText())) {
            parseOldSystemMsg(msg);
        } else {
            try {
                JSONArray jaSpans = new JSONArray(msg.getRichText());
                MPSpanUtils spanUtils = RichTextParser.parse(jaSpans, new RichTextParser.OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View v, MessageProtocolSpan messageProtocolSpan) {
                        try {
                            if (URLUtil.isValidUrl(messageProtocolSpan.getLink())) {
                                // Valid URLs get a uid query parameter with the current user's id
                                // appended. Non-URL links are parsed as JSON
                                // actions.
                                LiveSdkManager.getInstance().getRouter().openUrl(getFragment().getContext(), appendUid(messageProtocolSpan.getLink()));
                            } else {
                                // A link that is not a valid URL must be a JSON object; anything
                                // else raises JSONException, which is logged, and the tap does
                                // nothing.
                                ActionDispatcher.dispatch(getFragment(), new JSONObject(messageProtocolSpan.getLink()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, -1);

                tvChatMessageSpan.setText(spanUtils.create());
            } catch (JSONException e) {
                // A malformed rich-text array is logged, and no new text is set.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the text from the legacy segments in list order. Text segments get their own colour
     * and an optional underline, and those with a click value also get a clickable span. Image
     * segments are looked up by name and padded with space(10) on both sides. Nothing is set when
     * the list is null or empty, and Color.parseColor throws IllegalArgumentException on a colour
     * string it cannot parse.
     */
    private void parseOldSystemMsg(SystemChatMessage msg) {
        ArrayList<RichTextMsg> sysArr = msg.richTextMsgs;
        if (sysArr != null && sysArr.size() > 0) {
            SpanUtils spanUtils = new SpanUtils();
            for (final RichTextMsg richTextMsg : sysArr) {
                if (RICH_TYPE_TEXT == richTextMsg.type) {
                    if (StringUtils.isEmpty(richTextMsg.click)) {
                        spanUtils.append(richTextMsg.text)
                                .color(Color.parseColor(richTextMsg.color));

                        if (RICHTEXT_HAS_UNDERLINE == richTextMsg.underline) {
                            spanUtils.underline();
                        }

                    } else {
                        // The click value is stored in the span and comes back as s in onClick,
                        // which routes it the same way as the JSON path: a valid URL gains a uid
                        // parameter, and anything else is dispatched as a JSON action.
                        UserNameSpan nameSpan = new UserNameSpan<String>(richTextMsg.click) {
                            @Override
                            public void onClick(View v, String s) {
                                try {
                                    if (URLUtil.isValidUrl(s)) {
                                        LiveSdkManager.getInstance().getRouter().openUrl(getFragment().getContext(), appendUid(s));
                                    } else {
                                        ActionDispatcher.dispatch(getFragment(), new JSONObject(s));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Clickable text is drawn in the segment's own colour and is
                            // underlined only when underline equals RICHTEXT_HAS_UNDERLINE.
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(Color.parseColor(richTextMsg.color));
                                ds.setUnderlineText(richTextMsg.underline == RICHTEXT_HAS_UNDERLINE);
                            }
                        };

                        spanUtils.append(richTextMsg.text)
                                .span(nameSpan)
                                .color(Color.parseColor(richTextMsg.color));
                    }
                } else if (RICH_TYPE_IMG == richTextMsg.type) {
                    if (StringUtils.isEmpty(richTextMsg.click)) {

                        // A resource id of 0 means no drawable matched the name, so the image
                        // segment is left out.
                        int resId = ImageResourceUtils.getResId(richTextMsg.imageName);

                        if (resId != 0) {
                            spanUtils.space(10).image(resId, 2).space(10);
                        }

                    } else {
                        // This span is built before the resource lookup; if no drawable matches
                        // the name, it is never attached.
                        UserNameSpan nameSpan = new UserNameSpan<String>(richTextMsg.click) {
                            @Override
                            public void onClick(View v, String s) {
                                try {
                                    if (URLUtil.isValidUrl(s)) {
                                        LiveSdkManager.getInstance().getRouter().openUrl(getFragment().getContext(), appendUid(s));
                                    } else {
                                        ActionDispatcher.dispatch(getFragment(), new JSONObject(s));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(Color.parseColor(richTextMsg.color));
                                ds.setUnderlineText(richTextMsg.underline == RICHTEXT_HAS_UNDERLINE);
                            }
                        };

                        int resId = ImageResourceUtils.getResId(richTextMsg.imageName);

                        if (resId != 0) {
                            // The clickable span covers the image itself, so tapping the picture
                            // triggers the click value.
                            spanUtils.space(10).image(resId, 2).span(nameSpan).space(10);
                        }
                    }
                }
            }
            SpannableStringBuilder spanString = spanUtils.build();

            tvChatMessageSpan.setText(spanString);
        }
    }

    /**
     * Appends the current user's id as a uid query parameter after any existing ones; for example,
     * a query a=1 with user id 42 becomes a=1&uid=42. The live controller, its room info and the
     * self user must all be non-null.
     */
    private String appendUid(String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("uid", String.valueOf(getFragment().getLiveController().getRoomInfo().getSelfUser().getUserId())).build().toString();
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = findViewById(R.id.live_ui_chat_message_span);
    }
}
