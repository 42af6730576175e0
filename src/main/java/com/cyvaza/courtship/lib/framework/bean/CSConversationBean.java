/*
 * Conversation type bound to CSEntityMessage whose updateConversation override only delegates to
 * the parent and adds no behavior.
 */
package com.cyvaza.courtship.lib.framework.bean;

import syvelio.chat.bean.conversation.CIM_Conversation;

public class CSConversationBean extends CIM_Conversation<CSEntityMessage, CSConversationBean> {

    @Override
    public void updateConversation(CSEntityMessage message) {
        super.updateConversation(message);
    }
}
