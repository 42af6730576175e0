/*
 * An abstract badge base whose constructor accepts the JSON but reads nothing from it.
 */
package live.badge;

import org.json.JSONObject;

public abstract class BaseBadge {

    public BaseBadge(JSONObject jsonObject) {
    }
}
