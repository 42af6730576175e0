/*
 * Binds a gift chat event to a single text view. loadData restyles the view, clears its text, then
 * parses the event's print text as a JSON array of rich-text elements into clickable spans. A
 * clicked element opens its jump value as a URL when it is valid; otherwise the jump value is
 * parsed as a JSON descriptor for navigation inside the fragment. findViews must run before
 * loadData, since loadData uses the field that findViews sets.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;

import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;

import app.live.ui.style.GradientViewHelper;
import app.live.util2.GoLinkUtil;
import live.ui.LiveUiSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FLLiveChatGiftMessageHolder extends MageViewHolderForFragment<FLLiveRoomFragment, LiveEvent> {

    /**
     * Same layout ID as the system message holder, so both message kinds inflate one layout.
     */
    public static final int LAYOUT_ID = 2131493066;

    private TextView tvChatMessageSpan;

    public FLLiveChatGiftMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = findViewById(2131297382);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(2131230991);
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(2131099924));
        // LinkMovementMethod is what lets the click spans receive touches; the transparent
        // highlight hides the tint on a pressed span.
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // The cast assumes this holder is only bound to GiftEvent data; any other LiveEvent
        // subtype throws ClassCastException here.
        GiftEvent giftEvent = (GiftEvent) getData();

        GradientViewHelper.applyStrokeAndText(tvChatMessageSpan, getFragment().getContext(), false, getColor(2131099928));

        // Empty print text returns after styling, with the text cleared.
        tvChatMessageSpan.setText("");
        if (TextUtils.isEmpty(giftEvent.getPrintText())) {
            return;
        }

        // The print text must be a JSON array of rich-text elements. Malformed text is only logged
        // and also leaves the text cleared.
        try {
            MPSpanUtils spanUtils = RichTextParser.buildSpans(new JSONArray(giftEvent.getPrintText()), new RichTextParser.ElementClickListener() {
                @Override
                public void onElementClick(View view, BaseElement element) {
                    // A jump that is neither a valid URL nor a JSON object is only logged, so that
                    // click does nothing.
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

            tvChatMessageSpan.setText(spanUtils.create());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
