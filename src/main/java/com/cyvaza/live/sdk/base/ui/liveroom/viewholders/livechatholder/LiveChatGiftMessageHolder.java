/*
 * Renders a gift chat event as one line: the sender's bracketed nickname, a fixed verb, then the
 * gift name. loadData casts the bound LiveEvent to GiftChatMessage, styles the shared chat
 * TextView, and builds the text with SpanUtils. A UserNameSpan appended after the nickname carries
 * a click handler that asks the live room host to show the sender's user card. findViews must have
 * cached the TextView before loadData runs.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.viewholders.livechatholder;

import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.protocol.events.GiftChatMessage;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.model.LiveGift;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.spans.UserNameSpan;

/**
 * 礼物消息holder
 */
public class LiveChatGiftMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    public final static int LAYOUT_ID = R.layout.live_ui_base_live_chat_message_item;

    public static final int RICHTEXT_HAS_UNDERLINE = 1;
    public static final int RICH_TYPE_TEXT = 1;
    public static final int RICH_TYPE_IMG = 2;

    private TextView tvChatMessageSpan;

    public LiveChatGiftMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(R.drawable.live_ui_base_chat_message_common_bg);
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_system_default_textColor));
        // LinkMovementMethod routes taps on the TextView to its clickable spans; without it the
        // nickname span would not respond. The transparent highlight stops the pressed span from
        // being painted with a highlight color.
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // The cast works only for GiftChatMessage. Any other LiveEvent subtype bound to this
        // holder throws ClassCastException.
        GiftChatMessage chatMessage = (GiftChatMessage) getData();

        SpanUtils spanUtils = new SpanUtils();
        LiveGift liveGift = chatMessage.gift;
        LiveUser liveUser = chatMessage.user;

        UserNameSpan userNameSpan = new UserNameSpan<LiveUser>(liveUser) {

            @Override
            public void onClick(View widget, LiveUser model) {
                // A fresh LiveUser with only the user id copied is passed, so the user card
                // receives the id and none of the message user's other fields.
                LiveUser liveUserClick = new LiveUser();
                liveUserClick.setUserId(model.getUserId());
                getFragment().getLiveController().getLiveRoomHost().showUserCard(liveUserClick);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The nickname color and the removal of the underline are set after the superclass
                // draw state, so they override whatever it applied.
                super.updateDrawState(ds);
                ds.setColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_system_nickname_default_textColor));
                ds.setUnderlineText(false);
            }
        };

        // For a sender nicknamed Ann and a gift named Rose, the line reads 【Ann】, then the fixed
        // verb, then Rose. A null user or a null gift throws NullPointerException here.
        spanUtils.append("【" + liveUser.getNickName() + "】").append(userNameSpan).append("赠送了").append(liveGift.giftName);

        tvChatMessageSpan.setText(spanUtils.build());
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = (TextView) findViewById(R.id.live_ui_chat_message_span);
    }

}
