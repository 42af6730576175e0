/*
 * Renders a system rich-text chat event by walking its RichTextMsg segments in order and joining
 * them into the shared chat TextView with one SpanUtils builder. Plain text takes the segment's
 * color and optional underline. Images are looked up by name and padded with space. Segments with
 * a click payload become UserNameSpans that open a URL or dispatch a JSON action when tapped, with
 * no login check. appendUid adds the current user's id to URLs at tap time, and the common chat
 * background and default text color are set first.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.viewholders.livechatholder;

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

import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.richtext.SystemChatMessage;
import com.cyvaza.live.protocol.model.RichTextMsg;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.spans.UserNameSpan;
import com.cyvaza.live.sdk.base.ui.utils.ImageResourceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息holder
 */
public class LiveChatSystemMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    public final static int LAYOUT_ID = R.layout.live_ui_base_live_chat_message_item;

    /**
     * Each segment's underline field is compared with this value. The two type constants choose
     * text or image handling, and any other type is skipped.
     */
    public static final int RICHTEXT_HAS_UNDERLINE = 1;
    public static final int RICH_TYPE_TEXT = 1;
    public static final int RICH_TYPE_IMG = 2;

    private TextView tvChatMessageSpan;

    public LiveChatSystemMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(R.drawable.live_ui_base_chat_message_common_bg);
        // This default color shows only for text that carries no foreground color of its own.
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_system_default_textColor));
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // The cast works only for SystemChatMessage. Any other LiveEvent subtype bound here throws
        // ClassCastException.
        ArrayList<RichTextMsg> richTextMsgs = ((SystemChatMessage) getData()).richTextMsgs;

        // A null or empty list skips setText, so the view keeps whatever text it held before.
        if (richTextMsgs != null && richTextMsgs.size() > 0) {
            SpanUtils spanUtils = new SpanUtils();

            for (final RichTextMsg msg : richTextMsgs) {
                if (RICH_TYPE_TEXT == msg.type) {
                    if (StringUtils.isEmpty(msg.click)) {
                        // Color.parseColor throws IllegalArgumentException when msg.color cannot
                        // be parsed, which aborts the whole bind.
                        spanUtils.append(msg.text).foregroundColor(Color.parseColor(msg.color));
                        if (RICHTEXT_HAS_UNDERLINE == msg.underline) {
                            spanUtils.underline();
                        }
                    } else {
                        UserNameSpan userNameSpan = new UserNameSpan<String>(msg.click) {

                            @Override
                            public void onClick(View widget, String model) {
                                try {
                                    // A valid URL opens with a uid query parameter holding the
                                    // current user's id. Anything else is parsed as a JSON action and
                                    // dispatched.
                                    if (URLUtil.isValidUrl(model)) {
                                        LiveSdkManager.getInstance()
                                                .getNavigator()
                                                .openUrl(getFragment().getContext(), appendUid(model));
                                    } else {
                                        ActionDispatcher.dispatch(getFragment(), new JSONObject(model));
                                    }
                                } catch (JSONException e) {
                                    // A payload that is neither a valid URL nor a JSON object
                                    // string ends here. Only the stack trace is printed and
                                    // nothing opens.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // The span paints with the segment's own color and underline flag
                                // rather than the default link style.
                                ds.setColor(Color.parseColor(msg.color));
                                ds.setUnderlineText(RICHTEXT_HAS_UNDERLINE == msg.underline);
                            }
                        };

                        spanUtils.append(msg.text).append(userNameSpan).foregroundColor(Color.parseColor(msg.color));
                    }
                } else if (RICH_TYPE_IMG == msg.type) {
                    if (StringUtils.isEmpty(msg.click)) {
                        // A drawable id of 0 means no drawable matched the name, and the image
                        // segment is dropped, spacing included.
                        int resId = ImageResourceUtils.getDrawableId(msg.imageName);
                        if (resId != 0) {
                            spanUtils.setSpace(10).appendImage(resId, 2).setSpace(10);
                        }
                    } else {
                        // This behaves like the clickable text span: a URL opens through
                        // appendUid, and anything else is parsed as a JSON action.
                        UserNameSpan userNameSpan = new UserNameSpan<String>(msg.click) {

                            @Override
                            public void onClick(View widget, String model) {
                                try {
                                    if (URLUtil.isValidUrl(model)) {
                                        LiveSdkManager.getInstance()
                                                .getNavigator()
                                                .openUrl(getFragment().getContext(), appendUid(model));
                                    } else {
                                        ActionDispatcher.dispatch(getFragment(), new JSONObject(model));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(Color.parseColor(msg.color));
                                ds.setUnderlineText(RICHTEXT_HAS_UNDERLINE == msg.underline);
                            }
                        };

                        // The span follows the image. When the lookup returns 0, neither is added,
                        // so the segment is neither shown nor tappable.
                        int resId = ImageResourceUtils.getDrawableId(msg.imageName);
                        if (resId != 0) {
                            spanUtils.setSpace(10).appendImage(resId, 2).append(userNameSpan).setSpace(10);
                        }
                    }
                }
            }

            // Segments of unknown type add nothing but do not stop the loop, so the rest still
            // render.
            SpannableStringBuilder stringBuilder = spanUtils.build();
            tvChatMessageSpan.setText(stringBuilder);
        }
    }

    /**
     * Uses Uri.Builder, so the uid value is encoded and joined with an ampersand when the URL
     * already has a query; a URL ending in ?a=1 becomes ?a=1&uid=42 for user 42. The current user
     * is read on each click, so the value reflects the user at tap time, not at bind time.
     */
    private String appendUid(String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("uid", String.valueOf(getFragment().getLiveController().getRoom().getCurrentUser().getUserId())).build().toString();
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = (TextView) findViewById(R.id.live_ui_chat_message_span);
    }

}
