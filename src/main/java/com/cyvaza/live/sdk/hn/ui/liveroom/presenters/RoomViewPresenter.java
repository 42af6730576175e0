/*
 * Builds the room page's header, chat list and bottom bar in code as plain views, and keeps them
 * up to date. show fills the host's three containers and keeps references to the header text, the
 * chat column and its scroll view. updateHeader, onLiveMessage and the comment callback write into
 * those views, and clear releases them so later calls do nothing until show runs again. Chat rows
 * come from incoming live events and from the user's own sent comments, capped at a fixed count
 * with the oldest dropped first. The bottom buttons shown depend on whether the controller is a
 * RoomUserPresenter that shows panels and whether the user is the anchor.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.presenters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvaza.live.protocol.events.GiftChatMessage;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.events.enter.UserEnterChatMessage;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomInfo;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveRoomInputDialog;

import org.json.JSONObject;


/**
 * The matchmaker room's plain views, filled into the room page's containers once the room is
 * entered: the header (anchor and audience count), the chat area (comments and enter notices of
 * the room's live events) and the bottom bar (a "say something" button that opens the comment
 * input and sends the comment on LIVE-API hylive/room/comment; the mic button opens the room's mic
 * panel, the gift button the room's viewer or anchor gift panel, the more button the more panel).
 */
public class RoomViewPresenter implements LiveRoomContext.LiveMessageListener {

    /**
     * Relative API path the comment request posts to, with roomId and the trimmed content as its
     * parameters.
     */
    public static final String PATH_COMMENT = "hylive/room/comment";
    /**
     * Upper bound on chat rows kept in chatLines; appendLine removes rows from the top once it is
     * passed.
     */
    private static final int MAX_LINES = 200;

    /**
     * The room this presenter reads its info and role from; when it is a RoomUserPresenter, show
     * also casts it to reach the panels.
     */
    private final LiveRoomContext controller;
    /**
     * These three views are made by show and set to null by clear; every writer checks them for
     * null, so events arriving before show or after clear are dropped.
     */
    private TextView headerText;
    private LinearLayout chatLines;
    private ScrollView chatScroll;

    public RoomViewPresenter(LiveRoomContext controller) {
        this.controller = controller;
    }

    /** Puts the room's views into the host's containers (again on each enter). */
    public void show(LiveRoomHost host) {
        // Without a host activity there is no context to build views with, so nothing is shown and
        // the view fields keep their previous values.
        if (host == null || host.getHostActivity() == null) return;
        Context context = host.getHostActivity();
        LiveRoomInfo info = controller.getRoomInfo();

        FrameLayout header = host.getHeaderContainer();
        if (header != null) {
            // Emptying each container first means a repeat call replaces the previous views
            // instead of stacking a second set; the fields then point at the new views.
            header.removeAllViews();
            headerText = text(context, 15);
            headerText.setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8));
            header.addView(headerText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            updateHeader(info);
        }

