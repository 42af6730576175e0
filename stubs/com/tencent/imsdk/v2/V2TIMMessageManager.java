// Stand-in for Tencent IM's message manager (com.tencent.imsdk.v2.V2TIMMessageManager): custom messages only.
// A group message is accepted when the sender is logged in and a member (and not muted); it is then handed to this
// process's message listeners when another in-process member exists. A one-to-one message is accepted when logged in.
package com.tencent.imsdk.v2;

public class V2TIMMessageManager {

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(data);
    }

    public String sendMessage(final V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        String sender = m.getLoginUserInternal();
        if (sender == null) {
            m.failValue(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        message.msgID = m.nextId("msg-");
        message.sender = sender;
        message.userID = receiver;
        message.groupID = groupID;
        message.timestamp = System.currentTimeMillis() / 1000;
        if (groupID != null && groupID.length() > 0) {
            V2TIMManager.Group g = m.group(groupID);
            if (g == null) {
                m.failValue(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
                return message.msgID;
            }
            synchronized (m) {
                if (!g.members.contains(sender)) {
                    m.failValue(callback, 10007, "not a group member");
                    return message.msgID;
                }
                Long until = g.mutedUntil.get(sender);
                if (g.allMuted || (until != null && until > System.currentTimeMillis())) {
                    m.failValue(callback, 10017, "muted");
                    return message.msgID;
                }
            }
            if (!m.otherMembers(groupID, sender).isEmpty()) {
                final String gid = groupID;
                final V2TIMGroupMemberInfo from = new V2TIMGroupMemberInfo(sender);
                for (final V2TIMSimpleMsgListener l : m.msgListeners) {
                    m.main.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onRecvGroupCustomMessage(message.msgID, gid, from, message.customData);
                        }
                    });
                }
            }
        }
        m.okValue(callback, message);
        return message.msgID;
    }
}
