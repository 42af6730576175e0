/*
 * Adds bubble fields (URL, local path and id) kept in the entity's bubbleRes column as one JSON
 * object. The constructor parses bubbleRes into the fields; setters mark them changed, and save()
 * writes them back as JSON only when something changed, then lets the base class persist the
 * entity.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

import app.util.JsonUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BubbleMessage<T extends EntityBaseMessage> extends BaseMessage<T> {

    /**
     * bubbleRes 的json对象
     */
    private JSONObject bubbleJson;

    /**
     * 气泡资源链接
     */
    private String bubbleUrl;

    /**
     * 气泡资源本地路径
     */
    private String bubblePath;

    /**
     * 气泡Id，会被存储到 bubbleRes 里面
     */
    private String bubbleId;

    /**
     * 以上字段是否有改变，遵循SaveOnChanged原则
     */
    private boolean changed = false;

    /**
     * Parsing runs after this class's field initialisers, so values it reads are not reset to
     * defaults.
     */
    @SuppressWarnings("unchecked")
    public BubbleMessage(EntityBaseMessage message) {
        super((T) message);
        parseBubbleRes();
    }

    private String toBubbleJson() {

        // Reuses the parsed object, so keys other than the three below survive when the JSON is
        // written back.
        if (bubbleJson == null)
            bubbleJson = new JSONObject();

        try {

            // Empty or null fields are skipped rather than removed, so after setBubbleUrl(null) an
            // earlier bubbleUrl key stays in the JSON.
            if (!StringUtils.isEmptyOrNull(bubbleUrl)) {
                bubbleJson.put("bubbleUrl", bubbleUrl);
            }

            if (!StringUtils.isEmptyOrNull(bubblePath)) {
                bubbleJson.put("bubblePath", bubblePath);
            }

            if (!StringUtils.isEmptyOrNull(bubbleId)) {
                bubbleJson.put("bubbleID", bubbleId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bubbleJson.toString();
    }

    @Override
    public void save() {

        // bubbleRes is rewritten only when a field setter ran since the last save; setBubbleJson
        // alone does not set changed.
        if (changed) {
            getMessage().setBubbleRes(toBubbleJson());
            changed = false;
        }

        super.save();
    }

    public boolean parseBubbleRes() {

        // Returns false when bubbleRes is empty or not a JSON object, leaving the fields as they
        // were; true once it is a JSON object, even if parsing then fails.
        String sourceExtStr = getMessage().getBubbleRes();

        if (StringUtils.isEmptyOrNull(sourceExtStr)) {
            return false;
        }

        // A missing key leaves only that field at its previous value; the other keys are still read.
        if (JsonUtils.isJsonObject(sourceExtStr)) {
            try {
                bubbleJson = new JSONObject(sourceExtStr);
                bubbleUrl = bubbleJson.optString("bubbleUrl", bubbleUrl);
                bubblePath = bubbleJson.optString("bubblePath", bubblePath);
                bubbleId = bubbleJson.optString("bubbleID", bubbleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

    public String getBubbleId() {
        return bubbleId;
    }

    public JSONObject getBubbleJson() {
        return bubbleJson;
    }

    public String getBubblePath() {
        return bubblePath;
    }

    public String getBubbleUrl() {
        return bubbleUrl;
    }

    public void setBubbleId(String bubbleId) {
        changed = true;
        this.bubbleId = bubbleId;
    }

    public void setBubbleJson(JSONObject bubbleJson) {
        this.bubbleJson = bubbleJson;
    }

    public void setBubblePath(String bubblePath) {
        changed = true;
        this.bubblePath = bubblePath;
    }

    public void setBubbleUrl(String bubbleUrl) {
        changed = true;
        this.bubbleUrl = bubbleUrl;
    }
}
