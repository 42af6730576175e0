/*
 * Team info parsed once in the constructor from JSON, with setters for changing fields later.
 */
package live.mission.team;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 异口同心服用实体
 */
public class TeamInfo {
    private String content;
    /**
     * The effect and icon addresses are kept as plain strings and are not validated.
     */
    private String effectUrl;
    private String iconUrl;
    private String teamId;
    private String teamName;
    private int result;
    private int type;

    /**
     * Reads seven keys. "id" and "name" fill teamId and teamName, and the other keys match their
     * field names. result and type are read as ints.
     */
    public TeamInfo(JSONObject jsonObject) {
        setTeamId(JsonUtils.getString("id", jsonObject));
        setTeamName(JsonUtils.getString("name", jsonObject));
        setIconUrl(JsonUtils.getString("iconUrl", jsonObject));
        setEffectUrl(JsonUtils.getString("effectUrl", jsonObject));
        setType(JsonUtils.getInt("type", jsonObject));
        setResult(JsonUtils.getInt("result", jsonObject));
        setContent(JsonUtils.getString("content", jsonObject));
    }

    public String getContent() {
        return content;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Comes from the "id" key, not from a "teamId" key.
     */
    public String getTeamId() {
        return teamId;
    }

    /**
     * Comes from the "name" key.
     */
    public String getTeamName() {
        return teamName;
    }

    public int getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }
}
