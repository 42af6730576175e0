package syvelio.chat.bean.helper;

import org.json.JSONException;
import org.json.JSONObject;

/** A message shown with its sender's avatar and where it came from (source, JSON or null). */
public interface AvatarMessage extends BubbleMessage
{
    default String getAvatarUrl()
    {
        return getMessage().getSenderAvatar();
    }

    default JSONObject getMsgSource()
    {
        String source = getMessage().getSourceExt();
        if (source == null || source.trim().isEmpty())
            return null;
        try
        {
            return new JSONObject(source);
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
