/*
 * Text wrapper that adds sender accessors (role name, avatar, nickname, role), each read from or
 * written to the wrapped entity, plus getMsgSource, which parses sourceExt afresh on each call.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * 这是一个包装类，带有发送者和发送角色信息
 */

public class SenderRoleMessage<T extends EntityBaseMessage> extends TextMessage<T> {

    public SenderRoleMessage(T message) {
        super(message);
    }

    /**
     * Like BaseMessage's versions, these write straight to the entity and set no changed flag, so
     * save() persists them with no JSON step.
     */
    @Override
    public void setRoleName2(String roleName) {
        getMessage().setRoleName(roleName);
    }

    @Override
    public void setSenderAvatar2(String senderAvatar) {
        getMessage().setSenderAvatar(senderAvatar);
    }

    @Override
    public void setSenderNickname2(String senderNickname) {
        getMessage().setSenderNickname(senderNickname);
    }

    @Override
    public void setSenderRole2(int senderRole) {
        getMessage().setSenderRole(senderRole);
    }

    @Override
    public String getRoleName2() {
        return getMessage().getRoleName();
    }

    @Override
    public String getSenderAvatar2() {
        return getMessage().getSenderAvatar();
    }

    @Override
    public String getSenderNickname2() {
        return getMessage().getSenderNickname();
    }

    @Override
    public int getSenderRole2() {
        return getMessage().getSenderRole();
    }

    /** Where the message came from (sourceExt as JSON), or null when it has none or it is not JSON. */
    public org.json.JSONObject getMsgSource() {
        String source = getMessage().getSourceExt();
        // Returns a new object each call, separate from CardMessage's sourceJson, so edits to it
        // are not saved.
        if (source == null || source.trim().isEmpty())
            return null;
        try {
            return new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
