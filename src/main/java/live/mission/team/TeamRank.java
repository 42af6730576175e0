/*
 * A team level entry with its members. fromJson reads the level, power and level value, then
 * builds TeamMember objects from the "member" array.
 */
package live.mission.team;

import app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异口同心小组成员可用等级排行（可用于排名和显示团员）
 */
public class TeamRank {
    private long levelValue;
    private ArrayList<TeamMember> members;
    private int level;
    private long powerValue;

    public int getLevel() {
        return level;
    }

    public long getLevelValue() {
        return levelValue;
    }

    public ArrayList<TeamMember> getMembers() {
        return members;
    }

    public long getPowerValue() {
        return powerValue;
    }

    /**
     * Members are replaced only when the "member" key exists. Without that key the previous list
     * stays, and on a new object that list is null.
     */
    public void fromJson(JSONObject jsonObject) {
        setLevel(JsonUtils.getInt("level", jsonObject));
        setPowerValue(JsonUtils.getLong("powerValue", jsonObject));
        setLevelValue(JsonUtils.getLong("levelValue", jsonObject));

        if (jsonObject.has("member")) {
            ArrayList<TeamMember> members = new ArrayList<>();
            JSONArray memberArr = JsonUtils.getJsonArray(jsonObject, "member");
            // A null or empty array still produces an empty list, so members is non-null whenever
            // the key was present.
            if (memberArr != null && memberArr.length() > 0) {
                for (int j = 0; j < memberArr.length(); j++) {
                    // A malformed element is logged and skipped while the other members are kept.
                    // For example, three elements with the second malformed give two members.
                    try {
                        JSONObject memberJson = memberArr.getJSONObject(j);
                        TeamMember member = new TeamMember();
                        member.fromJson(memberJson);
                        members.add(member);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            setMembers(members);
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelValue(long levelValue) {
        this.levelValue = levelValue;
    }

    public void setMembers(ArrayList<TeamMember> members) {
        this.members = members;
    }

    public void setPowerValue(long powerValue) {
        this.powerValue = powerValue;
    }

}
