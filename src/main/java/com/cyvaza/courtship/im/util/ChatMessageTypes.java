/*
 * Maps a message type and its direction to the list's view type.
 */
package com.cyvaza.courtship.im.util;

/**
 * 描述：聊天消息类型与列表视图类型的对应。
 * <p>
 * 消息类型：2 文字（富文本，1 为旧的纯文字），3 图片/表情（先上传），4 语音（先上传），5 礼物，其他为系统消息
 * （CSChatActivity.resendMessage 与会话列表按此区分）。
 * 视图类型：发送 1xxx、接收 2xxx（xxx：1 文字，2 语音，3 图片，4 礼物），系统消息 3000。
 */
public class ChatMessageTypes {

    public static final int MSG_PLAIN_TEXT = 1;
    public static final int MSG_TEXT = 2;
    public static final int MSG_IMAGE = 3;
    public static final int MSG_EXPRESSION = 3;
    public static final int MSG_AUDIO = 4;
    public static final int MSG_GIFT = 5;

    public static final int VIEW_SYSTEM = 3000;

    public static int toViewType(int msgType, boolean received) {
        int kind;
        switch (msgType) {
            case MSG_PLAIN_TEXT:
            case MSG_TEXT:
                kind = 1;
                break;
            case MSG_AUDIO:
                kind = 2;
                break;
            // MSG_EXPRESSION shares the value 3 with MSG_IMAGE, so stickers take this same image
            // branch.
            case MSG_IMAGE:
                kind = 3;
                break;
            case MSG_GIFT:
                kind = 4;
                break;
            default:
                return VIEW_SYSTEM;
        }
        // Direction adds 1000 or 2000 to the kind: a received voice message (4) gives 2002, a sent
        // gift (5) gives 1004; any other type has already returned 3000.
        return (received ? 2000 : 1000) + kind;
    }
}
