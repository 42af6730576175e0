package chat.conversation;

/**
 * Builds the id of a one-to-one conversation. Both directions of one dialogue give the same id
 * (the caller passes the other side's platform and push id), and the id also names the message
 * table of the conversation, so it keeps to letters, digits and underscores where its parts do.
 */
public final class ConversationIds {

    private ConversationIds() {
    }

    /**
     * Example: chat "FlowerChat", platform "hc", uid "1001" gives "FlowerChat_hc_1001". A null
     * part is written as an empty one.
     */
    public static String build(String chatName, String platform, String uid) {
        return part(chatName) + "_" + part(platform) + "_" + part(uid);
    }

    /**
     * The id under which a conversation is kept on this device; the same rule as build, so a
     * conversation found by either call is the same one.
     */
    public static String buildLocalConvId(String chatName, String conversationType, String bizId) {
        return build(chatName, conversationType, bizId);
    }

    private static String part(String s) {
        return s == null ? "" : s;
    }
}
