/*
 * Shows a "user entered" line. The entering user's wealth and guard level badges go into a
 * LinearLayout beside the text. The text opens with blank space sized to the badges' total width,
 * followed by the nickname, a gap and "来了". Badge views are removed at the start of every
 * loadData, so the badges always match the current event.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.viewholders.livechatholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.live.protocol.events.LiveChatEvent;
import com.cyvaza.live.protocol.events.enter.UserEnterChatMessage;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.level.LevelBadgeFactory;

/**
 * 用户进入房间消息的viewHolder
 */

public class HNLiveChatUserEnterMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveChatEvent> {
    public static final int LAYOUT_ID = R.layout.live_ui_hn_live_chat_enter_message_item;

    private TextView tvChatMessageSpan;
    private LinearLayout chatMessagelevel;
    private View tvChatMessageSpanContainer;

    public HNLiveChatUserEnterMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = (TextView) findViewById(R.id.live_ui_chat_message_span);
        chatMessagelevel = (LinearLayout) findViewById(R.id.live_ui_user_chat_level);
        tvChatMessageSpanContainer = findViewById(R.id.live_ui_chat_container);
    }

    @Override
    public void loadData() {
        // The background goes on the container that holds both the badges and the text, not on the
        // TextView itself.
        tvChatMessageSpanContainer.setBackgroundResource(R.drawable.live_ui_hn_chat_message_common_bg);
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // 设置消息气泡背景
        BubbleStyler.apply(tvChatMessageSpanContainer,
                getFragment().getContext(),
                false,
                android.R.color.transparent);

        // The cast requires a UserEnterChatMessage. Its user supplies the badge levels and the
        // nickname.
        LiveUser data = ((UserEnterChatMessage) getData()).user;

        SpanUtils spanUtils = new SpanUtils();


        // Clears earlier badges so a reused view neither keeps nor stacks badges from a previous
        // item.
        chatMessagelevel.removeAllViews();
        // Width in dp reserved for badges: 52 for the wealth badge plus 54 for the guard badge.
        // Both badges give 106, only the guard badge gives 54, and no badges give 0.
        int width = 0;

        View view = LevelBadgeFactory.createWealthLevelView(
                getFragment().getContext(),
                data.getWealthLevel()
        );

        if (view != null) {
            width = 52;
            chatMessagelevel.addView(view);

            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) view.getLayoutParams();
            // A 2 dp right margin separates the wealth badge from the guard badge that follows it.
            l.setMargins(0, 0, DisplayUtils.dip2px(getFragment().getContext(), 2), 0);
            view.setLayoutParams(l);

        }

        View view2 = LevelBadgeFactory.createGuardLevelView(
                getFragment().getContext(),
                data.getLiveGuardGevel()
        );

        if (view2 != null) {
            width += 54;
            chatMessagelevel.addView(view2);
        }

        String nickName = data.getNickName();
        // A null or empty nickname becomes an empty string, so the line keeps only the badge
        // space, the gap and the arrival text.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        // 左侧留出等级徽章所占的宽度
        spanUtils.appendSpace(DisplayUtils.dp2px(getFragment().getContext(), width))
                .append(nickName)
                .appendSpace(10).append("来了");

        tvChatMessageSpan.setText(spanUtils.create());
        tvChatMessageSpan.setTextColor(getFragment().getResColor(R.color.live_ui_hn_color_EBE80F));
        tvChatMessageSpan.setIncludeFontPadding(false);
    }
}
