/*
 * Mission progress values, filled in place from JSON by fromJson.
 */
package live.mission;

import app.util.JsonUtils;

import org.json.JSONObject;

public class MissionInfo {

    /**
     * 当前任务的id
     */
    public String missionId;
    /**
     * 数字加
     */
    public int    count;
    /**
     * 数字加前面的文字
     */
    public String countText;
    /**
     * 任务状态
     */
    public String increment;

    /**
     * Assigns all four fields on every call, so reusing one instance leaves no stale values. The
     * "id" key fills missionId and "countStr" fills countText.
     */
    public void fromJson(JSONObject missionObject) {
        missionId = JsonUtils.getString("id", missionObject);
        count = JsonUtils.getInt("count", missionObject);
        countText = JsonUtils.getString("countStr", missionObject);
        increment = JsonUtils.getString("increment", missionObject);
    }
}
