/*
 * Renders a secretary rich-text chat event by walking its list of RichTextMsg segments in order.
 * Each segment becomes styled text, an image, or a clickable span, all joined by one SpanUtils
 * builder into the shared chat TextView. Text segments take their color and optional underline
 * from the segment itself. Image segments resolve a drawable by name and are padded with space on
 * both sides. Clickable segments wrap the click payload in a UserNameSpan. Its onClick either
 * opens a URL through the SDK navigator or dispatches a JSON action, but only when the user is
 * logged in or the channel passes a string check.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.viewholders.livechatholder;

import android.graphics.Color;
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
import com.cyvaza.live.protocol.events.richtext.SecretaryChatMessage;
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
 * 小秘书消息holder
 */
public class LiveChatSecretaryMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    public final static int LAYOUT_ID = R.layout.live_ui_base_live_chat_message_item;

    /**
     * Each segment's underline field is compared with this value. The two type constants choose
     * text or image handling, and a segment whose type matches neither is skipped.
     */
    public static final int RICHTEXT_HAS_UNDERLINE = 1;
    public static final int RICH_TYPE_TEXT = 1;
    public static final int RICH_TYPE_IMG = 2;

    private TextView tvChatMessageSpan;

    public LiveChatSecretaryMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(R.drawable.live_ui_base_chat_message_secretary_bg);
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // The cast works only for SecretaryChatMessage. Any other LiveEvent subtype bound here
        // throws ClassCastException.
        ArrayList<RichTextMsg> richTextMsgs = ((SecretaryChatMessage) getData()).richTextMsgs;

        // A null or empty list skips setText entirely, so whatever text the view already held
        // stays in place.
        if (richTextMsgs != null && richTextMsgs.size() > 0) {
            SpanUtils spanUtils = new SpanUtils();

            for (final RichTextMsg msg : richTextMsgs) {
                if (RICH_TYPE_TEXT == msg.type) {
                    // An empty click payload marks plain text. Color.parseColor throws
                    // IllegalArgumentException for a color string it cannot parse.
                    if (StringUtils.isEmpty(msg.click)) {
                        spanUtils.append(msg.text).foregroundColor(Color.parseColor(msg.color));
                        if (RICHTEXT_HAS_UNDERLINE == msg.underline) {
                            spanUtils.underline();
                        }
                    } else {
                        UserNameSpan userNameSpan = new UserNameSpan<String>(msg.click) {

                            @Override
                            public void onClick(View widget, String model) {
                                // The action runs only when the user is logged in or the channel
                                // contains "yk"; otherwise the login screen opens instead.
                                // String.valueOf turns a null channel into the text "null", so the
                                // contains check never throws.
                                try {
                                    String channel = LiveSdkManager.getInstance().getChannel();
                                    if (LiveSdkManager.getInstance().isLoggedIn() || String.valueOf(channel).contains("yk")) {
                                        // A valid URL gets the current user's id added by plain
                                        // concatenation, so a payload P becomes P?uid=42 for user
                                        // id 42. Any other payload must be a JSON object string.
                                        // If it is not, the JSONException is caught, only its
                                        // stack trace is printed, and nothing opens.
                                        if (URLUtil.isValidUrl(model)) {
                                            LiveSdkManager.getInstance()
                                                    .getNavigator()
                                                    .openUrl(getFragment().getContext(), model + "?uid=" + getFragment()
                                                            .getLiveController()
                                                            .getRoom()
                                                            .getCurrentUser()
                                                            .getUserId());
                                        } else {
                                            ActionDispatcher.dispatch(getFragment(), new JSONObject(model));
                                        }
                                    } else {
                                        LiveSdkManager.getInstance().getNavigator().openLogin(getFragment().getActivity());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // The span repaints itself from the segment's own color and
                                // underline flag, so the link keeps the segment's look rather than
                                // the default link style.
                                ds.setColor(Color.parseColor(msg.color));
                                ds.setUnderlineText(RICHTEXT_HAS_UNDERLINE == msg.underline);
                            }
                        };

                        spanUtils.append(msg.text).append(userNameSpan).foregroundColor(Color.parseColor(msg.color));
                    }
                } else if (RICH_TYPE_IMG == msg.type) {
                    if (StringUtils.isEmpty(msg.click)) {
                        // A drawable id of 0 means no drawable matched the name. The segment is
                        // then dropped entirely, spacing included.
                        int resId = ImageResourceUtils.getDrawableId(msg.imageName);
                        if (resId != 0) {
                            // The image is framed by two setSpace(10) gaps so it does not touch
                            // the neighbouring text.
                            spanUtils.setSpace(10).appendImage(resId, 2).setSpace(10);
                        }
                    } else {
                        // This has the same login gate, URL and JSON handling, and drawing as the
                        // clickable text case. The payload again comes from msg.click.
                        UserNameSpan userNameSpan = new UserNameSpan<String>(msg.click) {

                            @Override
                            public void onClick(View widget, String model) {
                                try {
                                    String channel = LiveSdkManager.getInstance().getChannel();
                                    if (LiveSdkManager.getInstance().isLoggedIn() || String.valueOf(channel).contains("yk")) {
                                        if (URLUtil.isValidUrl(model)) {
                                            LiveSdkManager.getInstance()
                                                    .getNavigator()
                                                    .openUrl(getFragment().getContext(), model + "?uid=" + getFragment()
                                                            .getLiveController()
                                                            .getRoom()
                                                            .getCurrentUser()
                                                            .getUserId());
                                        } else {
                                            ActionDispatcher.dispatch(getFragment(), new JSONObject(model));
                                        }
                                    } else {
                                        LiveSdkManager.getInstance().getNavigator().openLogin(getFragment().getActivity());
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

                        // The span is appended after the image. When the lookup returns 0, neither
                        // the image nor the clickable span is added, so the segment shows nothing
                        // and cannot be tapped.
                        int resId = ImageResourceUtils.getDrawableId(msg.imageName);
                        if (resId != 0) {
                            spanUtils.setSpace(10).appendImage(resId, 2).append(userNameSpan).setSpace(10);
                        }
                    }
                }
            }

            // Segments of unknown type add nothing but do not stop the loop, so the remaining
            // segments still render.
            tvChatMessageSpan.setText(spanUtils.build());
        }
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = (TextView) findViewById(R.id.live_ui_chat_message_span);
    }

}
