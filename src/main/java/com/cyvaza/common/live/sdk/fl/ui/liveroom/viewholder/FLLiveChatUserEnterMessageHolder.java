/*
 * Binds a user-entrance event to a row with a message text view and an optional button text view.
 * loadData applies spacing that depends on the API level and shared styling, then starts a span
 * builder with a 1 dp space. When entrance rich text is present, it parses that JSON into the
 * message view. Depending on the room host and the entrant, it also parses the button text into
 * the button view. Otherwise it shows the entrant's clickable nickname followed by fixed arrival
 * text.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.viewholder;

import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.app.messageprotocol.richtextmessage.spans.MPSpanUtils;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;

import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;
import app.richtext.style.DebouncedClickSpan;

import app.util.DensityUtils;
import app.util.StringUtils;

import app.live.manager.LiveRoomManager;
import app.live.util2.GoLinkUtil;
import live.ui.LiveUiSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户进入消息
 */
public class FLLiveChatUserEnterMessageHolder extends MageViewHolderForFragment<FLLiveRoomFragment, LiveEvent> {

    /**
     * Its layout must contain all four view IDs looked up in findViews.
     */
    public static final int LAYOUT_ID = 2131493067;

    private TextView tvChatMessageSpan;
    private LinearLayout hw_live_ui_chat_welcom_layout;
    private TextView liveUiChatTvBtn;
    private LinearLayout liveUiChatMsgLayout;
    public static final String HW_LIVE_1171 = "hw_live_1171";

    public FLLiveChatUserEnterMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        hw_live_ui_chat_welcom_layout = findViewById(2131297082);
        liveUiChatTvBtn = findViewById(2131297378);
        tvChatMessageSpan = findViewById(2131297385);
        liveUiChatMsgLayout = findViewById(2131297384);
    }

    @Override
    public void loadData() {
        liveUiChatMsgLayout.setBackgroundResource(2131230991);
        // Above API 26 only the multiplier changes; at 26 and below, a 1 px extra spacing, a 1.17
        // multiplier and a 2.5 dp top padding are used instead.
        if (Build.VERSION.SDK_INT > 26) {
            //将字体行距设为1.14倍
            tvChatMessageSpan.setLineSpacing(0, 1.14f);
        } else {
            tvChatMessageSpan.setLineSpacing(1, 1.17f);
            int margin = DensityUtils.dp2px(getFragment().getContext(), 2.5f);
            tvChatMessageSpan.setPadding(0, margin, 0, 0);
        }

        tvChatMessageSpan.setTextColor(getFragment().getContext().getResources().getColor(2131099924));
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        // The button view needs LinkMovementMethod too, or its parsed click spans would not react
        // to touches.
        liveUiChatTvBtn.setMovementMethod(LinkMovementMethod.getInstance());
        liveUiChatTvBtn.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));
        UserEntranceEvent userEvent = (UserEntranceEvent) getData();
        LiveUser user = userEvent.entrant;
        MPSpanUtils spanBuilder = new MPSpanUtils();
        // The welcome container is emptied on every bind, and this method adds nothing back into
        // it.
        hw_live_ui_chat_welcom_layout.removeAllViews();
        // Both branches append onto this builder, so every message starts with this 1 dp space.
        spanBuilder.appendSpace(DensityUtils.dp2px(getFragment().getContext(), 1));

        //有进场富文本时按富文本展示，否则拼接昵称
        if (!StringUtils.isEmptyOrNull(userEvent.enterContent)) {

            try {
                // The button is hidden when there is no button text, when the host is not found
                // among room users, or when the entrant is the current user. It is shown with
                // parsed spans otherwise, and left untouched when there is no packaging group or
                // host.
                if (TextUtils.isEmpty(userEvent.getButtonText())) {
                    liveUiChatTvBtn.setVisibility(View.GONE);
                } else {
                    if (LiveRoomManager.getInstance().getPackagingGroup() == null || LiveRoomManager.getInstance().getPackagingGroup().getHost() == null) {
                    } else {
                        if (LiveRoomManager.getInstance().findUser(LiveRoomManager.getInstance().getPackagingGroup().getHost().getUserId()) == null) {
                            liveUiChatTvBtn.setVisibility(View.GONE);
                        } else {
                            if (LiveRoomManager.getInstance().isSelf(userEvent.entrant.getUserId())) {
                                liveUiChatTvBtn.setVisibility(View.GONE);
                            } else {
                                liveUiChatTvBtn.setVisibility(View.VISIBLE);
                                // Button clicks act only on valid URL jumps; other jump values are
                                // ignored, unlike the message spans below.
                                MPSpanUtils spanUtils = RichTextParser.buildSpans(new JSONArray(userEvent.getButtonText()), new RichTextParser.ElementClickListener() {
                                    @Override
                                    public void onElementClick(View view, BaseElement element) {
                                        if (URLUtil.isValidUrl(element.getJump())) {
                                            LiveUiSdk.getInstance().getPageListener().openUrl(getFragment().getContext(), element.getJump());
                                        }
                                    }
                                }, -1);

                                liveUiChatTvBtn.setText(spanUtils.create());
                            }
                        }
                    }

                }
                // A JSONException from the button text also skips this parse, because both share
                // one try block; the message text is then not set.
                MPSpanUtils mpSpanUtils = RichTextParser.appendSpans(spanBuilder, new JSONArray(
                        userEvent.enterContent
                ), new RichTextParser.ElementClickListener() {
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

                tvChatMessageSpan.setText(mpSpanUtils.create());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without entrance rich text, the button is hidden and the message is built locally
            // from the entrant's nickname.
            liveUiChatTvBtn.setVisibility(View.GONE);
            //第一步：nickname信息
            spanBuilder.append(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname())
                    .setClickSpan(new DebouncedClickSpan<String>(user.getUserId()) {
                        @Override
                        public void onSpanClick(View widget, String userId) {
                            // The user ID captured when the span was created is passed back here,
                            // so the card matches the entrant of this binding.
                            getFragment().getPresenter().getUserCardHelper().showUserCard(userId, "", "");
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint textPaint) {
                            textPaint.setUnderlineText(false);
                        }
                    })
                    .setForegroundColor(getFragment().getContext().getResources().getColor("m".equals(user.getSex()) ? 2131099904 : 2131099920))
                    .appendSpace(2 * 2);

            //第二步：跟着文字
            spanBuilder.append("来了");

            // Example: nickname "Ann" with sex "m" gives a 1 dp space, "Ann" in the colour chosen
            // for "m", a space of 4 and then the arrival text. A null nickname becomes empty, and
            // any other sex, including null, selects the other colour.
            tvChatMessageSpan.setText(spanBuilder.create());
        }
    }
}