        RelativeLayout chat = host.getChatContainer();
        if (chat != null) {
            chat.removeAllViews();
            chatScroll = new ScrollView(context);
            chatLines = new LinearLayout(context);
            chatLines.setOrientation(LinearLayout.VERTICAL);
            chatLines.setPadding(dp(context, 12), 0, dp(context, 12), 0);
            chatScroll.addView(chatLines);
            chat.addView(chatScroll, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The room title, when there is one, becomes the first chat row.
            if (!TextUtils.isEmpty(info.getTitle())) {
                appendLine(context, "直播间：" + info.getTitle());
            }
        }

        FrameLayout bottom = host.getBottomContainer();
        if (bottom != null) {
            bottom.removeAllViews();
            TextView say = text(context, 14);
            say.setText("说点什么...");
            say.setGravity(Gravity.CENTER_VERTICAL);
            say.setBackgroundColor(0x66000000);
            say.setPadding(dp(context, 14), dp(context, 8), dp(context, 14), dp(context, 8));
            say.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInput(v.getContext());
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            lp.leftMargin = dp(context, 12);
            bottom.addView(say, lp);

            LinearLayout actions = new LinearLayout(context);
            // Only a RoomUserPresenter has the more, mic and anchor gift panels; for any other
            // controller room is null and panels is false, so neither of the first two buttons is
            // added.
            final RoomUserPresenter room = controller instanceof RoomUserPresenter ? (RoomUserPresenter) controller : null;
            final boolean panels = room != null && room.showsRoomPanels();
            if (panels) {
                actions.addView(button(context, "更多", 0xFF7A55E8, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        room.showMorePanel();
                    }
                }));
            }
            if (panels) {
                // Anchors and viewers see different labels on this button, but both open the same
                // mic panel.
                actions.addView(button(context, controller.isAnchor() ? "连麦" : "上麦", 0xFF5D85DB, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        room.showMicPanel();
                    }
                }));
            }
            // Every viewer gets the gift button, but an anchor gets it only when panels is true.
            // So an anchor's click reaches room, which was non-null when the button was built. A
            // viewer's click uses the controller's own gift panel.
            if (panels || !controller.isAnchor()) {
                actions.addView(button(context, "礼物", 0xFFE8557A, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (controller.isAnchor()) room.showAnchorGiftPanel();
                        else controller.showGiftPanel();
                    }
                }));
            }
            // The actions sit at the end edge and the say button at the start, both centred
            // vertically in the bar.
            FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            alp.rightMargin = dp(context, 12);
            bottom.addView(actions, alp);
        }
    }

    public void updateHeader(LiveRoomInfo info) {
        // Callable whenever the room info changes; it does nothing before show has built the
        // header or after clear.
        if (headerText == null || info == null) return;
        LiveUser anchor = info.getAnchor();
        // A missing anchor or an empty nickname falls back to a fixed host label; the line is then
        // the name, a separator, the audience count and the watching suffix.
        String name = anchor == null || TextUtils.isEmpty(anchor.getNickName()) ? "主持人" : anchor.getNickName();
        headerText.setText(name + "  ·  " + info.getAudienceCount() + "人在看");
    }

    @Override
    public void onLiveMessage(LiveEvent event) {
        // Events become rows only while the chat views exist; the context comes from chatLines
        // because the event carries none.
        if (chatLines == null) return;
        Context context = chatLines.getContext();
        if (event instanceof ChatMessageEvent) {
            ChatMessageEvent e = (ChatMessageEvent) event;
            // A null content still produces a row, with nothing after the nickname and colon.
            appendLine(context, nick(e.user) + "：" + (e.getContent() == null ? "" : e.getContent()));
        } else if (event instanceof GiftChatMessage) {
            GiftChatMessage e = (GiftChatMessage) event;
            String name = e.gift == null || TextUtils.isEmpty(e.gift.giftName) ? "礼物" : e.gift.giftName;
            // The count suffix appears only above one: a count of 3 gives " x3", while 1 or 0
            // gives none. A missing gift or gift name uses a generic gift word.
            appendLine(context, nick(e.sender) + " 送出 " + name + (e.count > 1 ? " x" + e.count : ""));
        } else if (event instanceof UserEnterChatMessage) {
            UserEnterChatMessage e = (UserEnterChatMessage) event;
            // A non-empty enterContent from the event is shown as it is; otherwise a default line
            // is built from the user's nickname.
            appendLine(context, TextUtils.isEmpty(e.enterContent) ? nick(e.user) + " 进入了直播间" : e.enterContent);
        }
    }

    private void openInput(final Context context) {
        LiveRoomInputDialog dialog = new LiveRoomInputDialog(context, new LiveRoomInputDialog.InputListener() {
            @Override
            public void onSend(LiveRoomInputDialog d, String text) {
                sendComment(context, d, text);
            }

            @Override
            public void onDismissed(LiveRoomInputDialog d, String text) {
            }
        });
        // The dialog opens with empty text and the same placeholder the say button shows.
        dialog.showWithContent("", "说点什么...");
    }

    private void sendComment(final Context context, final LiveRoomInputDialog dialog, final String text) {
        // Blank or whitespace-only input only shows a toast and sends no request; the dialog stays
        // open.
        if (text == null || text.trim().isEmpty()) {
            Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The content is trimmed before sending, so " hi " is posted as "hi"; the room id is read
        // from the current room info at send time.
        UploadRequest request = HttpRequest.create(PATH_COMMENT).setRequestDesc("发送评论")
                .addParam("roomId", controller.getRoomInfo().getRoomId())
                .addParam("content", text.trim());
        request.withContext(context);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // the IM does not hand a sender its own message back: it is shown here
                appendLine(context, nick(LiveSdkManager.getInstance().getCurrentUser()) + "：" + data.optString("content", text.trim()));
                // The local row prefers the server's content and falls back to the trimmed text
                // when the response has none. The input is cleared and the dialog closed only on
                // success; on failure the text stays in the dialog so it can be sent again.
                dialog.getInputEdit().setText("");
                dialog.dismiss();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                Toast.makeText(context, TextUtils.isEmpty(errorInfo) ? "发送失败" : errorInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                // Logic errors are reported like transport errors: a toast with the server's
                // message, or a generic failure text when there is none.
                onError(errorCode, errorInfo);
            }
        });
    }

    private void appendLine(Context context, String line) {
        // The comment callback also reaches this method and may run after clear; this check drops
        // such late rows.
        if (chatLines == null) return;
        TextView tv = text(context, 14);
        tv.setText(line);
        tv.setPadding(0, dp(context, 2), 0, dp(context, 2));
        chatLines.addView(tv);
        while (chatLines.getChildCount() > MAX_LINES) chatLines.removeViewAt(0);
        final ScrollView scroll = chatScroll;
        if (scroll != null) {
            // The scroll is posted instead of run at once so that it happens after the new row is
            // laid out; run at once, it would stop short of that row. The local copy keeps the
            // view captured even if clear sets the field to null first.
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Ends this room's view binding: the rows are removed and the three references released, so
     * updateHeader, onLiveMessage and appendLine return early until show runs again.
     */
    public void clear() {
        if (chatLines != null) chatLines.removeAllViews();
        headerText = null;
        chatLines = null;
        chatScroll = null;
    }

    private static String nick(LiveUser user) {
        // Shared fallback for a missing user or an empty nickname in every chat row, including the
        // user's own comments.
        return user == null || TextUtils.isEmpty(user.getNickName()) ? "用户" : user.getNickName();
    }

    private static TextView button(Context context, String word, int color, View.OnClickListener click) {
        TextView button = text(context, 14);
        button.setText(word);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(color);
        button.setPadding(dp(context, 14), dp(context, 8), dp(context, 14), dp(context, 8));
        button.setOnClickListener(click);
        return button;
    }

    private static TextView text(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        // All views here use white text sized in sp, so the text follows the system font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels with the display density and rounds: 12 dp at density 2.75 gives
        // 33 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
