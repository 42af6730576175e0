/*
 * Turns a dialog JSON object into a DialogInfo by reading title and msg, then copying each entry
 * of its actions array, in order, into a DialogAction with title and jump.
 */
package app.live.dialog;

import app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogParser {
    
    /**
     * A null input yields an empty DialogInfo instead of throwing; a JSONException from reading
     * array entries propagates to the caller.
     */
    public static DialogInfo parse(JSONObject originData) throws JSONException {
        if (originData == null) {
            return new DialogInfo();
        }
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.title = JsonUtils.getString("title", originData);
        dialogInfo.msg = JsonUtils.getString("msg", originData);
        JSONArray actionArray = JsonUtils.getJsonArray(originData, "actions");
        dialogInfo.actions = new ArrayList<>();
        for (int i = 0; i < actionArray.length(); i++) {
            JSONObject object = ((JSONObject) actionArray.get(i));
            DialogAction action = new DialogAction();
            action.title = JsonUtils.getString("title", object);
            action.jump = JsonUtils.getString("jump", object);
            dialogInfo.actions.add(action);
        }
        
        return dialogInfo;
    }
}
