/*
 * Renders a chat message sent by a user. Couple, wealth and guard badges are added to a
 * LinearLayout, and the text starts with blank space equal to their combined width so the message
 * does not overlap them. After that space comes either a clickable nickname plus the plain
 * content, with full-width characters converted to half-width, or the rich-text JSON items parsed
 * into the same builder. The container background is chosen by guard level. The text margin and
 * bubble style depend on the couple flag.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.viewholders.livechatholder;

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

import com.cyvaza.live.protocol.events.LiveChatEvent;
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
 * 用户发送的聊天消息的viewHolder
 */

public class HNLiveChatUserMessageHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveChatEvent> {
    public static final int LAYOUT_ID = R.layout.live_ui_hn_live_chat_user_message_item;

    private TextView tvChatMessageSpan;
    private LinearLayout chatMessagelevel;
    private View tvChatMessageSpanContainer;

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
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // The cast requires a ChatMessageEvent. Its user drives the background, badges and
        // nickname.
        ChatMessageEvent event = (ChatMessageEvent) getData();
        LiveUser data = event.user;
        // The container background is picked by LevelBadgeFactory from the sender's guard level.
        tvChatMessageSpanContainer.setBackgroundResource(LevelBadgeFactory.getGuardBackgroundRes(data.getLiveGuardGevel()));
        // Couple users (has == 1) get a 2 dp top margin on the text, and Color.WHITE is passed to
        // BubbleStyler. Everyone else gets 1 dp and android.R.color.transparent.
        if(event.user.getCouplesInfoBean().getHas() == 1){
            ConstraintLayout.LayoutParams tvChatMessageParams = (ConstraintLayout.LayoutParams) tvChatMessageSpan.getLayoutParams();
            tvChatMessageParams.setMargins(0, DisplayUtils.dip2px(getFragment().getContext(), 2), 0, 0);
            tvChatMessageSpan.setLayoutParams(tvChatMessageParams);
            // 设置消息气泡背景
            BubbleStyler.apply(tvChatMessageSpanContainer,
                    getFragment().getContext(),
                    false,
                    Color.WHITE);
        }else{
            ConstraintLayout.LayoutParams tvChatMessageParams = (ConstraintLayout.LayoutParams) tvChatMessageSpan.getLayoutParams();
            tvChatMessageParams.setMargins(0, DisplayUtils.dip2px(getFragment().getContext(), 1), 0, 0);
            tvChatMessageSpan.setLayoutParams(tvChatMessageParams);
            BubbleStyler.apply(tvChatMessageSpanContainer,
                    getFragment().getContext(),
                    false,
                    android.R.color.transparent);
        }
        MPSpanUtils spannerBuilder = new MPSpanUtils();

        // Tapping the nickname opens the user card for this message's sender.
        UserNameSpan<LiveUser> userNameSpan = new UserNameSpan<LiveUser>(data) {
            @Override
            public void onSpanClick(View view, LiveUser data) {
                getFragment().getLiveRoomPresenter().getUserCardPresenter().showUserCard(data);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // After the base paint setup, the nickname color resource is applied and the
                // underline is turned off, so the name does not look like a default link.
                super.updateDrawState(ds);
                ds.setColor(getFragment().getContext().getResources().getColor(R.color.live_ui_hn_chat_message_nickname_textColor));
                ds.setUnderlineText(false);
            }
        };

        // Clears earlier badges so a reused view neither keeps nor stacks badges from a previous
        // item.
        chatMessagelevel.removeAllViews();

        // Width in dp reserved for badges: 21 for couples, plus 52 for wealth, plus 54 for guard.
        // All three give 127, and couples with guard alone give 75.
        int width = 0;
        View couplesView = LevelBadgeFactory.createCouplesView(
                getFragment().getContext(),
                data.getCouplesInfoBean().getCouplesType(),
                data.getCouplesInfoBean().getHas()
        );
        if(couplesView != null){
            width = 21;
            chatMessagelevel.addView(couplesView);
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) couplesView.getLayoutParams();
            l.setMargins(0, 0, DisplayUtils.dip2px(getFragment().getContext(), 2), 0);
            couplesView.setLayoutParams(l);
        }
        View view = LevelBadgeFactory.createWealthLevelView(
                getFragment().getContext(),
                data.getWealthLevel()
        );

        if (view != null) {
            width += 52;
            chatMessagelevel.addView(view);

            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) view.getLayoutParams();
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

        // String concatenation turns a null nickname into "null: ".
        String nickName = data.getNickName() + ": ";

        // 左侧留出各徽章所占的宽度
        spannerBuilder.appendSpace(DisplayUtils.dp2px(getFragment().getContext(), width));

        // With no rich text, the nickname carries the click span and the content follows it. Both
        // pass through ToDBC, so neither may be null.
        if (StringUtils.isEmpty(event.getRichText())) {
            spannerBuilder.append(ToDBC(nickName)).setClickSpan(userNameSpan).append(ToDBC(event.content));

            SpannableStringBuilder builder = spannerBuilder.create();
            tvChatMessageSpan.setText(builder);
        } else {
            try {
                // parseInto appends the parsed items to the builder that already holds the badge
                // space. This branch appends no nickname or nickname click span, so the row shows
                // the badge space followed by the parsed items.
                spannerBuilder = RichTextParser.parseInto(spannerBuilder, new JSONArray(event.getRichText()), new RichTextParser.OnRichTextClickListener() {
                    @Override
                    public void onClick(View view, RichTextItem richText) {
                        if (URLUtil.isValidUrl(richText.getClickAction())) {
                            LiveSdkManager.getInstance().getUrlHandler().openUrl(getFragment().getContext(), richText.getClickAction()+ "?uid=" + getFragment().getLiveRoomPresenter().getRoomInfo().getCurrentUser().getUserId());
                        } else {
                            try {
                                ActionDispatcher.dispatch(getFragment(), new JSONObject(richText.getClickAction()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, -1);

                // If the JSON does not parse, this line is skipped and setText is not called for
                // this item.
                tvChatMessageSpan.setText(spannerBuilder.create());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tvChatMessageSpan.setIncludeFontPadding(false);

    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        // Maps the ideographic space (12288) to an ASCII space (32). Characters from 65281 to
        // 65374 are shifted down by 65248 into ASCII 33 to 126. For example, full-width 'Ａ'
        // (65313) becomes 'A' (65). All other characters are unchanged, and a null input throws
        // NullPointerException here.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

}
