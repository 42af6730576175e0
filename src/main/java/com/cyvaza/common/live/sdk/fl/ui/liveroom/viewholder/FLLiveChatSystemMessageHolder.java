/*
 * Renders a system chat event in the same way as the gift holder, but from the event's rich text,
 * with the stroke colour chosen by the event's system mode. loadData restyles the text view and
 * parses the rich text as a JSON array of elements into clickable spans. Element clicks go to the
 * page listener when the jump is a valid URL, or to JSON-based navigation inside the fragment
 * otherwise.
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

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveSystemEvent;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;

import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;

import app.live.ui.style.GradientViewHelper;
import app.live.util2.GoLinkUtil;
import live.ui.LiveUiSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FLLiveChatSystemMessageHolder extends MageViewHolderForFragment<FLLiveRoomFragment, LiveEvent> {

    /**
     * Shares its layout ID with the gift holder; the background resource set in loadData is what
     * differs.
     */
    public static final int LAYOUT_ID = 2131493066;

    private TextView tvChatMessageSpan;

    public FLLiveChatSystemMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = findViewById(2131297382);
    }


    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(2131230990);
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(2131099924));
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));


        LiveSystemEvent systemEvent = (LiveSystemEvent) getData();

        // Mode 1 passes a colour resource for the stroke; every other mode passes the transparent
        // colour resource ID instead.
        if (systemEvent.getSystemMode() == 1) {
            GradientViewHelper.applyStrokeAndText(tvChatMessageSpan, getFragment().getContext(), false, getColor(2131099928));
        } else {
            GradientViewHelper.applyStrokeAndText(tvChatMessageSpan, getFragment().getContext(), false, android.R.color.transparent);
        }

        // Empty or null rich text skips parsing; the styling above has already been applied either
        // way.
        if (TextUtils.isEmpty(systemEvent.getRichText())) {
            return;
        }
        // Malformed JSON, whether in the rich text as a whole or in an element's jump inside the
        // click handler, is only printed to the log.
        try {
            MPSpanUtils spanUtils = RichTextParser.buildSpans(new JSONArray(systemEvent.getRichText()), new RichTextParser.ElementClickListener() {
                @Override
                public void onElementClick(View view, BaseElement element) {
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
