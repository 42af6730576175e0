/*
 * Holds one gift event parsed from JSON, together with its receiver results from the "result"
 * array. toJson writes back only the id, name, picture, effect address and propVga, under the same
 * keys the JSON constructor reads.
 */
package live.mission;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示的礼物实体
 */
public class GiftItem {

    /**
     * 保留字段
     */
    public int reserved;
    /**
     * 消息头部内容
     */
    public String printText;
    /**
     * 礼物id
     */
    public String giftId;
    /**
     * 礼物名称
     */
    public String giftName;
    /**
     * 礼物图片地址
     */
    public String giftPic;
    /**
     * 礼物特效地址
    */
    public String giftAeUrl;

    public String propVga;
    /**
     * 礼物倒计时
     */
    public int startTime;
    /**
     * 礼物数量
     */
    public int quantity;
    /**
     * 是否是连送礼物
     */
    public String whole;
    /**
     * 服务器派发的时间戳
     */
    public long    serverTimestamp;
    /**
     * 礼物的类型
     */
    public int giftType;

    /**
     * 礼物接收人
     */
    public List<GiftResult> results;

    /**
     * 礼物的优先级（取自礼物分组的 limit），展示排队时靠前
     */
    public int priority;

    /**
     * Leaves every field at its Java default: null strings and list, and zero numbers.
     */
    public GiftItem() {
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("giftId", giftId);
            jsonObject.put("giftName", giftName);
            jsonObject.put("giftPic", giftPic);
            // A null effect address is written as an empty string, so the giftAeURL key is always
            // present. With org.json, putting a null value for any of the other keys removes that
            // key instead.
            jsonObject.put("giftAeURL", giftAeUrl==null ? "" : giftAeUrl);
            jsonObject.put("propVga", propVga);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads each field by key, and several key names differ from the field names: "print" fills
     * printText, "num" fills quantity and "serverTS" fills serverTimestamp. priority and reserved
     * are not read here, so they stay 0.
     */
    public GiftItem(JSONObject jsonObject) {
        printText = JsonUtils.getString("print", jsonObject);
        giftId = JsonUtils.getString("giftId", jsonObject);
        giftName = JsonUtils.getString("giftName", jsonObject);
        giftPic = JsonUtils.getString("giftPic", jsonObject);
        giftAeUrl = JsonUtils.getString("giftAeURL", jsonObject);
        propVga = JsonUtils.getString("propVga", jsonObject);
        startTime = JsonUtils.getInt("start", jsonObject);
        quantity = JsonUtils.getInt("num", jsonObject);
        whole = JsonUtils.getString("whole", jsonObject);
        serverTimestamp = JsonUtils.getLong("serverTS", jsonObject);
        giftType = JsonUtils.getInt("giftType", jsonObject);

        results = parseResults(jsonObject);
    }

    /**
     * Returns a new list, never null. Any exception, such as an element that fails the JSONObject
     * cast, discards every result parsed so far and yields an empty list.
     */
    private List<GiftResult> parseResults(JSONObject jsonObject) {
        try {
            List<GiftResult> list = new ArrayList<>();
            JSONArray array = JsonUtils.getJsonArray(jsonObject, "result");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                list.add(new GiftResult(object));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
