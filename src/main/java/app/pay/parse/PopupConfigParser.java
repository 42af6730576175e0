/*
 * Builds a popup PayConfigBuilder from JSON, taking the order id from "link", the pay type and
 * code from "link2", and setting fixed flags.
 */
package app.pay.parse;

import app.util.JsonUtils;
import app.pay.model.PayConfigBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupConfigParser {

    public static PayConfigBuilder parse(JSONObject object) throws JSONException {
        if (null == object) {
            return new PayConfigBuilder();
        }

        PayConfigBuilder builder = new PayConfigBuilder();
        builder.setAutoClose(true);
        builder.setEnabled(false);
        builder.setCacheEnabled(false);
        builder.setOrderId(JsonUtils.getString("link", object));

        // "link2" 数组：第 0 项为 payType，第 1 项为 payCode
        JSONArray payTypeSet = JsonUtils.getJsonArray(object, "link2");
        // optString gives an empty string for a missing index, so ["x"] leaves payCode empty.
        builder.setPayType(payTypeSet.optString(0));
        builder.setPayCode(payTypeSet.optString(1));
        return builder;
    }
}
