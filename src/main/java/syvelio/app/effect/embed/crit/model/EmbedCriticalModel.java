package syvelio.app.effect.embed.crit.model;

/**
 * One combo (critical) item as a page gives it to an EmbedCriticalManager: its content (the page's data, e.g. a
 * gift message's JSON, read back in bindView), the key that joins items into one combo (same key: the combo on
 * screen goes on), the pop scale (start to end) and the combo number shown.
 */
public class EmbedCriticalModel {

    private String content;
    private String key;
    private float startScale = 1.0f;
    private float endScale = 1.0f;
    private int comboNum;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public float getStartScale() {
        return startScale;
    }

    public void setStartScale(float startScale) {
        this.startScale = startScale;
    }

    public float getEndScale() {
        return endScale;
    }

    public void setEndScale(float endScale) {
        this.endScale = endScale;
    }

    public int getComboNum() {
        return comboNum;
    }

    public void setComboNum(int comboNum) {
        this.comboNum = comboNum;
    }
}
