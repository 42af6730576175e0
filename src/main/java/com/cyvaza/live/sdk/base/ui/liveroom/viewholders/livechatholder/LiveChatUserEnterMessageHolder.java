/*
 * Shows a user-entered chat event as the entering user's nickname followed by a fixed suffix.
 * loadData casts the bound LiveEvent to UserEnterChatMessage, applies the common chat background
 * and default text color, and builds the line with SpanUtils into the TextView that findViews
 * cached. No clickable span is added, so the row is display only.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.viewholders.livechatholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.enter.UserEnterChatMessage;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;

/**
 * 用户进场信息
 */
public class LiveChatUserEnterMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    public final static int LAYOUT_ID = R.layout.live_ui_base_live_chat_message_item;

    private TextView tvChatMessageSpan;

    public LiveChatUserEnterMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(R.drawable.live_ui_base_chat_message_common_bg);
        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_system_default_textColor));
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // The cast works only for UserEnterChatMessage. Any other LiveEvent subtype bound here
        // throws ClassCastException.
        UserEnterChatMessage chatMessage = (UserEnterChatMessage) getData();

        LiveUser liveUser = chatMessage.user;

        SpanUtils spanUtils = new SpanUtils();
        // A null or empty nickname becomes an empty string, so the row shows only the suffix. A
        // null user, however, throws NullPointerException before that check.
        spanUtils.append(TextUtils.isEmpty(liveUser.getNickName()) ? "" : liveUser.getNickName()).append("来了");

        tvChatMessageSpan.setText(spanUtils.build());
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = (TextView) findViewById(R.id.live_ui_chat_message_span);
    }

}
