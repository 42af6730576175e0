/*
 * Renders a system chat event from one of two sources. When the rich-text string is not empty, it
 * is parsed as a JSON array. When it is empty, the line is built from the legacy richTextMsgs
 * list. Both paths route a tapped action the same way: a valid URL is opened through the SDK URL
 * handler after appendUid adds the current user's id as a uid query parameter, and any other
 * action is parsed as a JSON object and dispatched through ActionDispatcher. Legacy text entries
 * become colored text that may be underlined and clickable. Legacy image entries become a drawable
 * found by name, with padding on both sides.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.viewholders.livechatholder;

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

import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;
import syvelio.app.messageprotocol.richtextmessage.parser.RichTextParser;
import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.events.LiveChatEvent;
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

/**
 * 直播间房间系统消息
 * 需要富文本支持
 */

public class HNLiveChatSystemMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveChatEvent> {
    public static final int LAYOUT_ID = R.layout.live_ui_hn_live_chat_system_message_item;

    private TextView tvChatMessageSpan;
    /**
     * Compared with each legacy entry's underline field. Any other value leaves the text without
     * an underline.
     */
    public static final int RICHTEXT_HAS_UNDERLINE = 1;
    /**
     * Legacy entry type codes: 1 is text and 2 is an image. Entries of any other type are skipped
     * by parseOldSystemMsg.
     */
    public static final int RICH_TYPE_TEXT = 1;
    public static final int RICH_TYPE_IMG = 2;

    public HNLiveChatSystemMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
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
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // 设置消息气泡背景
        BubbleStyler.apply(tvChatMessageSpan,
                getFragment().getContext(),
                false,
                android.R.color.transparent);

        // The cast requires the bound event to be a SystemChatMessage; any other event type throws
        // ClassCastException.
        SystemChatMessage data = (SystemChatMessage) getData();


        // An empty rich-text string selects the legacy richTextMsgs list instead of JSON parsing.
        if (StringUtils.isEmpty(data.getRichText())) {
            parseOldSystemMsg(data);
        } else {
            try {
                // If the string is not a JSON array, the JSONException is caught below and setText
                // is not called for this item.
                MPSpanUtils spanUtils = RichTextParser.parse(new JSONArray(data.getRichText()), new RichTextParser.OnRichTextClickListener() {
                    @Override
                    public void onClick(View view, RichTextItem richText) {
                        // The try covers both branches, but only the JSONObject constructor in the
                        // second branch throws JSONException. A non-URL action that is not a JSON
                        // object just prints the stack trace.
                        try {
                            if (URLUtil.isValidUrl(richText.getClickAction())) {
                                // URL actions have the current user's id added as a uid query
                                // parameter before they are opened.
                                LiveSdkManager.getInstance().getUrlHandler().openUrl(getFragment().getContext(), appendUid(richText.getClickAction()));
                            } else {
                                ActionDispatcher.dispatch(getFragment(), new JSONObject(richText.getClickAction()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, -1);

                tvChatMessageSpan.setText(spanUtils.create());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the line from the legacy list with SpanUtils, appending one segment per entry in list
     * order. The finished text is then set on the TextView.
     */
    private void parseOldSystemMsg(SystemChatMessage message) {
        final ArrayList<RichTextMsg> msgList = message.richTextMsgs;
        // A null or empty list returns without calling setText.
        if (msgList != null && msgList.size() > 0) {
            SpanUtils spanUtils = new SpanUtils();

            for (final RichTextMsg richText : msgList) {
                if (RICH_TYPE_TEXT == richText.type) {
                    // An entry without a click action becomes plain text in the entry's color,
                    // underlined only when its underline field equals 1.
                    if (StringUtils.isEmpty(richText.click)) {
                        spanUtils.append(richText.text).setForegroundColor(Color.parseColor(richText.color));
                        if (RICHTEXT_HAS_UNDERLINE == richText.underline) {
                            spanUtils.setUnderline();
                        }
                    } else {
                        // An entry with a click action is wrapped in a UserNameSpan. Its
                        // onSpanClick receives that action string as data and routes it the same
                        // way as the rich-text clicks above.
                        UserNameSpan userNameSpan = new UserNameSpan<String>(richText.click) {
                            @Override
                            public void onSpanClick(View view, String data) {
                                try {
                                    if (URLUtil.isValidUrl(data)) {
                                        LiveSdkManager.getInstance().getUrlHandler().openUrl(getFragment().getContext(), appendUid(data));
                                    } else {
                                        ActionDispatcher.dispatch(getFragment(), new JSONObject(data));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Overrides the span's paint so the clickable text uses the entry's
                            // own color and underline flag instead of the default link look.
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(Color.parseColor(richText.color));
                                ds.setUnderlineText(richText.underline == RICHTEXT_HAS_UNDERLINE);
                            }
                        };

                        spanUtils.append(richText.text).setClickSpan(userNameSpan).setForegroundColor(Color.parseColor(richText.color));
                    }
                } else if (RICH_TYPE_IMG == richText.type) {
                    if (StringUtils.isEmpty(richText.click)) {
                        // A result of 0 means no drawable was found for imageName. In that case
                        // the image and its surrounding spaces are left out.
                        int id = ImageResourceUtils.getDrawableId(richText.imageName);
                        if (0 != id) {
                            // The image is padded with appendSpace(10) on each side.
                            spanUtils.appendSpace(10).appendImage(id, 2).appendSpace(10);
                        }
                    } else {
                        // Uses the same click routing and paint as the text case, but attaches
                        // them to an image.
                        UserNameSpan userNameSpan = new UserNameSpan<String>(richText.click) {
                            @Override
                            public void onSpanClick(View view, String data) {
                                try {
                                    if (URLUtil.isValidUrl(data)) {
                                        LiveSdkManager.getInstance().getUrlHandler().openUrl(getFragment().getContext(), appendUid(data));
                                    } else {
                                        ActionDispatcher.dispatch(getFragment(), new JSONObject(data));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(Color.parseColor(richText.color));
                                ds.setUnderlineText(richText.underline == RICHTEXT_HAS_UNDERLINE);
                            }
                        };

                        // If no drawable is found, the click span built above is never appended,
                        // so this entry adds nothing to the line.
                        int id = ImageResourceUtils.getDrawableId(richText.imageName);
                        if (0 != id) {
                            // The click span is set right after the image is appended and before
                            // the trailing space.
                            spanUtils.appendSpace(10).appendImage(id, 2).setClickSpan(userNameSpan).appendSpace(10);
                        }
                    }
                }
            }
            SpannableStringBuilder builder = spanUtils.create();
            tvChatMessageSpan.setText(builder);
        }

    }

    private String appendUid(String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("uid", String.valueOf(getFragment().getLiveRoomPresenter().getRoomInfo().getCurrentUser().getUserId())).build().toString();
    }
}
