package syvelio.chat.bean.helper;

import org.json.JSONException;
import org.json.JSONObject;

/** A link message: its content (a JSON object; empty when there is no text). */
public interface WebMessageHelper extends AvatarMessage
{
    default JSONObject getWebContent() throws JSONException
    {
        String content = getMessage().getTxtCont();
        if (content == null || content.trim().isEmpty())
            return new JSONObject();
        // A text that is no JSON object is the caller's to handle (the row then shows no link).
        return new JSONObject(content);
    }
}
