/*
 * Callback for loading conversation users: a loaded list, a failure message, or a tip to show when
 * empty.
 */
package live.flowers.message.listener;

import java.util.List;

import live.flowers.message.model.ConversationUser;

public interface ConversationLoadListener {
    void onConversationsLoaded(List<ConversationUser> users);
    void onLoadFailed(String errmsg);
    void onEmptyTip(String msg);
}
