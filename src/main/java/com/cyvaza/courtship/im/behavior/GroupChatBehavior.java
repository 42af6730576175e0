package com.cyvaza.courtship.im.behavior;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonGroupEnterEffectEvent;

import java.util.List;

/**
 * What the square chat hears from its group helpers: entering the group (with the messages the server kept for
 * it), pages of history, and the enter effects of other users.
 */
public interface GroupChatBehavior {

    /** The square's room uid on the CS server. */
    String getRoomUid();

    /** Entered; the messages sent to the group before (oldest first, may be empty). */
    void onEnterGroupSuccess(List<CSEntityMessage> cacheMessages);

    void onEnterGroupFailed();

    /** A page of history (empty when there is no more). */
    void onHistoryLoaded(String errorMessage, List<CSEntityMessage> messageList);

    void onHistoryFailed();

    /** Another user entered the square with an effect. */
    void onGroupEnterEffect(CSSummonGroupEnterEffectEvent liveEvent);

    void onEffectStart();

    void onEffectEnd();
}
