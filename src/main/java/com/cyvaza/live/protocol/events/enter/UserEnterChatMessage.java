package com.cyvaza.live.protocol.events.enter;

import com.cyvaza.live.protocol.events.LiveChatEvent;
import com.cyvaza.live.protocol.model.EntranceShowContent;
import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * A user came into the room (msgType 1001): who (user / liveUser), how the entrance is shown
 * (type / enterType / showType) and what it shows (entrance / showContent / showObject). The
 * screens use the names in each pair; the parser fills all of them.
 */
public class UserEnterChatMessage extends LiveChatEvent {

    public LiveUser user = new LiveUser();
    public LiveUser liveUser = user;
    public int type;
    public int enterType;
    public int showType;
    public EntranceShowContent entrance = new EntranceShowContent();
    public EntranceShowContent showContent = entrance;
    public EntranceShowContent showObject = entrance;
    public String enterContent;
    public String effect;

    public UserEnterChatMessage() {
        super(MSG_TYPE_USER_ENTER);
    }

    public UserEnterChatMessage(JSONObject json) {
        super(json);
        user = readUser(json, "user", "entrant", "sUser");
        liveUser = user;
        type = readInt(json, "showType", "type");
        enterType = type;
        showType = type;
        JSONObject show = json.optJSONObject("showObject");
        if (show != null) {
            entrance = new EntranceShowContent(show);
        }
        showContent = entrance;
        showObject = entrance;
        enterContent = readString(json, "enterContent");
        effect = readString(json, "effect");
    }
}
