/*
 * Parses a JSON message body and reads its integer "msgType". Only type 3000 is forwarded, with
 * the whole object wrapped in an FSChatEvent; other types are ignored, and parse failures are
 * printed and swallowed.
 */
package app.flower.chat.event;

import com.cyvaza.live.flowers.message.im.event.FSChatEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 花街自己的事件解析逻辑；
 */


public class FlowerEventParser
{
    /**
     * 内部回调函数，收到事件后抛出；
     */
    public static interface ChatEventListener
    {
        public void onChatEvent(FSChatEvent event, int eventType);
    }

    /**
     * 这里是对入口函数参数进行一次解析，看看事件是哪一种；
     */
    public static void parseChatEvent(String msgBody, ChatEventListener listener)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(msgBody);

            int eventType = JsonUtils.getInt("msgType", jsonObject);

            switch (eventType)
            {
                case 3000:

                    listener.onChatEvent(new FSChatEvent(jsonObject), eventType);

                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

    }
}
