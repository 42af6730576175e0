/*
 * Renders a user-entered chat line: a row of level badges, then the user's nickname and the text
 * 来了. loadData clears the badge row and adds a wealth badge, a guard badge and an fx badge for
 * whichever of them LevelBadgeFactory returns, summing a fixed dp width for each badge it adds.
 * That sum becomes a leading space in the text, which reserves room in front of the nickname for
 * the badges. findViews must run before loadData, because it looks up the three views.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.viewholders.livechatholder;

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

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.enter.UserEnterChatMessage;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.level.LevelBadgeFactory;

public class HNLiveChatUserEnterMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    public static final int LAYOUT_ID = R.layout.live_ui_hn_live_chat_enter_message_item;

    private TextView tvChatMessageSpan;
    private LinearLayout chatMessagelevel;
    private View tvChatMessageSpanContainer;


    public HNLiveChatUserEnterMessageHolder(@NonNull Fragment itemFragment, @NonNull View convertView) {
        super(itemFragment, convertView);
    }

    @Override
    public void loadData() {
        // The background and bubble style go on the container, not on the TextView itself.
        tvChatMessageSpanContainer.setBackgroundResource(R.drawable.live_ui_hn_chat_message_common_bg);
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        BubbleStyler.apply(tvChatMessageSpanContainer, getFragment().getContext(), false, android.R.color.transparent);

        UserEnterChatMessage msg = (UserEnterChatMessage) getData();
        // msg.user must be non-null, since its levels, fx data and nickname are all read below.
        LiveUser user = msg.user;

        SpanUtils spanUtils = new SpanUtils();
        // Badges from the previous bind are removed first; otherwise they would pile up in the
        // row.
        chatMessagelevel.removeAllViews();
        // Running width in dp reserved for the badges: 52 for wealth, 54 for guard and 43 for fx,
        // each added only when that badge is added.
        int baseWith = 0;
        //财富等级
        View wealthLevel = LevelBadgeFactory.createWealthBadge(getFragment().getContext(), user.getWealthLevel());
        if(wealthLevel!=null){
            baseWith+=52;
            chatMessagelevel.addView(wealthLevel);
            // The cast comes after addView, because adding a view to a LinearLayout gives it
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wealthLevel.getLayoutParams();
            // The wealth and guard badges get a 2dp right margin; the fx badge gets none.
            layoutParams.setMargins(0,0,DisplayUtils.dipToPx(getFragment().getContext(),2),0);
            wealthLevel.setLayoutParams(layoutParams);
        }

        //守护等级
        View guradeView = LevelBadgeFactory.createGuardBadge(getFragment().getContext(), user.getLiveGuardGevel());
        if(guradeView!=null){
            baseWith+=54;
            chatMessagelevel.addView(guradeView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) guradeView.getLayoutParams();
            layoutParams.setMargins(0,0,DisplayUtils.dipToPx(getFragment().getContext(),2),0);
            guradeView.setLayoutParams(layoutParams);
        }

        //fx等级
        LiveUser.FXDataInfo fxData = user.getFxDataInfo();
        if(fxData!=null){
            // fx data is optional; without it, no fx badge is added and no width is reserved for
            // one.
            View fxView = LevelBadgeFactory.createFxBadge(getFragment().getContext(), fxData.getHas());
            if(fxView!=null){
                baseWith+=43;
                chatMessagelevel.addView(fxView);
            }
        }


        // With only the wealth and fx badges, 52 + 43 = 95dp is reserved, which is 285px at
        // density 3. A null or empty nickname is shown as an empty string.
        spanUtils
                .space(DisplayUtils.dpToPx(getFragment().getContext(),baseWith))
                .append(TextUtils.isEmpty(user.getNickName()) ? "" : user.getNickName())
                .space(10)
                .append("来了");

        tvChatMessageSpan.setText(spanUtils.build());
        tvChatMessageSpan.setTextColor(getFragment().getColor(R.color.live_ui_hn_color_EBE80F));
        tvChatMessageSpan.setIncludeFontPadding(false);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = findViewById(R.id.live_ui_chat_message_span);
        chatMessagelevel = findViewById(R.id.live_ui_user_chat_level);
        tvChatMessageSpanContainer = findViewById(R.id.live_ui_chat_container);
    }
}
