/*
 * Renders one live-room chat event into a single TextView plus a separate wealth-level badge.
 * findViews must run before loadData, which reads the three view fields it assigns. loadData
 * builds the message with MPSpanUtils: a leading gap sized to the badge, then one of two bodies.
 * The first is a clickable nickname followed by the plain text. The second is rich text parsed
 * from a JSON array, whose item actions open a URL or go through ProtocolRouter. ToDBC normalizes
 * full-width characters on the plain-text path only.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.viewholders.livechatholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;
import syvelio.app.messageprotocol.richtextmessage.parser.RichTextParser;
import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdk;
import com.cyvaza.live.sdk.base.ui.common.router.ProtocolRouter;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.spans.UserClickableSpan;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.utils.WealthLevelUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间聊天列表中的用户消息条目，带财富等级标识
 */
public class SingleLiveChatUserMessageHolder2 extends MageViewHolderForFragment<LiveRoomFragment, LiveEvent> {

    // 条目布局
    public static final int LAYOUT_ID = R.layout.live_ui_hn_live_chat_user_message_item;


    /**
     * All three are assigned in findViews and stay null until it runs.
     */
    private TextView tvChatMessageSpan;
    private TextView tvChatMessageWealthlevel;
    private View tvChatMessageSpanContainer;

    public SingleLiveChatUserMessageHolder2(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }


    @Override
    public void loadData() {

        // 设置聊天背景和聊天文字的颜色
        tvChatMessageSpanContainer.setBackgroundResource(R.drawable.live_ui_hn_chat_message_common_bg);
        tvChatMessageSpan.setTextColor(Color.WHITE);

        // 让文字中的可点击区域响应点击
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());

        // 点击时不显示高亮背景
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        // 实际的直播聊天对象
        ChatMessageEvent liveChatUserMessage = (ChatMessageEvent) getData();

        // 发送此条消息的用户信息
        final LiveUser liveUser = liveChatUserMessage.user;

        // 消息文本构造器
        MPSpanUtils spanUltis = new MPSpanUtils();

        // 昵称样式控制
        UserClickableSpan<LiveUser> nameClickSpan = new UserClickableSpan<LiveUser>(liveUser) {

            @Override
            public void onUserClick(View v, LiveUser data) {
                // 点击昵称，让直播间弹出用户卡片。
                getFragment().getLiveRoom().getUserCardPanel().showUserCard(data);
            }

            // super runs first so the color and underline set after it override the default link
            // styling.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getFragment().getContext().getResources().getColor(R.color.live_ui_hn_chat_message_nickname_textColor));
                ds.setUnderlineText(false);
            }
        };

        // Width in pixels of the gap kept at the start of the message; it ends as 0 when the map
        // is empty or its last entry has no badge drawable.
        int paddingLeftNum = 0;
        // 设置财富等级框
        Map<String, Integer> wealthLevelValue = WealthLevelUtils.getLevelBadges(liveUser.getWealthLevel());
        // The badge is one TextView, so with several entries the last one processed decides its
        // text, background and the gap width.
        for (Map.Entry<String, Integer> entry : wealthLevelValue.entrySet()) {
            // The null check comes first because comparing the Integer with 0 unboxes it and would
            // throw NullPointerException on null.
            if (entry.getValue() == null || entry.getValue() == 0) {
                tvChatMessageWealthlevel.setVisibility(View.GONE);
                paddingLeftNum = 0;
                continue;
            }
            String levelText = entry.getKey();

            tvChatMessageWealthlevel.setVisibility(View.VISIBLE);
            tvChatMessageWealthlevel.setText(levelText);
            tvChatMessageWealthlevel.setBackgroundResource(entry.getValue());
            // Both cases reserve a 52 dp gap; only the right padding differs, 4 dp for
            // two-character level text and 8 dp for any other length.
            if (levelText.length() == 2) {
                paddingLeftNum = DensityUtils.dp2px(tvChatMessageWealthlevel.getContext(), 52f);
                tvChatMessageWealthlevel.setPadding(0, 0, DensityUtils.dp2px(tvChatMessageWealthlevel.getContext(), 4), 0);
            } else {
                paddingLeftNum = DensityUtils.dp2px(tvChatMessageWealthlevel.getContext(), 52f);
                tvChatMessageWealthlevel.setPadding(0, 0, DensityUtils.dp2px(tvChatMessageWealthlevel.getContext(), 8), 0);
            }
        }

        // 昵称文本
        String nickName = liveUser.getNickName() + ": ";

        // Added before either branch so the rich-text path, which parses into this same builder,
        // keeps the gap too.
        spanUltis.appendSpace(paddingLeftNum);
        // 制作聊天消息
        if (StringUtils.isEmpty(liveChatUserMessage.getRichText())) {
            // 把聊天消息的标准样式加进去
            spanUltis
                    // 加昵称
                    .append((CharSequence) ToDBC(nickName))
                    .setClickSpan(nameClickSpan)
                    // 加内容
                    .append((CharSequence) ToDBC(liveChatUserMessage.text));

            SpannableStringBuilder finalSpannable = spanUltis.create();
            tvChatMessageSpan.setText(finalSpannable);
        } else {
            // If the rich text is not a valid JSON array, the exception is only printed and
            // setText is never called, so the view keeps whatever text it showed before.
            try {
                // 把富文本消息加进去
                spanUltis = RichTextParser.parse(
                        spanUltis,
                        new JSONArray(liveChatUserMessage.getRichText()),
                        new RichTextParser.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, RichTextItem item) {
                                // For a valid URL the current user's id is appended as a uid
                                // query, so action X with user 42 opens X?uid=42. Any other action
                                // must be a JSON object for ProtocolRouter, and parse failures are
                                // only printed.
                                if (URLUtil.isValidUrl(item.getAction())) {
                                    LiveSdk.getInstance().getHostHandler().openUrl(getFragment().getContext(), item.getAction() + "?uid=" + getFragment().getLiveRoom().getRoomData().getCurrentUser().getUserId());
                                } else {
                                    try {
                                        ProtocolRouter.route(getFragment(), new JSONObject(item.getAction()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },
                        -1);

                tvChatMessageSpan.setText(spanUltis.create());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Applies on both branches, including a failed parse.
        tvChatMessageSpan.setIncludeFontPadding(false);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = (TextView) findViewById(R.id.live_ui_user_chat_message_span);
        tvChatMessageWealthlevel = (TextView) findViewById(R.id.live_ui_user_chat_wealthlevel);
        tvChatMessageSpanContainer = findViewById(R.id.live_ui_user_chat_container);
    }

    /**
     * 把全角字符转换为半角字符
     */
    public static String ToDBC(String input) {
        // Maps the ideographic space U+3000 (12288) to an ASCII space and shifts full-width forms
        // U+FF01 to U+FF5E (65281 to 65374) down by 65248 onto ASCII 33 to 126, so full-width 'Ａ'
        // (65313) becomes 'A' (65). Other characters are unchanged, and a null input throws
        // NullPointerException.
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
