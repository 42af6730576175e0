// Stand-in for vivo push's notification message (com.vivo.push.model.UPSNotificationMessage).
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private final Map<String, String> params = new HashMap<>();
    private String title;
    private String content;

    public Map<String, String> getParams() {
        return params;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", params=" + params + "}";
    }
}
