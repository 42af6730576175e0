/*
 * Keeps one IM event as fixed display strings, with its time turned into text once, when the event
 * is built.
 */
package com.cyvaza.live.im.debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One IM event as the debug screen lists it.
 */
public class ImMessageEntity {

    private final String date;
    private final String groupId;
    private final String sender;
    private final String type;
    private final String uid;
    private final String content;

    public ImMessageEntity(long time, String groupId, String sender, String type, String uid, String content) {
        // The time is epoch milliseconds, formatted with millisecond precision in the device's
        // time zone; later changes to the time zone do not alter the stored text.
        this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(time));
        this.groupId = groupId;
        this.sender = sender;
        this.type = type;
        this.uid = uid;
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSender() {
        return sender;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }
}
