/*
 * Shows one FlowerConversation row in a fragment's list and opens it on tap. findViews looks up
 * the five views once and sets one click listener, which reads the bound conversation at tap time.
 * loadData refills the avatar, name, preview, time and unread badge each time a conversation is
 * bound, so every view is set or hidden and a recycled row keeps nothing stale. The preview
 * prefers a plain text field, else parses the text content as a JSON array of span objects.
 */
package com.cyvaza.live.flowers.message.holder.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.message.R;
import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.fragment.ConversationListFragment;

import app.batch.factory.CmdJump;
import app.util.DateUtils2;
import app.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One conversation of the flowers messages tab. A tap marks it read and opens it: a system account
 * (not a real user) opens its notices page, a user opens the 1:1 chat through TransferToChatActivity.
 */
public class FSConversationHolder extends MageViewHolderForFragment<ConversationListFragment, FlowerConversation> {

    public static final int LAYOUT_ID = R.layout.fs_conversation_holder;

    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private TextView unreadView;

    public FSConversationHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        avatarView = (ImageView) findViewById(R.id.fs_conversation_avatar);
        nameView = (TextView) findViewById(R.id.fs_conversation_name);
        contentView = (TextView) findViewById(R.id.fs_conversation_content);
        timeView = (TextView) findViewById(R.id.fs_conversation_time);
        unreadView = (TextView) findViewById(R.id.fs_conversation_unread);

        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any conversation is bound does nothing.
                FlowerConversation conversation = getData();
                if (conversation == null) {
                    return;
                }
                // A read call is made only when there is something unread and a chat to call.
                // Without a chat, the row still opens but stays unread.
                if (conversation.getUnReadCount() > 0 && conversation.getChat() != null) {
                    conversation.getChat().markConversationRead(conversation.getlConvId());
                }
                // Both pages receive the same three extras; only the target name depends on
                // isRealUser.
                String page = conversation.isRealUser() ? "TransferToChatActivity" : "FSSystemNoticeActivity";
                CmdJump.createJumpFromCmd(page)
                        .putString("userID", conversation.getOtherSidePushId())
                        .putString("nickname", conversation.getNickName())
                        .putString("avatar", conversation.getAvatar())
                        .startFragment(getFragment());
            }
        });
    }

    @Override
    public void loadData() {
        FlowerConversation conversation = getData();
        if (conversation == null) {
            return;
        }
        // The default drawable doubles as the placeholder while loading. It is also set directly
        // when there is no URL, so a reused row never shows the previous avatar.
        if (!StringUtils.isEmptyOrNull(conversation.getAvatar())) {
            loadImage(avatarView, conversation.getAvatar(), R.drawable.fs_conversation_avatar_default);
        } else {
            avatarView.setImageResource(R.drawable.fs_conversation_avatar_default);
        }
        nameView.setText(StringUtils.isEmptyOrNull(conversation.getNickName()) ? "" : conversation.getNickName());
        contentView.setText(preview(conversation));

        // A time of 0 or less hides the time view instead of formatting it with the MM-dd HH:mm
        // pattern.
        if (conversation.getTime() > 0) {
            timeView.setText(DateUtils2.formatDate(conversation.getTime(), "MM-dd HH:mm"));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        int unread = conversation.getUnReadCount();
        // The text is set even when hidden. For example, 0 hides the badge, 5 shows "5", 99 shows
        // "99" and 100 shows "99+".
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    /** The last message as one line: its plain form, else the text of its spans. */
    private static String preview(FlowerConversation conversation) {
        // A non-empty disguise text wins over the raw content.
        if (!StringUtils.isEmptyOrNull(conversation.getTextDisguiseContent())) {
            return conversation.getTextDisguiseContent();
        }
        String content = conversation.getTextContent();
        if (StringUtils.isEmptyOrNull(content)) {
            return "";
        }
        try {
            // For example, [{"text":"Hi "},{"text":"there"}] gives "Hi there". Entries that are
            // not objects are skipped, and an object without "text" adds nothing.
            JSONArray spans = new JSONArray(content);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < spans.length(); i++) {
                if (spans.optJSONObject(i) != null) {
                    text.append(spans.optJSONObject(i).optString("text", ""));
                }
            }
            return text.toString();
        } catch (JSONException e) {
            // Content that is not a JSON array, such as plain text or a single JSON object, is
            // shown as it is.
            return content;
        }
    }
}
