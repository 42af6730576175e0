package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper of an H5 link message: its text content is a JSON object that describes the link
 * (title, picture, url, ...), read by the web holders.
 */
public class WebMessage<T extends EntityBaseMessage> extends SenderRoleMessage<T> {

    public WebMessage(T message) {
        super(message);
    }

    /**
     * The link's JSON, parsed anew on each call from the message's text content; an empty
     * content gives an empty object, a content that is no JSON object throws.
     */
    public JSONObject getWebJson() throws JSONException {
        String content = getTxtCont2();
        if (content == null || content.trim().isEmpty()) {
            return new JSONObject();
        }
        return new JSONObject(content);
    }
}
