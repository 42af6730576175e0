// Stand-in for Tencent IM's V2TIMMessage (com.tencent.imsdk.v2.V2TIMMessage): a custom message's bytes, sender and target.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    String msgID;
    String sender;
    String userID;
    String groupID;
    long timestamp;
    final byte[] customData;

    V2TIMMessage(byte[] customData) {
        this.customData = customData;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte[] getCustomData() {
        return customData;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + msgID + ", groupID=" + groupID + ", userID=" + userID + ", size="
                + (customData == null ? 0 : customData.length) + "}";
    }
}
