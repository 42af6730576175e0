package syvelio.chat.bean.helper;

import org.json.JSONException;
import org.json.JSONObject;

/** A message shown in a bubble: the bubble's description (JSON) or null for the plain bubble. */
public interface BubbleMessage extends BaseChatMessage
{
    default JSONObject getBubbleJson()
    {
        String res = getMessage().getBubbleRes();
        if (res == null || res.trim().isEmpty())
            return null;
        try
        {
            return new JSONObject(res);
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
