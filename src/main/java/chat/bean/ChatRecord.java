/*
 * Persisted record of an owner id and a timestamp, both ORMLite columns; a timestamp of -1 means
 * none has been set.
 */
package chat.bean;

import com.j256.ormlite.field.DatabaseField;

public class ChatRecord {

    @DatabaseField
    private String ownerId;

    /**
     * 时间戳，默认-1
     */
    @DatabaseField
    private long timestamp = -1;

    public String getOwnerId() {
        return ownerId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
