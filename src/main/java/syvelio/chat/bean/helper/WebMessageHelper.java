package syvelio.chat.bean.helper;

import org.json.JSONException;
import org.json.JSONObject;

/** A link message: its content (a JSON object; empty when the text is no JSON object). */
public interface WebMessageHelper extends AvatarMessage
{
    default JSONObject getWebContent()
    {
        String content = getMessage().getTxtCont();
        if (content == null || content.trim().isEmpty())
            return new JSONObject();
        try
        {
            return new JSONObject(content);
        }
        catch (JSONException e)
        {
            return new JSONObject();
        }
    }
}
