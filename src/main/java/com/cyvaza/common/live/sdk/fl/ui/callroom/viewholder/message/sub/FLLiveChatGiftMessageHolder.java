/*
 * Renders a gift chat message in the call room by turning the event's print text, a JSON array of
 * rich-text elements, into clickable spans on one text view. findViews must run before loadData.
 * loadData reads the bound GiftEvent and rebuilds the text from scratch each time it runs. Tapping
 * an element either opens a web URL or hands a JSON jump to the in-app link router.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.viewholder.message.sub;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;

import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.callroom.fragment.FLCallRoomFragment;
import com.cyvaza.common.live.sdk.fl.ui.callroom.viewholder.message.FLLiveMessageBaseHolder;

import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;
import app.live.util2.GoLinkUtil;
import live.ui.LiveUiSdk;
import app.live.ui.style.GradientViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FLLiveChatGiftMessageHolder extends FLLiveMessageBaseHolder<FLCallRoomFragment, LiveEvent> {

    public static final int LAYOUT_ID = R.layout.holder_fl_live_chat_gift_message_layout;

    private TextView tvChatMessageSpan;

    public FLLiveChatGiftMessageHolder(@NonNull Fragment fragment, @NonNull View holderView) {
        super(fragment, holderView);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = (TextView) findViewById(R.id.tv_chat_message_span);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.white));
        // LinkMovementMethod is what lets the clickable spans receive taps; without it the links
        // render but do nothing.
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped span from flashing a background colour.
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // The cast assumes this holder is bound only to GiftEvent data; any other LiveEvent
        // subtype throws ClassCastException here.
        GiftEvent event = (GiftEvent) getData();
        GradientViewHelper.applyStrokeAndText(tvChatMessageSpan,
                getFragment().getContext(),
                false, getColor(R.color.fl_live_room_chat_item_bg));
        // Empty print text skips span building, and the text view is left cleared.
        tvChatMessageSpan.setText("");
        if (!TextUtils.isEmpty(event.getPrintText())) {
            try {
                // Print text must be a JSON array of rich-text elements; invalid JSON is only
                // logged and the text stays cleared.
                JSONArray printArray = new JSONArray(event.getPrintText());
                MPSpanUtils spanUtils = RichTextParser.buildSpans(printArray, new RichTextParser.ElementClickListener() {
                    @Override
                    public void onElementClick(View v, BaseElement element) {
                        if (URLUtil.isValidUrl(element.getJump())) {
                            LiveUiSdk.getInstance().getPageListener().openUrl(getFragment().getContext(), element.getJump());
                        } else {
                            try {
                                GoLinkUtil.jumpByJsonInFragment(getFragment(), new JSONObject(element.getJump()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, -1);
                // create() yields the assembled span text, which replaces the empty text set above
                // only when parsing succeeded.
                tvChatMessageSpan.setText(spanUtils.create());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
