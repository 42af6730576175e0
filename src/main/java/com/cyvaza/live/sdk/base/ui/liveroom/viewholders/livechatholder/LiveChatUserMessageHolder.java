/*
 * Renders one chat line for a user message in the live room list, casting the bound event to a
 * chat message. loadData styles the text view, then builds one spannable: the user's service
 * icons, a clickable coloured nickname and the message text. Clicking the nickname opens that
 * user's card through the fragment's room presenter. Both text pieces first pass through ToDBC,
 * which maps full-width characters to their half-width forms.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.viewholders.livechatholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.spans.UserNameSpan;
import com.cyvaza.live.sdk.base.ui.utils.ImageResourceUtils;

import java.util.List;

/**
 * 用处：用户消息的holder
 */

public class LiveChatUserMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    public static final int LAYOUT_ID = R.layout.live_ui_base_live_chat_user_message_item;

    private TextView tvChatMessageSpan;

    public LiveChatUserMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        // The view is looked up once here; loadData relies on it being set before it runs.
        tvChatMessageSpan = (TextView) findViewById(R.id.live_ui_user_chat_message_span);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setBackgroundResource(R.drawable.live_ui_base_chat_message_common_bg);
        tvChatMessageSpan.setTextColor(Color.WHITE);
        // LinkMovementMethod is what routes taps to the nickname's click span; without it the span
        // would never get onSpanClick.
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped nickname from being painted with a pressed
        // background.
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // The holder assumes every bound LiveEvent is a ChatMessageEvent; any other type throws
        // ClassCastException here.
        ChatMessageEvent chatMessageEvent = (ChatMessageEvent) getData();
        final LiveUser liveUser = chatMessageEvent.user;

        SpanUtils spanUtils = new SpanUtils();

        //用户身份
        UserNameSpan<LiveUser> userSpan = new UserNameSpan<LiveUser>(liveUser) {

            @Override
            public void onSpanClick(View view, LiveUser liveUser) {
                getFragment().getRoomPresenter().getUserCardPresenter().showUserCard(liveUser);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colour is chosen on each draw: sex "m" and any value other than "f", null
                // included, use the man colour, and only "f" uses the women colour.
                if ("m".equals(liveUser.getSex())) {
                    ds.setColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_nickname_man_textColor));
                } else if ("f".equals(liveUser.getSex())) {
                    ds.setColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_nickname_women_textColor));
                } else {
                    ds.setColor(getFragment().getContext().getResources().getColor(R.color.live_ui_base_chat_message_nickname_man_textColor));
                }
                ds.setUnderlineText(false);    //下划线设置
            }
        };

        List<Integer> imageList = ImageResourceUtils.getServiceIcons(liveUser.getServicesList(), false);

        if (imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                // Each icon resource is appended as an image followed by a space, so icons sit
                // before the nickname in list order.
                spanUtils.appendImage(imageList.get(i), 2).appendSpace(10);
            }
        }
        // The click span is set straight after the nickname segment and before the content is
        // appended, so it covers the "name: " text rather than the message.
        spanUtils.append(ToDBC(liveUser.getNickName() + ": ")).setClickSpan(userSpan).append(ToDBC(chatMessageEvent.content));

        SpannableStringBuilder span = spanUtils.create();
        tvChatMessageSpan.setText(span);
    }

    // 全角字符转半角
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The code point 12288 is replaced by an ordinary space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Both bounds are exclusive, so only 65281 to 65374 shift down by 65248; for example
            // 65281 becomes 33 and 65374 becomes 126, while 65280 and 65375 stay as they are.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

}
