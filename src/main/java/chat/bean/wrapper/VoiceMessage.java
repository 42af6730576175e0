/*
 * Adds play state, duration, width and height, stored as JSON in the entity's attExt. The
 * constructor parses them after the chain has parsed bubbleRes and sourceExt; each setter sets
 * changed4, and save() writes attExt first, then lets the chain write sourceExt and bubbleRes and
 * persist the entity.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

import app.util.JsonUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMessage<T extends EntityBaseMessage> extends AttachmentMessage<T> {

    /**
     * 这条消息的宽度
     */
    private int width = -1;

    /**
     * 这条消息的高度
     */
    private int height = -1;

    /**
     * 这条消息播放的时长
     */
    private long duration;

    /**
     * Kept between parse and build so keys this class does not know survive a save.
     */
    public JSONObject attJson;

    /**
     * 这条消息是否被播放过
     */
    private boolean hasPlay;

    /**
     * 是否有更改
     */
    public boolean changed4 = false;

    public VoiceMessage(T message) {
        super(message);
        parseAttExt();
    }

    @Override
    public void save() {

        if (changed4) {
            getMessage().setAttExt(buildAttExt());
            changed4 = false;
        }

        super.save();
    }

    public String buildAttExt() {

        if (attJson == null)
            attJson = new JSONObject();

        try {
            // hasPlay is always written, while duration, width and height are written only when
            // positive; width 0 leaves any earlier width key as it was.
            attJson.put("hasPlay", hasPlay);

            if (duration > 0)
                attJson.put("duration", duration);

            if (width > 0)
                attJson.put("width", width);

            if (height > 0)
                attJson.put("height", height);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return attJson.toString();
    }

    /**
     * Returns false for an empty or non-JSON attExt, leaving fields at their defaults; true for a
     * JSON object even if a read fails.
     */
    public boolean parseAttExt() {

        String ext = getMessage().getAttExt();

        if (StringUtils.isEmptyOrNull(ext)) {
            return false;
        }

        if (JsonUtils.isJsonObject(ext)) {
            try {

                attJson = new JSONObject(ext);

                hasPlay = JsonUtils.getBoolean("hasPlay", attJson);

                duration = JsonUtils.getLong("duration", attJson);

                width = JsonUtils.getInt("width", attJson);

                height = JsonUtils.getInt("height", attJson);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }

        return false;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public JSONObject getAttJson() {
        return attJson;
    }

    public int getWidth() {
        return width;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setDuration(long duration) {
        changed4 = true;
        this.duration = duration;
    }

    public void setHasPlay(boolean hasPlay) {
        changed4 = true;
        this.hasPlay = hasPlay;
    }

    /**
     * Unlike ImageMessage, any value is accepted and marks a change, though buildAttExt writes
     * only positive ones.
     */
    public void setHeight(int height) {
        changed4 = true;
        this.height = height;
    }

    /**
     * Does not set changed4, so a replaced object is written only when another setter also ran.
     */
    public void setAttJson(JSONObject attJson) {
        this.attJson = attJson;
    }

    public void setWidth(int width) {
        changed4 = true;
        this.width = width;
    }

}
