/*
 * Binds one chat message event to a row of a live room's chat list, drawing the sender's badges in
 * front of a clickable text line. loadData reads the bound ChatMessageEvent, styles the bubble by
 * the sender's guard level and couple flag, and refills the badge row. It then adds up the badge
 * widths into a first-line indent and builds the text. If the event has no rich content, the text
 * is the nickname plus plain content. Otherwise it comes from a JSON array of rich items whose
 * taps open a URL or dispatch a JSON action.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.viewholders.livechatholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;
import syvelio.app.messageprotocol.richtextmessage.parser.RichTextParser;
import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.spans.UserNameSpan;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.level.LevelBadgeFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * findViews must run before loadData, because loadData dereferences the three view fields it
 * fills; the same holder is bound again and again, so every bind resets the styling and badges it
 * sets.
 */
public class HNLiveChatUserMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    public static final int LAYOUT_ID = R.layout.live_ui_hn_live_chat_user_message_item;

    // 消息的内容
    private TextView tvChatMessageSpan;

    // 消息的容器
    private View tvChatMessageSpanContainer;

    /**
     * Badge container, cleared and refilled on each bind in the order couple, wealth, guard, then
     * the extra level badge.
     */
    private LinearLayout chatMessagelevel;

    public HNLiveChatUserMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = (TextView) findViewById(R.id.live_ui_user_chat_message_span);
        chatMessagelevel = (LinearLayout) findViewById(R.id.live_ui_user_chat_level);
        tvChatMessageSpanContainer = findViewById(R.id.live_ui_user_chat_container);
    }

    @Override
    public void loadData() {
        tvChatMessageSpan.setTextColor(Color.WHITE);
        // 设置内容的点击监听器，确保链接可以点击
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped span from flashing a selection background.
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        ChatMessageEvent event = (ChatMessageEvent) getData();
        LiveUser sender = event.liveUser;

        // The container background comes from the sender's guard level before the couple branch
        // below styles the same container again.
        tvChatMessageSpanContainer.setBackgroundResource(LevelBadgeFactory.getChatBackgroundRes(sender.getLiveGuardGevel()));

        // 判断是否有情侣
        if (event.liveUser.getCouplesInfoBean().getHas() == 1) {
            // Senders whose couple flag is exactly 1 get a 2 dp top margin on the text and a white
            // bubble colour; every other value gets 1 dp and transparent.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvChatMessageSpan.getLayoutParams();
            layoutParams.setMargins(0, DisplayUtils.dpToPx(getFragment().getContext(), 2.0F), 0, 0);
            tvChatMessageSpan.setLayoutParams(layoutParams);
            BubbleStyler.applyBackground(tvChatMessageSpanContainer, getFragment().getContext(), false, Color.WHITE);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvChatMessageSpan.getLayoutParams();
            layoutParams.setMargins(0, DisplayUtils.dpToPx(getFragment().getContext(), 1.0F), 0, 0);
            tvChatMessageSpan.setLayoutParams(layoutParams);
            BubbleStyler.applyBackground(tvChatMessageSpanContainer, getFragment().getContext(), false, android.R.color.transparent);
        }

        // 利用Span工具类，组装成可以嵌入TextView控件的SpannableString
        MPSpanUtils mpSpanUtils = new MPSpanUtils();

        // 用户昵称的点击Span
        UserNameSpan userNameSpan = new UserNameSpan<LiveUser>(sender) {
            @Override
            public void onClick(View widget, LiveUser liveUser) {
                // 点击用户昵称，弹出用户名片
                getFragment().getLiveController().getUserCardController().showUserCard(liveUser);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getFragment().getContext().getResources().getColor(R.color.live_ui_hn_chat_message_nickname_textColor));
                ds.setUnderlineText(false);
            }
        };


        // Clearing first keeps badges from an earlier bind of this recycled row from piling up.
        chatMessagelevel.removeAllViews();
        // Running width in dp of the badges actually added; each badge that exists adds a fixed
        // amount (21, 52, 54, 43).
        int leftWidth = 0;
        View couplesLevelView = LevelBadgeFactory.createCouplesLevelView(getFragment().getContext(), sender.getCouplesInfoBean().getCouplesType(), sender.getCouplesInfoBean().getHas());
        if (couplesLevelView != null) {
            leftWidth = 21;
            chatMessagelevel.addView(couplesLevelView);
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) couplesLevelView.getLayoutParams();
            layoutParam.setMargins(0, 0, DisplayUtils.dpToPx(getFragment().getContext(), 2.0F), 0);
            couplesLevelView.setLayoutParams(layoutParam);
        }

        // Each factory call may return null, in which case no view is added and nothing is added
        // to the width.
        View wealthLevelView = LevelBadgeFactory.createLevelView(getFragment().getContext(), sender.getWealthLevel());
        if (wealthLevelView != null) {
            leftWidth += 52;
            chatMessagelevel.addView(wealthLevelView);

            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) wealthLevelView.getLayoutParams();
            layoutParam.setMargins(0, 0, DisplayUtils.dpToPx(getFragment().getContext(), 2.0F), 0);
            wealthLevelView.setLayoutParams(layoutParam);
        }

        View guardLevelView = LevelBadgeFactory.createGuardLevelView(getFragment().getContext(), sender.getLiveGuardGevel());
        if (guardLevelView != null) {
            leftWidth += 54;
            chatMessagelevel.addView(guardLevelView);

            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) guardLevelView.getLayoutParams();
            layoutParam.setMargins(0, 0, DisplayUtils.dpToPx(getFragment().getContext(), 2.0F), 0);
            guardLevelView.setLayoutParams(layoutParam);
        }


        LiveUser.FXDataInfo fxDataInfo = sender.getFxDataInfo();
        if (fxDataInfo != null) {
            // The extra badge reuses the wealth-level factory but is fed the FX info's has value,
            // and it gets no right margin.
            View fxView = LevelBadgeFactory.createLevelView(getFragment().getContext(), fxDataInfo.getHas());
            if (fxView != null) {
                leftWidth += 43;
                chatMessagelevel.addView(fxView);
            }
        }
        // Turns the dp sum into pixels, e.g. a couple plus wealth badge gives 21 + 52 = 73 dp,
        // converted for the screen density.
        int leftIconWidth = DisplayUtils.dipToPx(getFragment().getContext(), (float) leftWidth);

        String nickName = sender.getNickName() + ": ";
        // The badge pixel width becomes the first-line indent of the built text, so the text
        // leaves room for the badge row; with no badges the indent is 0.
        mpSpanUtils.setFirstLineIndent(leftIconWidth);


        // 富文本内容为空时使用旧文本内容，否则解析富文本内容
        if (StringUtils.isEmpty(event.getRichContent())) {
            // The click span is set right after the nickname segment is appended and before the
            // content, and both parts go through ToDBC first.
            mpSpanUtils.append(ToDBC(nickName)).setClickSpan(userNameSpan).append(ToDBC(event.content));


            SpannableStringBuilder builder = mpSpanUtils.create();
            tvChatMessageSpan.setText(builder);
        } else {

            // In this branch the nickname span is never appended; the whole text comes from the
            // parsed rich array, built on the same helper that already carries the indent.
            try {
                // 转换富文本串成为JSONArray类型，同时注册了点击事件
                MPSpanUtils mpSpanUtilities = RichTextParser.parse(mpSpanUtils, new JSONArray(event.getRichContent()), new RichTextParser.OnRichItemClickListener() {

                    @Override
                    public void onItemClick(View v, RichTextItem richItem) {

                        // An action that is a valid URL is opened with "?uid=" and the viewer's
                        // own user id appended.
                        if (URLUtil.isValidUrl(richItem.getAction())) {
                            LiveSdkManager.getInstance().getPageRouter().openUrl(getFragment().getContext(), richItem.getAction() + "?uid=" + getFragment().getLiveController().getRoomManager().getSelfUser().getUserId());
                        } else {
                            // Any other action must be a JSON object string; text that is not JSON
                            // only prints a stack trace and does nothing.
                            try {
                                JSONObject jsonObject = new JSONObject(richItem.getAction());
                                ActionDispatcher.dispatch(getFragment(), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, -1);



                // setText runs only when the whole array parses; a JSONException jumps past it.
                tvChatMessageSpan.setText(mpSpanUtilities.create());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // Drops the extra top and bottom font padding so the text sits tightly inside the bubble.
        tvChatMessageSpan.setIncludeFontPadding(false);
    }



    /**
     * Maps full-width characters to their half-width ASCII forms in a copy of the input, e.g.
     * full-width 'Ａ' (65313) minus 65248 gives 65, 'A'.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space (12288) has no fixed offset to ASCII, so it is mapped straight
            // to a plain space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Bounds are exclusive, so only 65281 to 65374 (full-width '!' to '~') shift; other
            // characters pass through unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }

        return new String(c);
    }
}
