/*
 * Adds card fields (logo, description, number) stored together as a JSON object in the entity's
 * sourceExt. The constructor parses them after BubbleMessage has parsed bubbleRes; setters set
 * changed2, and save() writes sourceExt when it is set, then calls BubbleMessage.save, which may
 * write bubbleRes and then persists the entity.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

import app.util.JsonUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardMessage<T extends EntityBaseMessage> extends BubbleMessage<T> {

    /**
     * 名片消息小图标的链接
     */
    private String logo;

    /**
     * 名片消息的描述
     */
    private String description;

    /**
     * 名片消息需要展示的数字
     */
    private String number;

    /**
     * sourceExt 的json对象
     */
    private JSONObject sourceJson;

    /**
     * 以上四个字段是否有改变，遵循SaveOnChanged原则
     */
    private boolean changed2 = false;

    public CardMessage(EntityBaseMessage message) {
        super(message);
        parseSourceExt();
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getNumber() {
        return number;
    }

    public JSONObject getSourceJson() {
        return sourceJson;
    }

    public void setDescription(String description) {
        changed2 = true;
        this.description = description;
    }

    public void setLogo(String logo) {
        changed2 = true;
        this.logo = logo;
    }

    public void setNumber(String number) {
        changed2 = true;
        this.number = number;
    }

    @Override
    public void save() {

        if (changed2) {
            getMessage().setSourceExt(buildSourceExt());
            changed2 = false;
        }

        super.save();
    }

    /**
     * Replacing the whole object also marks a change, so the next save writes it merged with the
     * current logo, description and number.
     */
    public void setSourceJson(JSONObject sourceJson) {
        changed2 = true;
        this.sourceJson = sourceJson;
    }

    /**
     * Reuses sourceJson so other keys survive; empty fields are skipped rather than removing their
     * keys.
     */
    public String buildSourceExt() {

        if (sourceJson == null)
            sourceJson = new JSONObject();

        try {

            if (!StringUtils.isEmptyOrNull(logo)) {
                sourceJson.put("logo", logo);
            }

            if (!StringUtils.isEmptyOrNull(description)) {
                sourceJson.put("description", description);
            }

            if (!StringUtils.isEmptyOrNull(number)) {
                sourceJson.put("number", number);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sourceJson.toString();
    }

    /**
     * Called from the constructor; being final, subclasses cannot replace it.
     */
    public final boolean parseSourceExt() {

        String sourceExtStr = getMessage().getSourceExt();

        if (StringUtils.isEmptyOrNull(sourceExtStr)) {
            return false;
        }

        if (JsonUtils.isJsonObject(sourceExtStr)) {
            try {
                sourceJson = new JSONObject(sourceExtStr);
                // getString throws when a key is absent, so later keys are not read: with only
                // logo present, logo is set, description and number stay null, and the method
                // still returns true.
                logo = sourceJson.getString("logo");
                description = sourceJson.getString("description");
                number = sourceJson.getString("number");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }
}
