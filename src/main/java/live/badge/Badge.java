/*
 * Parses a privilege badge from JSON. The superclass constructor runs first, and then the "show"
 * and "level" keys fill shown and level.
 */
package live.badge;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 描述：特权的实体类，带有特定code-"XGTZ"
 */
public class Badge extends BaseBadge {

    /**
     * This fixed code identifies this badge kind. Because it is static final, references to it
     * compile to the literal.
     */
    public static final String CODE = "XGTZ";

    //XGTZ等级
    private int level;

    //该特权是否显示
    private boolean shown;

    public Badge(JSONObject jsonObject) {
        super(jsonObject);
        setShown(JsonUtils.getBoolean("show", jsonObject));
        setLevel(JsonUtils.getInt("level", jsonObject));
    }

    public int getLevel() {
        return level;
    }

    public boolean isShown() {
        return shown;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
