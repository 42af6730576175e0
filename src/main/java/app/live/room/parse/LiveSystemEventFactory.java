/*
 * Builds a LiveSystemEvent whose rich text is a one-item JSON array holding the cleaned-up notice.
 */
package app.live.room.parse;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveSystemEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveSystemEventFactory {

    /**
     * 将公告转为事件
     */
    public static LiveEvent buildNoticeEvent(String notice) {
        //去掉\n,\t,\r
        notice = notice.replaceAll("\\n|\\r|\\t", "");
        ///去掉空格
        notice = notice.replaceAll(" ", "");
        // Whitespace is stripped first, so the limit counts only the remaining characters. For
        // example, a 150-character result keeps its first 100 and gets the suffix. notice must not
        // be null.
        if (notice.length() > 100) {
            notice = notice.substring(0, 100) + "...【详情可在房间公告中查看哦】";
        }

        LiveSystemEvent systemEvent = new LiveSystemEvent();
        systemEvent.setMsgType(1002);
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("type", 1);
            object.put("text", "房间公告：" + notice);
            object.put("color", "#E9C48B");
            array.put(object);
            systemEvent.setRichText(array.toString());
        } catch (Exception e) {
        }
        // If a put fails, the event is still returned, with its message type set but no rich text.
        return systemEvent;
    }

}
