// Stand-in for OPPO push's message (com.heytap.mcssdk.mode.CommandMessage).
package com.heytap.mcssdk.mode;

public class CommandMessage {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "CommandMessage{title=" + title + ", content=" + content + "}";
    }
}
