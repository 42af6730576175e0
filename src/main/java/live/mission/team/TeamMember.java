/*
 * One team member, filled by fromJson with a uid string, a long powerValue and an int status.
 */
package live.mission.team;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 异口同心房间内团队详情
 */
public class TeamMember {
    private long powerValue;
    private int status;
    private String uid;

    public long getPowerValue() {
        return powerValue;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Overwrites all three fields on each call. TeamRank creates a fresh member for every element
     * of its array.
     */
    public void fromJson(JSONObject jsonObject) {
        setUid(JsonUtils.getString("uid", jsonObject));
        setPowerValue(JsonUtils.getLong("powerValue", jsonObject));
        setStatus(JsonUtils.getInt("status", jsonObject));
    }

    public void setPowerValue(long powerValue) {
        this.powerValue = powerValue;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
