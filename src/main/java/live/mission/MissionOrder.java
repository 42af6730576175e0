/*
 * Order data for a mission prop with start and end times, filled by fromJson through the setters.
 */
package live.mission;

import app.util.JsonUtils;

import org.json.JSONObject;

public class MissionOrder {
    private String animationUrl;
    /**
     * Held as a long and read with JsonUtils.getLong, matching the endMillisecond key.
     */
    private long endMillisecond;
    private String orderId;
    private String propId;
    /**
     * The start time is also a long, read from the "startMillisecond" key.
     */
    private long startMillisecond;

    public String getAnimationUrl() {
        return animationUrl;
    }

    public long getEndMillisecond() {
        return endMillisecond;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPropId() {
        return propId;
    }

    public long getStartMillisecond() {
        return startMillisecond;
    }

    /**
     * Overwrites all five fields on every call. The animation address comes from the
     * "animationURL" key, with URL in upper case, unlike the field name.
     */
    public void fromJson(JSONObject jsonObject) {
        setOrderId(JsonUtils.getString("orderId", jsonObject));
        setEndMillisecond(JsonUtils.getLong("endMillisecond", jsonObject));
        setPropId(JsonUtils.getString("propId", jsonObject));
        setStartMillisecond(JsonUtils.getLong("startMillisecond", jsonObject));
        setAnimationUrl(JsonUtils.getString("animationURL", jsonObject));
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setEndMillisecond(long endMillisecond) {
        this.endMillisecond = endMillisecond;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setStartMillisecond(long startMillisecond) {
        this.startMillisecond = startMillisecond;
    }
}
